/*
 * Dialog click handler that opens the system app-details settings page for this app's own package.
 * It is launched for a result when showSettingsForResult is set, and as a plain activity
 * otherwise; which dialog button was pressed is not checked.
 */
package com.media.zatashima.studio;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class AppSettingsClickListener implements DialogInterface.OnClickListener {
    final StudioActivity activity;
    final boolean showSettingsForResult;

    AppSettingsClickListener(StudioActivity activity, boolean showSettingsForResult) {
        this.activity = activity;
        this.showSettingsForResult = showSettingsForResult;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Any exception from building or starting the intent, such as no activity handling it, is
        // caught and ignored, so the click then does nothing.
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + activity.getApplication().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (showSettingsForResult) {
                // Request code 513 is the code StudioActivity gets back in onActivityResult.
                activity.startActivityForResult(intent, 513);
            } else {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }
}
