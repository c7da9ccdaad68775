/*
 * Short-lived activity in the middle of the start sequence: RecorderService.startRecording opens
 * it, it launches the system consent screen, and on approval it starts RecorderService again with
 * the result code and data as extras.
 */
package com.media.zatashima.studio.screenrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

/**
 * Invisible screen that asks for the screen capture consent and hands the answer to
 * RecorderService (a service cannot ask itself).
 */
public class CaptureRequestActivity extends Activity {
    private static final int REQUEST_CAPTURE = 4373;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh create: after a recreation the consent request is already pending and
        // its result still arrives.
        if (savedInstanceState == null) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(this, RecorderService.class);
            intent.putExtra(RecorderService.EXTRA_RESULT_CODE, resultCode);
            intent.putExtra(RecorderService.EXTRA_RESULT_DATA, data);
            // From API 26 a service started while the app may be in the background must go through
            // startForegroundService; onStartCommand then calls startForeground.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
        // Finishes on every outcome, refusal included, so no empty screen stays behind.
        finish();
    }
}
