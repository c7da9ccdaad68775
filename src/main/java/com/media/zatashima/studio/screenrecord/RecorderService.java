/*
 * Owns the screen capture pipeline: a MediaProjection, a VirtualDisplay that mirrors the screen
 * into the MediaRecorder's input surface, a foreground notification and an optional overlay stop
 * button. The fields recorder, virtualDisplay, projection, stopButton and outputPath hold that
 * state; a non-null recorder means a recording runs, and release tears every part down in one
 * place. Control comes through the binder, the private start/stop broadcast and the start command
 * that carries the consent, in the order startRecording, consent screen, onStartCommand, begin.
 * Every way of stopping ends in stopRecording.
 */
package com.media.zatashima.studio.screenrecord;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.utils.AppUtils;

import org.pkgit.app.asb_a.R;

import java.io.File;
import java.io.IOException;

/**
 * Screen recorder. StudioActivity binds it and starts it (startRecording() or the "start"
 * broadcast); the capture consent comes from CaptureRequestActivity, the screen goes through a
 * virtual display into a MediaRecorder writing an MP4 under AppUtils.recordDir. "Stop" (the
 * notification's action or the floating button) ends it and opens the trimmer with the file.
 */
public class RecorderService extends Service {
    /**
     * Actions of the broadcast receiver below; the notification sends ACTION_STOP.
     */
    public static final String ACTION_START = "start";
    public static final String ACTION_STOP = "stop";
    /**
     * Extras that CaptureRequestActivity writes and onStartCommand reads.
     */
    static final String EXTRA_RESULT_CODE = "result_code";
    static final String EXTRA_RESULT_DATA = "result_data";
    /**
     * The same channel id string AppUtils.createNotificationChannel uses, so both refer to one
     * channel.
     */
    private static final String CHANNEL = "GIF";
    private static final int NOTIFICATION_ID = 4372;

    public class RecorderBinder extends Binder {
        public RecorderService getService() {
            return RecorderService.this;
        }
    }

    private final IBinder binder = new RecorderBinder();
    /**
     * Anything other than ACTION_START stops; the filter admits only the two actions, so that
     * means ACTION_STOP.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_START.equals(intent.getAction())) {
                startRecording();
            } else {
                stopRecording();
            }
        }
    };

    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    private MediaRecorder recorder;
    private View stopButton;
    private String outputPath;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(ACTION_START);
        filter.addAction(ACTION_STOP);
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 a runtime receiver must declare whether it is exported; not exported
            // limits it to broadcasts from this app, which the package-set stop intent is.
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * True from the moment begin creates the recorder until release clears it.
     */
    public boolean isRecording() {
        return recorder != null;
    }

