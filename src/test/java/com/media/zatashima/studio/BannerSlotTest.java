/*
 * Builds each listed screen, runs its posted work, then walks the whole view tree looking for an
 * AdView that is actually shown. The walk also counts every AdView it meets in a field shared
 * across all screens. The final check uses that count to prove banner slots existed, so the test
 * cannot pass just because no AdView was ever created.
 */
package com.media.zatashima.studio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.media.zatashima.studio.video.VideoSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** No ad ever fills here: every banner slot of the app's screens stays hidden. */
@RunWith(RobolectricTestRunner.class)
public class BannerSlotTest {
    /**
     * Accumulates over every screen in the one test method; it is never reset.
     */
    private int slots;

    private boolean showsAd(View view) {
        if (view instanceof AdView) {
            slots++;
            // isShown also requires every ancestor to be visible, so a slot hidden through its
            // container counts as hidden; the first shown AdView ends the walk.
            if (view.isShown()) return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsAd(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    @Test
    public void bannersStayHiddenWhenNoAdLoads() {
        Class<?>[] screens = {StudioActivity.class, SettingActivity.class, ImageSelectorActivity.class,
                VideoSelectorActivity.class, FileChooserActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screen.getSimpleName(), showsAd(activity.getWindow().getDecorView()));
        }
        // At least three AdViews across the five screens; the count is only cut short by a shown
        // AdView, and then the loop's assertion has already failed.
        assertTrue("banner slots were set up", slots >= 3);
    }
}
