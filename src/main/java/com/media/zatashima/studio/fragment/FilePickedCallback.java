/*
 * Receives a sticker pick from the emoji pager and loads it one of two ways, depending on whether
 * a file path came with it.
 */
package com.media.zatashima.studio.fragment;

import android.net.Uri;

import com.media.zatashima.studio.controller.GifDownloader;
import com.media.zatashima.studio.adapter.EmojiPagerAdapter;
import com.media.zatashima.studio.utils.ImageUtils;

class FilePickedCallback implements EmojiPagerAdapter.FileSelectionCallback {

    final EditFragment owner;

    FilePickedCallback(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStickerSelected(Uri uri, String filePath) {
        // With no path, the URI is resolved to a file path, loaded by the owner's StickerLoadTask,
        // and the panel is hidden. Otherwise GifDownloader fetches the URI to filePath and reports
        // to StickerDownloadCallback.
        if (filePath == null) {
            owner.new StickerLoadTask(ImageUtils.getFilePathFromUri(owner.getActivity().getContentResolver(), uri)).execute();
            owner.hideEmojiPanel();
        } else {
            new GifDownloader(owner.dialogController, uri.toString(), true, filePath, new StickerDownloadCallback(this)).start();
        }
    }
}
