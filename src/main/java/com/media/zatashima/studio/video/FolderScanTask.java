package com.media.zatashima.studio.video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.media.zatashima.studio.model.FileEntry;
import com.media.zatashima.studio.model.FolderInfo;

import org.pkgit.app.asb_a.R;

/**
 * Groups the sorted file paths into folders off the UI thread, then adds a combined "all videos"
 * folder in front.
 */
class FolderScanTask implements Runnable {
    final VideoLoaderCallbacks finderCallback;
    final TreeMap<String, String> folderMap;

    FolderScanTask(VideoLoaderCallbacks finderCallback, TreeMap<String, String> folderMap) {
        this.finderCallback = finderCallback;
        this.folderMap = folderMap;
    }

    @Override
    public void run() {
        ArrayList folders = new ArrayList();
        FolderInfo folderInfo = new FolderInfo();
        List<FileEntry> items = new ArrayList();
        ArrayList itemList = null;
        String folderName = "";
        for (Map.Entry<String, String> entry : this.folderMap.entrySet()) {
            String size = entry.getValue();
            String path = entry.getKey();
            File item = new File(path);
            // Grouping compares only the parent folder's name. Because the map is sorted by path,
            // files of one folder arrive together. Separate folders sharing a name are merged only
            // when their paths are adjacent.
            if (!item.getParentFile().getName().equals(folderName)) {
                FolderInfo info = new FolderInfo();
                itemList = new ArrayList();
                info.setName(item.getParentFile().getName());
                info.setItems(itemList);
                info.setPath(path);
                // The count is taken while the list is still empty, so it stays 0 for each folder.
                info.setCount(itemList.size());
                folders.add(info);

                folderName = item.getParentFile().getName();
            }

            FileEntry video = new FileEntry(item.getAbsolutePath());
            video.setTimestamp(item.lastModified());
            try {
                // The value stored as size is the duration string. When it can't be parsed, the
                // entry keeps its default size.
                video.setSize(Long.parseLong(size));
            } catch (Exception e) {
            }

            items.add(video);
            itemList.add(video);
        }

        // Folders are sorted by name before the combined folder is inserted, so the combined
        // folder always stays at index 0.
        this.finderCallback.finder.sortFolders(folders);

        if (!items.isEmpty()) {
            folderInfo.setItems(items);
            folderInfo.setCount(folderInfo.getItems().size());
            folderInfo.setPath(items.get(0).getName());
            folderInfo.setName(this.finderCallback.finder.activity.getString(R.string.all_video));
            folders.add(0, folderInfo);
        }
        this.finderCallback.finder.activity.runOnUiThread(new ListDeliveryTask(this, folders));

    }
}
