/*
 * Links the studio activity to the recorder service: on connection it stores the service, starts
 * recording, marks the service bound and active, and sends the task to the background; on
 * disconnection it clears both flags.
 */
package com.media.zatashima.studio;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;

import com.media.zatashima.studio.screenrecord.RecorderService;

class StudioActivityServiceConnection implements ServiceConnection {
    final StudioActivity activity;

    StudioActivityServiceConnection(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        RecorderService.RecorderBinder binder = (RecorderService.RecorderBinder) service;
        activity.recorderService = binder.getService();
        // With notifications enabled, recording is requested through a broadcast with action
        // start; otherwise the service is told to record directly.
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            Intent intent = new Intent();
            intent.setAction("start");
            activity.sendBroadcast(intent);
        } else {
            activity.recorderService.startRecording();
        }
        activity.serviceBound = true;
        activity.moveTaskToBack(true);
        activity.recorderActive = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The stored service reference is kept here; only the flags are reset.
        activity.serviceBound = false;
        activity.recorderActive = false;
    }
}
