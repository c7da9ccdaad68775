/*
 * Animation listener that acts only once the animation has ended, so the control bar stays on
 * screen for the whole animation and the divider replaces it afterwards.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;
import android.view.animation.Animation;

import org.pkgit.app.asb_a.R;

/**
 * When the animation ends, hides the control bar and shows the divider.
 */
class VideoShareDividerAnimationListener implements Animation.AnimationListener {

    final ShareVideoFragment fragment;

    VideoShareDividerAnimationListener(ShareVideoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    /**
     * The divider is shown only while the fragment still has a view; the control bar is
     * null-checked as well.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (fragment.controlBar != null) {
            // GONE rather than INVISIBLE, so the bar no longer takes layout space once the divider
            // appears.
            fragment.controlBar.setVisibility(View.GONE);
        }

        // Assumes the fragment layout contains R.id.divider.
        View view = fragment.getView();
        if (view != null) {
            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
