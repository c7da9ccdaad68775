package com.media.zatashima.studio.fragment;

import android.widget.Toast;

import com.media.zatashima.studio.controller.GifDownloader;

import java.io.File;

import org.pkgit.app.asb_a.R;

/**
 * Handles a finished download by loading the downloaded file or reporting failure.
 */
class StickerDownloadCallback implements GifDownloader.CompletionListener {

    private final FilePickedCallback owner;

    StickerDownloadCallback(FilePickedCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloaded(String downloadPath) {
        // A null path and a missing file both produce the same download_failed toast.
        if (downloadPath != null) {
            File file = new File(downloadPath);
            if (file.exists()) {
                // The emoji panel is hidden only once loading actually starts.
                owner.owner.new StickerLoadTask(downloadPath).execute();
                owner.owner.hideEmojiPanel();
            } else {
                Toast.makeText(owner.owner.getActivity(), R.string.download_failed, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(owner.owner.getActivity(), R.string.download_failed, Toast.LENGTH_LONG).show();
        }
    }
}
