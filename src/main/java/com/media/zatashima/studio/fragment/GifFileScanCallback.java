/*
 * Receives folder scan results and turns every non-empty .gif file in the first folder into a
 * ProjectFile entry. It then hands the list to the fragment's fadeOutList on the UI thread. A
 * non-empty result also clears the fragment's selectedItems, and the folder list passed in is
 * emptied after it is read.
 */
package com.media.zatashima.studio.fragment;

import android.app.Activity;

import com.media.zatashima.studio.model.FileEntry;
import com.media.zatashima.studio.model.FolderInfo;
import com.media.zatashima.studio.model.ProjectFile;
import com.media.zatashima.studio.utils.GalleryLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class GifFileScanCallback implements GalleryLoader.ImageListCallback{

    final MainFragment owner;

    GifFileScanCallback(MainFragment fragment){
        owner = fragment;
    }

    @Override
    public void onImagesLoaded(List<FolderInfo> fileList) {
        //copy file path
        ArrayList<ProjectFile> movies = new ArrayList<>();
        if (fileList != null && !fileList.isEmpty()) {
            // Only the first folder's entries are read; any other folders in the result are
            // ignored.
            List<FileEntry> entries = fileList.get(0).getItems();

            // Any earlier selection is dropped whenever a non-empty result arrives.
            if (owner.selectedItems == null) {
                owner.selectedItems = new ArrayList<>();
            }
            owner.selectedItems.clear();

            if (entries != null) {
                for (FileEntry entry : entries) {
                    // Entry names are used as file paths, and null or empty names are skipped.
                    if (entry.getName() != null && !entry.getName().isEmpty()) {
                        File file = new File(entry.getName());
                        // endsWith is case-sensitive, so a name ending in .GIF is not collected.
                        // Directories and missing paths fail isFile.
                        if (file.isFile() && file.getAbsolutePath().endsWith(".gif")) {
                            // Zero-length files are left out. Each kept entry records its path,
                            // name, modification time and size.
                            if (file.length() > 0) {
                                movies.add(new ProjectFile(file.getAbsolutePath(), file.getName(), file.lastModified(), file.length()));
                            }
                        }
                    }
                }
            }
            fileList.clear();
        }
        // Runs even on an empty or null result, so the list still updates to empty; skipped once
        // the fragment has left its activity.
        Activity activity = owner.getActivity();
        if (activity != null)
            activity.runOnUiThread(new ArrayListUpdateRunnable(this, movies));
    }
}
