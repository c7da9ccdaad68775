/*
 * Handles a folder choice from the folder dialog: it closes the dialog, replaces the grid's items
 * with that folder's images, and shows the folder name.
 */
package com.media.zatashima.studio;

import com.media.zatashima.studio.adapter.FolderAdapter;
import com.media.zatashima.studio.model.FileEntry;

import java.util.List;

class FolderSelectListener implements FolderAdapter.OnFolderSelectedListener {
	final ImageSelectorActivity activity;

	FolderSelectListener(ImageSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFolderSelected(String folderName, List<FileEntry> images) {
		activity.folderDialog.dismiss();
		activity.imageAdapter.setItems(images);
		activity.folderName.setText(folderName);
	}
}
