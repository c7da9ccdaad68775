/*
 * Runs the studio's startup work: it schedules or cancels a repeating notification alarm based on
 * the notification setting and the ad flag, seeds the stored media counts, initialises the
 * encoders and compressors with the activity, and starts loading the FFmpeg binary.
 */
package com.media.zatashima.studio;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.media.zatashima.studio.encoder.Compression;
import com.media.zatashima.studio.encoder.Encoder;
import com.media.zatashima.studio.model.BitmapHolder;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.utils.Control;
import com.media.zatashima.studio.utils.GifEncoder0;
import com.media.zatashima.studio.utils.GifEncoder1;
import com.media.zatashima.studio.utils.GifEncoder2;
import com.media.zatashima.studio.utils.GifEncoder3;
import com.media.zatashima.studio.utils.NativeCompressor;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

class StudioActivityStartupRunnable implements Runnable {
    final StudioActivity activity;

    StudioActivityStartupRunnable(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PendingIntent pendingIntent = AppUtils.createNotificationIntent(activity);
        AlarmManager alarm = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The alarm is kept only when the setting, which defaults to on, is enabled and ads are
        // shown; otherwise any alarm for the same pending intent is cancelled.
        if (sharedPreferences.getBoolean("setting_notification", true) && AppUtils.showAds) {
            int numImages = sharedPreferences.getInt("no_of_image_key", -1);
            int numVideos = sharedPreferences.getInt("no_of_video_key", -1);
            // A stored -1 means a count was never saved; both counts are then taken and written at
            // once with commit, while values already stored are left as they are.
            if (numImages < 0 || numVideos < 0) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("no_of_image_key", AppUtils.countImages(activity));
                editor.putInt("no_of_video_key", AppUtils.countVideos(activity));
                editor.commit();
            }
            // Repeat every three days at 21:00, starting tomorrow if that time has passed today
            Calendar calendar = Calendar.getInstance();
            Calendar targetCal = Calendar.getInstance();
            // Only the hour is fixed; minute and second come from now. At 22:15:30 the target is
            // today at 21:15:30, which has passed, so the first alarm is one day later.
            targetCal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 21,
                    calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
            long firstTime = targetCal.getTimeInMillis();
            firstTime = calendar.after(targetCal) ? firstTime + TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS) : firstTime;
            // RTC does not wake the device, and inexact repeating lets the system shift each
            // firing.
            alarm.setInexactRepeating(AlarmManager.RTC, firstTime,
                    TimeUnit.MILLISECONDS.convert(3, TimeUnit.DAYS), pendingIntent);
        } else {
            //cancel the previous alarm job
            alarm.cancel(pendingIntent);
        }

        Compression.init(activity);
        BitmapHolder.init(activity);
        Encoder.init(activity);
        NativeCompressor.init(activity);
        GifEncoder0.initialize(activity);
        GifEncoder1.initialize(activity);
        GifEncoder2.initialize(activity);
        GifEncoder3.initialize(activity);
        Control.init(activity);

        try {
            // Loading uses the application context; on devices where FFmpeg is not supported, the
            // exception is swallowed and startup finishes without it.
            FFmpeg.getInstance(activity.getApplicationContext()).loadBinary(new FFmpegLoadListener(this));
        } catch (FFmpegNotSupportedException e) {
            // FFmpeg is not supported on this device
        }
    }
}
