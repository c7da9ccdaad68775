// Stand-in for com.duapps.ad.ClickHandler (DU ad SDK, no public artifact).
package com.duapps.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the link of a clicked ad. */
public class ClickHandler {
    private final Context context;

    public ClickHandler(Context context) {
        this.context = context;
    }

    public void handleClick(AdTrackData data) {
        if (data == null || data.data == null || data.data.url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.data.url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.log("ClickHandler", "no app for " + data.data.url);
        }
    }
}
