/*
 * Toggles the zoom top bar with a fade on each tap of the photo view. A visible bar fades from 1
 * to 0 and FadeAnimationListener hides it at the end; a hidden bar fades from 0 to 1.
 */
package com.media.zatashima.studio;

import android.view.View;
import android.view.animation.AlphaAnimation;

import org.pkgit.app.asb_a.R;

class ZoomTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {
	final ThumbnailLoadTask zoomHolder;

	ZoomTapListener(ThumbnailLoadTask zoomHolder) {
		this.zoomHolder = zoomHolder;
	}

	// Fades the top bar in or out on each tap
	@Override
	public void onViewTap(View v, float x, float y) {
		final boolean isVisible = zoomHolder.host.activity.zoomTopBar.getVisibility() == View.VISIBLE;

		float start = isVisible ? 1.0f : 0.0f;
		float end = isVisible ? 0.0f : 1.0f;

		// The bar is made visible before animating, so a fade-in is actually drawn.
		zoomHolder.host.activity.zoomTopBar.setVisibility(View.VISIBLE);

		AlphaAnimation animation = new AlphaAnimation(start, end);
		animation.setDuration(zoomHolder.host.activity.getResources().getInteger(R.integer.short_animation_close));
		animation.setAnimationListener(new FadeAnimationListener(this, isVisible));
		zoomHolder.host.activity.zoomTopBar.startAnimation(animation);
	}
}
