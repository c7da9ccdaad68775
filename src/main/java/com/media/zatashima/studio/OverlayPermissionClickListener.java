/*
 * Opens the system screen where the user can let this package draw over other apps.
 */
package com.media.zatashima.studio;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class OverlayPermissionClickListener implements DialogInterface.OnClickListener {
    final StudioActivity activity;

    OverlayPermissionClickListener(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            // Any exception, such as no activity handling the intent, is swallowed, so the click
            // then does nothing.
            activity.startActivityForResult(intent, 514);
        } catch (Exception e) {
            //ignore
        }
    }
}
