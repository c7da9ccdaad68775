/*
 * Follows the gift-box ad screen from its launcher icon to the end reached when no ad comes.
 * openFromIcon() builds the icon with a Pid attribute and taps it in a host activity. It then
 * starts DuTriggerADActivity with the intent that the tap produced. run() advances the main
 * looper's clock so that the box's timed steps play out without real waiting. With no ad loaded,
 * the screen must settle on the empty box and a retry button, and retry must play the same
 * sequence again.
 */
package com.seldazo.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.seldazo.view.TriggerIconView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DuTriggerADActivityTest {

    /** Taps the gift-box icon (as Home declares it) and opens the screen it starts. */
    private static DuTriggerADActivity openFromIcon() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute is given as a string; the started intent carries it as the int 1000.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.Pid, "1000").build();
        TriggerIconView icon = new TriggerIconView(host, attrs);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (0, 0), with no down before it, is enough to start the screen.
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DuTriggerADActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1000, started.getBundleExtra("bundle").getInt("pid"));
        return Robolectric.buildActivity(DuTriggerADActivity.class, started).setup().get();
    }

    private static void run(long ms) {
        // idleFor moves the looper clock forward by ms and runs every message due in that time, so
        // delayed posts and animations finish at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void iconOpensGiftBoxThatEndsInRetryWhenNoAd() {
        DuTriggerADActivity act = openFromIcon();
        // Five seconds covers the whole opening sequence in this no-ad case.
        run(5000);
        assertEquals(View.VISIBLE, act.findViewById(R.id.box_top).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.box_bottom).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.fail_text).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.retry).getVisibility());
        // The empty inside is shown, while the filled inside and the ad card stay hidden: the
        // outcome when no ad arrived.
        assertEquals(View.VISIBLE, act.findViewById(R.id.box_inside_empty).getVisibility());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.box_inside).getVisibility());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.trigger_ad_card).getVisibility());
    }

    @Test
    public void retryPlaysTheBoxAgain() {
        DuTriggerADActivity act = openFromIcon();
        run(5000);
        act.findViewById(R.id.retry).performClick();
        // The click at once hides retry and the empty inside, and shows the box again.
        assertEquals(View.INVISIBLE, act.findViewById(R.id.retry).getVisibility());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.box_inside_empty).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.box_top).getVisibility());
        run(5000);
        // A second 5 s run ends in retry again, since still no ad arrives.
        assertEquals(View.VISIBLE, act.findViewById(R.id.retry).getVisibility());
    }
}
