/*
 * Returns the grid adapter's current selection to the caller through
 * ImageSelectorActivity.returnSelected when clicked.
 */
package com.media.zatashima.studio;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
	final ImageSelectorActivity activity;

	DoneClickListener(ImageSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View p) {
		activity.returnSelected(activity.imageAdapter.getSelectedItems());
	}
}
