package com.media.zatashima.studio.fragment;

import android.view.animation.Animation;

class ScaleInEndListener implements Animation.AnimationListener {
    final GifSetupTask owner;

    ScaleInEndListener(GifSetupTask owner2) {
        this.owner = owner2;
    }

    /**
     * Shows the control bar and starts playing the preview once the scale-in has finished.
     */
    public void onAnimationEnd(Animation animation) {
        this.owner.owner.fragment.showControlBar(false, true);
        if (!this.owner.owner.fragment.playing) this.owner.owner.fragment.togglePlayback();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
