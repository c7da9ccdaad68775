package com.media.zatashima.studio.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.media.zatashima.studio.model.FileEntry;
import com.media.zatashima.studio.model.FolderInfo;

import org.pkgit.app.asb_a.R;

class FolderSortTask implements Runnable {

    final ArrayList paths;

    final MediaLoaderCallbacks loaderCallbacks;

    FolderSortTask(MediaLoaderCallbacks callbacks, ArrayList result) {
        loaderCallbacks = callbacks;
        paths = result;
    }

    @Override
    public void run() {
        ArrayList<FolderInfo> folders = new ArrayList<>();
        FolderInfo allImg = new FolderInfo();
        List<FileEntry> allImages = new ArrayList<>(); // folder where integrate all images
        String name = "";
        String parentDir = "";
        ArrayList<FileEntry> list = null;
        FolderInfo folder;
        // Sorting by parent path puts files of the same folder next to each other, so the loop
        // below can start a new folder each time the parent path changes.
        Collections.sort(paths, new ParentPathComparator(this));
        for (Object obj : paths) {
            String path = (String) obj;
            File file = new File(path);
            // Folders are split on the parent's full path, so parents that share a name but
            // differ in path stay separate folders.
            if (!file.getParent().equals(parentDir)) {
                folder = new FolderInfo();
                name = file.getParentFile().getName();
                parentDir = file.getParent();
                list = new ArrayList<>();
                folder.setName(name);
                // The folder's path is that of its first file in sorted order.
                folder.setPath(path);
                folder.setItems(list);
                folders.add(folder);
            }
            FileEntry fileEntry = new FileEntry(file.getAbsolutePath());
            fileEntry.setTimestamp(file.lastModified());
            allImages.add(fileEntry);
            list.add(fileEntry);

        }
        for (FolderInfo each : folders) {
            each.setCount(each.getItems().size());
        }
        // Only the real folders are sorted by name; the combined entry is inserted afterwards so
        // it stays first.
        loaderCallbacks.gallery.sortFolders(folders);
        if (!allImages.isEmpty()) {
            allImg.setItems(allImages);
            allImg.setCount(allImg.getItems().size());
            // The combined entry uses its first file's name as its path.
            allImg.setPath(allImages.get(0).getName());
            allImg.setName(loaderCallbacks.gallery.activity.getString(R.string.all_image));
            folders.add(0, allImg);
        }

        // The folder list is built on this background thread and handed to the UI thread for
        // delivery.
        loaderCallbacks.gallery.activity.runOnUiThread(new ListRunnable(this, folders));
    }
}