    /**
     * Asks for the capture consent; recording begins when CaptureRequestActivity hands it back.
     */
    public void startRecording() {
        // Already recording: no second consent request.
        if (recorder != null) return;
        Intent intent = new Intent(this, CaptureRequestActivity.class);
        // Needed to start an activity from a service context, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The consent's answer arrives here (started by CaptureRequestActivity).
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, an intent without the consent data, or a consent arriving while a
        // recording runs is ignored; START_NOT_STICKY keeps the system from restarting the service
        // with a null intent.
        if (intent == null || !intent.hasExtra(EXTRA_RESULT_DATA) || recorder != null) {
            return START_NOT_STICKY;
        }
        // The foreground state must come before the projection is taken (Android 14).
        if (Build.VERSION.SDK_INT >= 29) {
            // The three-argument startForeground that takes the media projection type exists from
            // API 29.
            startForeground(NOTIFICATION_ID, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, buildNotification());
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // A missing code reads as 0, and getMediaProjection returns null for any result other than
        // RESULT_OK.
        projection = manager.getMediaProjection(intent.getIntExtra(EXTRA_RESULT_CODE, 0),
                (Intent) intent.getParcelableExtra(EXTRA_RESULT_DATA));
        // Any failure undoes the partial setup and stops the service, which also removes its
        // foreground notification.
        if (projection == null || !begin()) {
            release();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /**
     * Builds the pipeline in order: output file, configured and prepared recorder, projection
     * callback, virtual display drawing into the recorder's surface, then start and the overlay
     * button. False only when prepare throws; the recorder field is already set then, so the
     * caller's release frees it.
     */
    private boolean begin() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Encoders want even sizes.
        int width = metrics.widthPixels & ~1;
        // Each side is rounded down to even by clearing bit 0, e.g. a width of 1081 becomes 1080
        // while 1080 stays.
        int height = metrics.heightPixels & ~1;
        File dir = new File(AppUtils.recordDir);
        dir.mkdirs();
        // A millisecond stamp in the name keeps recordings from overwriting each other.
        outputPath = new File(dir, "record_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, output format, encoder and video settings,
        // output file, then prepare.
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoSize(width, height);
        recorder.setVideoFrameRate(30);
        // 6000000 bit/s at 30 frames per second.
        recorder.setVideoEncodingBitRate(6000000);
        recorder.setOutputFile(outputPath);
        try {
            recorder.prepare();
        } catch (IOException e) {
            return false;
        }
        // A callback must be registered before the display is made (Android 14).
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                // Runs when the projection is ended from outside, e.g. by the system;
                // stopRecording then finalizes the file.
                stopRecording();
            }
        }, null);
        // Same even size as the recorder and the screen's density; AUTO_MIRROR makes the display
        // show the default display's content.
        virtualDisplay = projection.createVirtualDisplay("GIF", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
        // Started only after the display is attached to the recorder's surface.
        recorder.start();
        showStopButton();
        return true;
    }

    /**
     * Ends the recording and opens the trimmer of StudioActivity's current screen with the file.
     */
    public void stopRecording() {
        // Returns at once when nothing records, so repeat calls from the button, the broadcast,
        // the projection callback or onDestroy do nothing.
        if (recorder == null) return;
        boolean written;
        try {
            recorder.stop();
            written = true;
        } catch (RuntimeException e) {
            // Stopped before any frame: the file holds nothing.
            written = false;
        }
        String path = outputPath;
        release();
        // true also removes the notification, not just the foreground state.
        stopForeground(true);
        stopSelf();
        StudioActivity activity = StudioActivity.getInstance();
        // Without a written file or a live, non-finishing StudioActivity, the file stays in
        // recordDir and no screen opens.
        if (written && activity != null && !activity.isFinishing()) {
            AppUtils.openTrimmer(activity, activity.getCurrentFragment(), path, true);
        }
    }

    /**
     * Frees each part that exists and nulls its field, so it can run repeatedly and after a
     * partial begin; the recorder goes first, ahead of its display and projection.
     */
    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (projection != null) {
            // The field is cleared before stop(), and recorder is already null, so the onStop
            // callback's stopRecording returns at once instead of running the teardown again.
            MediaProjection p = projection;
            projection = null;
            p.stop();
        }
        if (stopButton != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(stopButton);
            stopButton = null;
        }
    }

    /**
     * From API 26 the channel is created on every call; creating an existing channel again only
     * updates its name.
     */
    private NotificationCompat.Builder builder() {
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(this, CHANNEL);
    }

    private android.app.Notification buildNotification() {
        // setPackage makes the broadcast explicit to this app, as the not-exported receiver
        // requires.
        Intent stop = new Intent(ACTION_STOP).setPackage(getPackageName());
        // Immutable, since the sender has nothing to fill into the stop intent.
        PendingIntent stopIntent = PendingIntent.getBroadcast(this, 0, stop, PendingIntent.FLAG_IMMUTABLE);
        // Tapping the notification and tapping its action send the same stop broadcast.
        return builder().setSmallIcon(R.mipmap.icon)
                .setContentTitle(getString(R.string.record_screen))
                .setOngoing(true)
                .setContentIntent(stopIntent)
                .addAction(0, getString(R.string.record_stop), stopIntent)
                .build();
    }

    /**
     * The floating stop button (the reason recording needs the overlay permission).
     */
    private void showStopButton() {
        // Without overlay permission (API 23 and up) the recording still runs and only the
        // notification can stop it.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) return;
        TextView button = new TextView(this);
        button.setText(R.string.record_stop);
        button.setTextColor(0xffffffff);
        button.setBackgroundColor(0xccd32f2f);
        // 12 dp in pixels, e.g. 36 px at density 3.0; top and bottom get half of that.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();
            }
        });
        // TYPE_APPLICATION_OVERLAY replaces TYPE_PHONE from API 26, where apps can no longer use
        // the older type; FLAG_NOT_FOCUSABLE leaves key input, and touches outside the button, to
        // the windows below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top corner at the end side, which follows the layout direction.
        params.gravity = Gravity.TOP | Gravity.END;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(button, params);
        // Kept so release can remove the window.
        stopButton = button;
    }

    @Override
    public void onDestroy() {
        // Finalizes a running recording, and may open the trimmer, before the receiver is
        // unregistered; release then clears anything left from a failed start.
        stopRecording();
        release();
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
