/*
 * Tests the offer wall screen by opening it from Home the way a user would and returning it after
 * idling the main looper. With no ads loading in the test environment, each tab's loading view is
 * expected to settle in state 2 with the ad list gone. A tap on that view is expected to move it
 * to state 1 at once and back to 2 after the looper runs.
 */
package com.duapps.ad.offerwall.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.duapps.ad.RecommendFragment;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfferWallActTest {

    /** Opens the offer wall through Home's "More apps" button. */
    private static OfferWallAct open() {
        // Seeds the help flag before StudioActivity is built, since Home may read it during setup;
        // commit() writes it synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences("help", Context.MODE_PRIVATE).edit()
                .putBoolean("helpClicked_v2", true).commit();
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        // Runs posted work so Home's views are in their final state before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        Touch.tap(studio.findViewById(R.id.home_play_store));
        // The launch is made for a result, so it is read with getNextStartedActivityForResult; the
        // offer wall is then built from that same intent, carrying the pid it was given.
        Intent intent = shadowOf(studio).getNextStartedActivityForResult().intent;
        assertEquals(OfferWallAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(studio.getResources().getInteger(R.integer.offer_wall_pid), intent.getIntExtra("pid", 0));
        OfferWallAct act = Robolectric.buildActivity(OfferWallAct.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    private static LoadingView loadingOf(OfferWallAct act, int tab) {
        // Pager fragments are found by a tag with the page index appended, so tab 1's tag ends in
        // "long1".
        View page = act.getSupportFragmentManager().findFragmentByTag("android:switcher:dianxin:long" + tab).getView();
        return (LoadingView) page.findViewById(R.id.duapps_ad_offer_wall_loading);
    }

    @Test
    public void tabsShowTheNoAdsState() {
        OfferWallAct act = open();
        PagerSlidingTab tabs = act.findViewById(R.id.pager_sliding_tab);
        // Three tab views, and the second one is titled Games.
        assertEquals(3, tabs.getChildCount());
        assertEquals("Games", ((TextView) tabs.getChildAt(1)).getText().toString());
        RecommendFragment recommend = (RecommendFragment) act.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:dianxin:long0");
        // State 2 is the one every tab reaches here with no ads, and the list beside it is GONE.
        assertEquals(2, recommend.loadingView.getState());
        assertEquals(View.GONE, recommend.getView().findViewById(R.id.duapps_ad_offer_wall_lv).getVisibility());

        ((ViewPager) act.findViewById(R.id.tab_view_pager)).setCurrentItem(1);
        // Idling lets the pager create and settle the second page before its state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, loadingOf(act, 1).getState());
    }

    @Test
    public void tapOnEmptyStateLoadsAgain() {
        OfferWallAct act = open();
        LoadingView loading = loadingOf(act, 0);
        loading.performClick();
        // This is read before idling: the click sets state 1 synchronously, and only the queued
        // work brings it back to 2.
        assertEquals(1, loading.getState());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, loading.getState());
    }
}
