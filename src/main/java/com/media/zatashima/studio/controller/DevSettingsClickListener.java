/*
 * Dialog button handler that opens the system developer-options screen and then closes the calling
 * activity.
 */
package com.media.zatashima.studio.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class DevSettingsClickListener implements DialogInterface.OnClickListener {

    final DialogController host;

    final Context context;

    DevSettingsClickListener(DialogController host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        // With NO_HISTORY, the settings screen is not kept in the back stack once the user leaves
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The settings screen is started before the activity finishes, and the cast below requires
        // context to be an Activity or it throws ClassCastException.
        context.startActivity(intent);
        ((Activity)context).finish();
    }
}
