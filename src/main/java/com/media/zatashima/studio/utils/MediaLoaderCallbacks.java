/*
 * Loader callbacks behind GalleryLoader.loadImages. onCreateLoader queries external images of the
 * chosen MIME types, newest first, and onLoadFinished turns the cursor into file paths filtered by
 * extension. The cursor is then closed, the loader destroyed, and the paths passed to
 * FolderSortTask on a new thread. A missing cursor or an empty result reaches the listener
 * directly as an empty list.
 */
package com.media.zatashima.studio.utils;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

class MediaLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {

    final GalleryLoader gallery;

    final GalleryLoader.ImageListCallback listener;

    final int mediaType;

    MediaLoaderCallbacks(GalleryLoader loader, int getType, GalleryLoader.ImageListCallback callback) {
        gallery = loader;
        mediaType = getType;
        listener = callback;
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Builds a cursor loader over external images, filtered by MIME type.
        final String[] selectionArgs;

        if (mediaType == 1) {
            // The selection has two placeholders, so the GIF type fills both.
            selectionArgs = new String[]{"image/gif", "image/gif"};
        } else if (mediaType == 0) {
            selectionArgs = new String[]{"image/jpeg", "image/png"};
        } else {
            selectionArgs = new String[]{"image/jpeg", "image/png"};
        }
        // With the JPEG/PNG arguments this reads mime_type=? or mime_type=?, bound to image/jpeg
        // and image/png.
        final String selection = MediaStore.Images.ImageColumns.MIME_TYPE
                + "=?" + " or " + MediaStore.Images.ImageColumns.MIME_TYPE + "=?";

        // projection[2] is DATE_ADDED, so the rows come newest first.
        return new androidx.loader.content.CursorLoader(gallery.activity,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryLoader.projection, selection, selectionArgs,
                GalleryLoader.projection[2] + " DESC");
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
        // This is called when a previously created loader is reset, making
        // the data unavailable.
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {
        // Collects the matching file paths, then groups them into folders
        // on a background thread.
        if (data == null || data.isClosed()) {
            listener.onImagesLoaded(new ArrayList<>());
            return;
        }

        ArrayList<String> result = new ArrayList<>();
        String fileName;
        while (data != null && data.moveToNext()) {
            String path =
                    data.getString(data.getColumnIndex(MediaStore.Images.Media.DATA));
            // File.length is 0 for missing files as well as empty ones, so both are skipped.
            if (path != null && (new File(path)).length() > 0) {
                fileName = (new File(path)).getName();
                if (mediaType == 0) { //image requested
                    // The lower-cased name is compared, so IMG.JPG matches while a JPEG stored
                    // under another extension is dropped.
                    if (fileName.toLowerCase().endsWith(".jpg") || fileName.toLowerCase().endsWith(".png")
                            || fileName.toLowerCase().endsWith(".jpeg") || fileName.toLowerCase().endsWith(".jpe")) {
                        result.add(path);
                    }
                    continue;
                }

                if (mediaType == 1) { //gif requested.
                    // if current file has gif extension
                    if (fileName.toLowerCase().endsWith(".gif")) {
                        // For a mediaType other than 0 or 1 neither branch adds a path, so the
                        // result stays empty.
                        result.add(path);
                    }
                }
            }
        }

        if (data != null) {
            data.close();
        }
        // Destroying the loader makes the next initLoader call with id 0 run a fresh query instead
        // of redelivering this closed cursor.
        gallery.activity.getSupportLoaderManager().destroyLoader(loader.getId());

        if (result.isEmpty()) {
            listener.onImagesLoaded(new ArrayList<>());
            return;
        }

        // FolderSortTask groups the paths off the UI thread and posts the folder list back with
        // runOnUiThread.
        Thread thread = new Thread(new FolderSortTask(this, result));
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }
}
