/*
 * Ends a top-bar fade started by ZoomTapListener: when hideOnEnd is true, the animation end sets
 * the zoom top bar to GONE; otherwise the bar stays visible.
 */
package com.media.zatashima.studio;

import android.view.View;
import android.view.animation.Animation;

class FadeAnimationListener implements Animation.AnimationListener {
	final ZoomTapListener owner;
	final boolean hideOnEnd;

	FadeAnimationListener(ZoomTapListener owner, boolean hideOnEnd) {
		this.owner = owner;
		this.hideOnEnd = hideOnEnd;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (hideOnEnd) {
			owner.zoomHolder.host.activity.zoomTopBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
