/*
 * Entry point for folder-grouped image loading: loadImages starts a loader whose
 * MediaLoaderCallbacks queries the media store and filters paths, FolderSortTask groups them and
 * sorts them through sortFolders, and the list reaches ImageListCallback.
 */
package com.media.zatashima.studio.utils;

import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.List;

import com.media.zatashima.studio.model.FolderInfo;

/**
 * Loads images from the media store, grouped by their parent folder.
 */
public class GalleryLoader {
    static final String[] projection = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID
    };

    FragmentActivity activity;

    public GalleryLoader(FragmentActivity fragAct) {
        activity = fragAct;
    }

    public interface ImageListCallback {
        void onImagesLoaded(List<FolderInfo> images);
    }

    final void sortFolders(List<FolderInfo> listOfFolders) {
        Collections.sort(listOfFolders, new FolderNameComparator(this));
    }

    public void loadImages(final int mediaType, final ImageListCallback listener) {
        // Loader id 0 is fixed, and MediaLoaderCallbacks destroys the loader after each load, so a
        // later call queries again.
        activity.getSupportLoaderManager().initLoader(0, null, new MediaLoaderCallbacks(this, mediaType, listener));
    }
}
