/*
 * When the animation it listens to ends, hides the host's control bar and shows the divider in the
 * host's view.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;
import android.view.animation.Animation;

import org.pkgit.app.asb_a.R;

class DividerAnimationListener implements Animation.AnimationListener {

    private final MainFragment host;

    DividerAnimationListener(MainFragment host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (host.controlBar != null)
            host.controlBar.setVisibility(View.GONE);
        View root = host.getView();
        // getView returns null once the fragment has no view, and then the divider lookup is
        // skipped.
        if (root != null) {
            root.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
