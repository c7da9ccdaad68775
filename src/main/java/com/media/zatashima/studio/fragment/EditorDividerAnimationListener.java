package com.media.zatashima.studio.fragment;

import android.view.View;
import android.view.animation.Animation;

import org.pkgit.app.asb_a.R;

//hides the control bar once the animation ends and shows the divider
class EditorDividerAnimationListener implements Animation.AnimationListener {

    /**
     * Hides fragment.controlBar and shows R.id.divider, but only once the view still exists.
     */
    final EditFragment fragment;

    EditorDividerAnimationListener(final EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.controlBar.setVisibility(View.GONE);
        // The view may already be gone when the animation ends.
        if(fragment.getView() != null) {
            final View divider = fragment.getView().findViewById(R.id.divider);
            if(divider != null) divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
