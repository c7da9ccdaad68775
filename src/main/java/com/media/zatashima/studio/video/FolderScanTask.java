/*
 * Runs on a background thread and turns the path-to-duration map from the media store query into a
 * list of folders. Each file becomes a FileEntry that is added both to the group for its parent
 * directory and to one flat list. The groups are sorted by name, and when any file exists a
 * combined all-videos folder built from the flat list is put at the front. The finished list goes
 * to the UI thread through ListDeliveryTask.
 */
package com.media.zatashima.studio.video;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.media.zatashima.studio.model.FileEntry;
import com.media.zatashima.studio.model.FolderInfo;

import org.pkgit.app.asb_a.R;

class FolderScanTask implements Runnable {
    final VideoLoaderCallbacks finderCallback;
    final TreeMap<String, String> folderMap;

    FolderScanTask(VideoLoaderCallbacks finderCallback, TreeMap<String, String> folderMap) {
        this.finderCallback = finderCallback;
        this.folderMap = folderMap;
    }

    @Override
    public void run() {
        // folders holds one FolderInfo per parent directory in the order each is first seen, and
        // items collects every file for the combined entry.
        ArrayList folders = new ArrayList();
        FolderInfo folderInfo = new FolderInfo();
        List<FileEntry> items = new ArrayList();
        ArrayList itemList = null;
        Map<String, FolderInfo> folderByPath = new HashMap<>();
        for (Map.Entry<String, String> entry : this.folderMap.entrySet()) {
            // The map value comes from the duration column and is stored through setSize; when it
            // is not numeric the exception is swallowed and setSize is skipped.
            String size = entry.getValue();
            String path = entry.getKey();
            File item = new File(path);
            // Grouping is keyed by the parent folder's full path, so folders sharing a name stay
            // separate and a folder's files are gathered even when a subfolder sorts between them.
            String parentPath = item.getParentFile().getAbsolutePath();
            FolderInfo info = folderByPath.get(parentPath);
            if (info == null) {
                info = new FolderInfo();
                itemList = new ArrayList();
                info.setName(item.getParentFile().getName());
                info.setItems(itemList);
                // A group's path is the first file seen in it, which is its smallest path because
                // the TreeMap iterates in key order.
                info.setPath(path);
                // The count is updated as each file is added to the folder.
                info.setCount(itemList.size());
                folders.add(info);
                folderByPath.put(parentPath, info);
            }

            FileEntry video = new FileEntry(item.getAbsolutePath());
            video.setTimestamp(item.lastModified());
            try {
                video.setSize(Long.parseLong(size));
            } catch (Exception e) {
            }

            items.add(video);
            info.getItems().add(video);
            info.setCount(info.getItems().size());
        }

        // Sorting happens before the combined entry is inserted, so that entry stays at index 0
        // whatever its name.
        this.finderCallback.finder.sortFolders(folders);

        if (!items.isEmpty()) {
            folderInfo.setItems(items);
            folderInfo.setCount(folderInfo.getItems().size());
            // The combined entry takes the first file of the flat list as its path, which is the
            // smallest path overall.
            folderInfo.setPath(items.get(0).getName());
            folderInfo.setName(this.finderCallback.finder.activity.getString(R.string.all_video));
            folders.add(0, folderInfo);
        }
        // runOnUiThread posts delivery to the main thread, so the callback never runs on this
        // worker thread.
        this.finderCallback.finder.activity.runOnUiThread(new ListDeliveryTask(this, folders));

    }
}
