/*
 * Runs the media store video query for VideoFinder and turns the cursor into a TreeMap from file
 * path to duration string. onCreateLoader builds a newest-first CursorLoader over external video
 * content. onLoadFinished keeps nonempty files with a listed MIME type and a positive or
 * unparsable duration, closes the cursor and destroys the loader. An empty result goes straight to
 * the callback, and a nonempty map goes to FolderScanTask on a new thread.
 */
package com.media.zatashima.studio.video;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.media.zatashima.studio.video.VideoFinder.VideoListCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

class VideoLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {
    final VideoListCallback callback;
    final VideoFinder finder;

    VideoLoaderCallbacks(VideoFinder finder, VideoListCallback callback) {
        this.finder = finder;
        this.callback = callback;
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            // The TreeMap orders entries by path rather than by the query's date order, and a
            // repeated path keeps only its last row.
            TreeMap<String, String> folderTree = new TreeMap<>();
            while (cursor != null && cursor.moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndex("_data"));
                String size = cursor.getString(cursor.getColumnIndex("duration"));
                String mime = cursor.getString(cursor.getColumnIndex("mime_type"));
                // The default of 1 lets a missing or non-numeric duration pass the > 0 test; e.g.
                // null keeps 1 and the file stays, while "0" gives 0 and the file is dropped.
                long videoSize = 1;
                try {
                    videoSize = Long.parseLong(size);
                } catch (NumberFormatException e) {
                }

                // File.length() returns 0 for a file that does not exist, so rows whose file is
                // gone are skipped. A null MIME type matches nothing, because equalsIgnoreCase
                // returns false for null.
                if (filePath != null && new File(filePath).length() > 0 && videoSize > 0) {
                    // if video is supported, add to list
                    if ("video/mpeg4".equalsIgnoreCase(mime) || "video/mp4".equalsIgnoreCase(mime)
                            || "video/3gp".equalsIgnoreCase(mime) || "video/3gpp".equalsIgnoreCase(mime)
                            || "video/3gpp2".equalsIgnoreCase(mime) || "video/avi".equalsIgnoreCase(mime)
                            || "video/webm".equalsIgnoreCase(mime)  || "video/m4v".equalsIgnoreCase(mime)
                            || "video/mpeg".equalsIgnoreCase(mime))
                        folderTree.put(filePath, size);
                }

            }

            if (cursor != null)
                cursor.close();


            //destroy loader after complete
            finder.activity.getSupportLoaderManager().destroyLoader(loader.getId());
            //notify with an empty list if no video found
            if(folderTree.isEmpty())
                callback.onVideosLoaded(new ArrayList<>());
            else {
                //load image on another thread
                Thread thread = new Thread(new FolderScanTask(this, folderTree));
                // The scan thread runs at maximum priority, and its result comes back to the UI
                // thread through ListDeliveryTask.
                thread.setPriority(Thread.MAX_PRIORITY);
                thread.start();
            }
        } else {
            // Both empty-list paths call back directly on the thread running onLoadFinished, the
            // main thread, unlike the scan path, which posts back to it.
            callback.onVideosLoaded(new ArrayList());
        }
    }

    //query videos from the media store
    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Only id 1, the id loadVideos uses, gets a loader; any other id returns null. No
        // selection is passed, so all rows come back and onLoadFinished filters them, with
        // date_added DESC putting the newest first.
        if (id == 1)
            return new androidx.loader.content.CursorLoader(finder.activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoFinder.PROJECTION,
                    null, null, VideoFinder.PROJECTION[2] + " DESC");
        return null;
    }
}
