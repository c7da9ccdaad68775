package com.media.zatashima.studio.fragment;

import android.view.View;
import android.view.animation.Animation;

import org.pkgit.app.asb_a.R;

/**
 * Hides the control bar once its animation ends and shows the divider in its place.
 */
class GifShareDividerAnimationListener implements Animation.AnimationListener {

    final GifShareFragment owner;

    GifShareDividerAnimationListener(GifShareFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.controlBar != null) {
            owner.controlBar.setVisibility(View.GONE);
        }
        // getView() is null after the view is destroyed, so an end arriving then is skipped.
        View root = owner.getView();
        if (root != null) {
            root.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
