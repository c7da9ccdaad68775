/*
 * Logs the event key under the "Trigger" tag; the context argument is not used.
 */
package unnamed;

import android.content.Context;

import com.duapps.ad.Logger;

/** Gift-box icon events ("tis" shown, "tic" clicked), written to the ad log. */
public class Tracker {
    public static void track(Context context, String key) {
        Logger.log("Trigger", key);
    }
}
