/*
 * Listener for the edit submenu's hiding animation. The action bar is shown as the animation
 * starts, and the submenu is set to GONE, leaving the layout, once it ends.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.media.zatashima.studio.StudioActivity;

class ToolbarHideAnimationListener implements Animation.AnimationListener {
    final EditFragment fragment;

    ToolbarHideAnimationListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ((StudioActivity) this.fragment.getActivity()).getSupportActionBar().show();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.editSubMenu.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
