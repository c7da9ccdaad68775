/*
 * Drives the closing animation of the add-text panel. isSaving stays true while the animation
 * runs, and at the end the panel is hidden, its pager rewound and its adapter reset.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.media.zatashima.studio.adapter.AddTextPagerAdapter;

class AdapterResetAnimationListener implements Animation.AnimationListener {
    final EditFragment fragment;

    AdapterResetAnimationListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.fragment.isSaving = true;
        ((AddTextPagerAdapter) this.fragment.addTextPager.getAdapter()).postRefresh();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.addTextRoot.setVisibility(View.GONE);
        this.fragment.addTextVisible = false;
        // Rewinds to page 0 before reset so the next opening starts on the first page.
        this.fragment.addTextPager.setCurrentItem(0);
        ((AddTextPagerAdapter) this.fragment.addTextPager.getAdapter()).reset();
        this.fragment.isSaving = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
