/*
 * Routes grid callbacks to ImageSelectorActivity. A tap on an existing regular file records it as
 * currentItem and zooms into its thumbnail, a long press picks the file at once, and a selection
 * change refreshes the done button and tells the footer adapter about the inserted or removed
 * position.
 */
package com.media.zatashima.studio;

import android.view.View;

import com.media.zatashima.studio.adapter.PictureAdapter;
import com.media.zatashima.studio.model.FileEntry;

import java.io.File;
import java.util.List;

class ImageSelectorActivityItemListener implements PictureAdapter.SelectionListener {
	final ImageSelectorActivity activity;

	ImageSelectorActivityItemListener(ImageSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPictureClicked(final View view, final FileEntry item, final int index) {
		final File img = new File(item.getName());

		if (img.exists() && img.isFile()) {
			activity.currentItem = item;
			activity.animateZoomIn(view, item);
		}
	}
	@Override
	public void onPictureLongClicked(final FileEntry item, final View view, final int index) {
		activity.onImagePicked(item.getName());
	}

	@Override
	public void onSelectionChanged(List<FileEntry> selectedImages, int position, boolean checked) {
		activity.updateDoneButton();

		if (activity.footerAdapter != null) {
			// A newly checked item is inserted in the footer and scrolled into view.
			if (checked) {
				activity.footerAdapter.notifyItemInserted(position);
				if (activity.selectedFooterList != null) activity.selectedFooterList.scrollToPosition(position);
			} else {
				activity.footerAdapter.notifyItemRemoved(position);
			}
		}
	}
}
