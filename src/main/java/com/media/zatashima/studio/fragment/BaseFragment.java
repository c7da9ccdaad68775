package com.media.zatashima.studio.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.media.zatashima.studio.StudioApplication;

/**
 * Base screen that the activity sends back presses, bar clicks and refreshes to.
 */
public abstract class BaseFragment extends Fragment {
    protected com.google.android.gms.analytics.Tracker tracker;

    /**
     * Subclasses report whether they consumed a back press.
     */
    public abstract boolean canHandleBack();

    public abstract void onActionBarClick(View view);

    public abstract void onBottomBarOnClick(View view);

    public abstract void onSubMenuOnClick(View view);

    public abstract void refresh();

    /**
     * Called when an export started from the editor has ended; the editor overrides it.
     */
    public void onEditFinished() {
    }

    /**
     * Called when an export started from quick edit has ended; quick edit overrides it.
     */
    public void onQuickEditFinished() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached activity whose application is a StudioApplication.
        this.tracker = ((StudioApplication) getActivity().getApplication()).getTracker();
    }

    protected void trackEvent(String category) {
        // Tracking is skipped while no tracker is available.
        if (this.tracker != null) {
            this.tracker.setScreenName(category);
            this.tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        }
    }
}
