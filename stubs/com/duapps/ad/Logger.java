// Stand-in for com.duapps.ad.Logger (DU ad SDK, no public artifact).
package com.duapps.ad;

import android.util.Log;

/** SDK debug log. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
