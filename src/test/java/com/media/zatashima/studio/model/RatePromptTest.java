/*
 * Drives the rate sheet in a bare FragmentActivity. The first showRateDialog call shows it.
 * Tapping its never-show view stores the "notshow" preference, closes the sheet and finishes the
 * activity. After that, a new call returns false.
 */
package com.media.zatashima.studio.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.media.zatashima.studio.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The rate sheet on leaving: "don't show again" is kept. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    @Test
    public void dontShowAgainIsKept() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(RatePrompt.showRateDialog(activity, true));
        // The sheet is added through a fragment transaction, so the main looper must run before
        // findFragmentByTag can see it under the "rate" tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("rate");
        Touch.tap(sheet.getDialog().findViewById(R.id.rate_never_show));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("notshow", false));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("rate"));
        assertTrue(activity.isFinishing());
        // With "notshow" now true, the same call with the same arguments declines to show the
        // sheet again.
        assertFalse(RatePrompt.showRateDialog(activity, true));
    }
}
