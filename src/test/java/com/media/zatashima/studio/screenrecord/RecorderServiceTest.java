package com.media.zatashima.studio.screenrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screen recording: "start" asks for the capture consent, whose answer goes to the recorder. */
@RunWith(RobolectricTestRunner.class)
public class RecorderServiceTest {
    @Test
    public void startAsksForConsentAndHandsTheAnswerToTheRecorder() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(RecorderService.class).create();
        app.sendBroadcast(new Intent(RecorderService.ACTION_START).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureRequestActivity.class.getName(), consent.getComponent().getClassName());

        CaptureRequestActivity ask = Robolectric.buildActivity(CaptureRequestActivity.class, consent).setup().get();
        Intent system = shadowOf(ask).getNextStartedActivity();
        shadowOf(ask).receiveResult(system, Activity.RESULT_OK, new Intent());
        assertTrue(ask.isFinishing());
        Intent answer = shadowOf(app).getNextStartedService();
        assertEquals(RecorderService.class.getName(), answer.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, answer.getIntExtra(RecorderService.EXTRA_RESULT_CODE, 0));
    }
}
