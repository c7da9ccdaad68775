package com.media.zatashima.studio;

import android.graphics.RectF;
import android.view.View;

/**
 * Reacts to matrix changes on the zoomed photo.
 */
class ZoomChangeListener implements uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener {
	final ThumbnailLoadTask zoomHolder;

	ZoomChangeListener(ThumbnailLoadTask zoomHolder) {
		this.zoomHolder = zoomHolder;
	}

	// Shows the top bar only while the image is at its unzoomed scale
	@Override
	public void onMatrixChanged(RectF rectF) {
		// A scale within 0.1 of 1 counts as unzoomed, so small drift still shows the bar.
		zoomHolder.host.activity.zoomTopBar.setVisibility((Math.abs(zoomHolder.host.activity.photoView.getScale() - 1f) <= 0.1f) ? View
																					  .VISIBLE : View.GONE);
	}
}
