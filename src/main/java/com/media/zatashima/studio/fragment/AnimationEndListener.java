/*
 * Animation listener for QuickEditFragment that acts only at the end: it takes the control bar out
 * of the layout and shows the divider in its place. Start and repeat are ignored.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;
import android.view.animation.Animation;

import org.pkgit.app.asb_a.R;

class AnimationEndListener implements Animation.AnimationListener{

    final QuickEditFragment owner;

    AnimationEndListener(QuickEditFragment fragment){
        owner = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.controlBar.setVisibility(View.GONE);
        owner.getView().findViewById(R.id.divider).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
