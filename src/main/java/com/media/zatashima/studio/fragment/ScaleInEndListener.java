package com.media.zatashima.studio.fragment;

import android.view.animation.Animation;

class ScaleInEndListener implements Animation.AnimationListener {
    final GifSetupTask owner;

    ScaleInEndListener(GifSetupTask owner2) {
        this.owner = owner2;
    }

    /**
     * Shows the control bar and starts the editor animator once the scale-in has finished.
     */
    public void onAnimationEnd(Animation animation) {
        this.owner.owner.fragment.showControlBar(false, true);
        this.owner.owner.fragment.editController.getAnimator().start();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
