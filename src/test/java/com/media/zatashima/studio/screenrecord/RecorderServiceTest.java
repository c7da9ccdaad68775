/*
 * Checks two ways into screen recording. In the first, a start broadcast to a created
 * RecorderService must open CaptureRequestActivity. That activity passes the system's consent
 * answer back to the service in a started-service intent. In the second, Home's record screen
 * button must go straight to that consent when ALWAYS_FINISH_ACTIVITIES is 0, and show a note
 * leading to developer options when it is 1.
 */
package com.media.zatashima.studio.screenrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.Touch;
import com.media.zatashima.studio.UserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** Screen recording: "start" asks for the capture consent, whose answer goes to the recorder. */
@RunWith(RobolectricTestRunner.class)
public class RecorderServiceTest {
    @Test
    public void startAsksForConsentAndHandsTheAnswerToTheRecorder() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(RecorderService.class).create();
        // setPackage keeps the broadcast inside this app, and the looper idle after it is what
        // delivers it to whatever receiver the created service registered.
        app.sendBroadcast(new Intent(RecorderService.ACTION_START).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureRequestActivity.class.getName(), consent.getComponent().getClassName());

        CaptureRequestActivity ask = Robolectric.buildActivity(CaptureRequestActivity.class, consent).setup().get();
        Intent system = shadowOf(ask).getNextStartedActivity();
        // Feeding RESULT_OK to the consent request runs CaptureRequestActivity's result handling,
        // which must start the service and finish the activity.
        shadowOf(ask).receiveResult(system, Activity.RESULT_OK, new Intent());
        assertTrue(ask.isFinishing());
        Intent answer = shadowOf(app).getNextStartedService();
        assertEquals(RecorderService.class.getName(), answer.getComponent().getClassName());
        // RESULT_OK is -1 while the fallback here is 0, so an intent that lacks EXTRA_RESULT_CODE
        // fails this check.
        assertEquals(Activity.RESULT_OK, answer.getIntExtra(RecorderService.EXTRA_RESULT_CODE, 0));
    }

    // Home's record screen button, scrolled into view
    private static void tapRecordScreen(StudioActivity studio) {
        View button = studio.findViewById(R.id.home_record_screen);
        // With immediate set to true, the parents scroll the whole button into view without
        // animation, and the idle lets that settle before the tap.
        button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Touch.tap(button);
    }

    @Test
    public void homesRecordScreenAsksToTurnOffDontKeepActivitiesOnlyWhileItIsOn() {
        UserState.returningUser();
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        RecorderService service = Robolectric.buildService(RecorderService.class).create().get();
        // Any bindService call for RecorderService receives this instance's binder, so the studio
        // talks to the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecorderService.class), service.onBind(null));

        // off: no note, the recorder asks for the capture consent and the studio stays
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tapRecordScreen(studio);
        // getLatestDialog covers the whole test, so this off case must run before the on case;
        // afterwards it would return the note.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(CaptureRequestActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(studio.isFinishing());

        // on: the note asks to turn it off, and its OK opens the developer options
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 1);
        // A new studio is built after the setting changes, and it is that studio's tap that has to
        // show the note.
        studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tapRecordScreen(studio);
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(studio.getString(R.string.dev_msg), ((TextView) note.findViewById(android.R.id.message)).getText().toString());
        Touch.tap(note.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The positive button both starts the settings action and finishes the studio, while in
        // the off case the studio stayed open.
        assertTrue(studio.isFinishing());
    }
}
