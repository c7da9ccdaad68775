package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.model.ProjectFile;
import com.media.zatashima.studio.utils.AppUtils;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

class SavedGifScanTask implements Runnable {
    final MainFragment owner;

    SavedGifScanTask(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Scans the save root and, when it differs, the separate save path, creating either
        // directory if it is absent or a plain file stands in its place.
        File dir = new File(AppUtils.savePathRoot);
        if(!dir.exists() || dir.isFile()) {
            dir.mkdir();
        }

        File dirOld = new File(AppUtils.savePath);

        // When both paths are the same directory it is dropped so its files are not listed twice.
        if(dir.getPath().equals(dirOld.getPath())) {
            dirOld = null;
        } else {
            if(!dirOld.exists() || dirOld.isFile()) {
                dirOld.mkdir();
            }
        }

        ArrayList<File> files = new ArrayList<>();
        
        // listFiles returns null when the directory cannot be read, so each listing is checked
        // before use.
        if(dirOld != null && dirOld.listFiles() != null)
            files.addAll(Arrays.asList(dirOld.listFiles()));
        if(dir.listFiles() != null)
            files.addAll(Arrays.asList(dir.listFiles()));

        if(owner.selectedItems == null) {
            owner.selectedItems = new ArrayList<>();
        }
        // The selection is emptied before the list is rebuilt.
        owner.selectedItems.clear();

        ArrayList<ProjectFile> projectFiles = new ArrayList<>();
        for(File f : files) {
            if(null == f) continue;
            // Only non-empty regular files whose path ends in ".gif" are kept; the check is
            // case-sensitive.
            if (!f.isFile() || !f.getAbsolutePath().endsWith(".gif") || f.length() <= 0) continue;
            String path = f.getAbsolutePath();
            String name = f.getName();
            long date = f.lastModified();
            long length = f.length();
            projectFiles.add(new ProjectFile(path, name, date, length));
        }

        // The list is handed back on the UI thread because views may only be touched there.
        Activity activity = owner.getActivity();
        if(activity != null)
            activity.runOnUiThread(new UpdateListRunnable(this, projectFiles));
    }
}
