/*
 * Posted by GifSetupTask to start the bottom container's entrance animation later; the container
 * is made visible first so the animation has something to draw.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;
import android.view.animation.Animation;

class DelayedAnimationStart implements Runnable {
    final Animation animation;
    final GifSetupTask owner;

    DelayedAnimationStart(GifSetupTask owner2, Animation animation2) {
        this.owner = owner2;
        this.animation = animation2;
    }

    public void run() {
        this.owner.owner.fragment.bottomContainer.setVisibility(View.VISIBLE);
        this.owner.owner.fragment.bottomContainer.startAnimation(this.animation);
    }
}
