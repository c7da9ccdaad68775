package com.media.zatashima.studio.controller;

import com.media.zatashima.studio.utils.AppUtils;

/**
 * Resolves a GIF id to its original URL and downloads it; on failure it closes the dialog and
 * reports null.
 */
class GiphyUrlCallback implements c.e.a.a.b.a.a_2<c.e.a.a.b.b.d_2> {

    final GifDownloader downloader;

    GiphyUrlCallback(GifDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void a(c.e.a.a.b.b.d_2 response, Throwable throwable) {
        if (response != null
            && response.getData() != null) {
            AppUtils.logMessage("giphy", response.getData().getImages().getOriginal().getGifUrl());
            downloader.download(response.getData().getImages().getOriginal().getGifUrl());
        } else {
            downloader.dialog.dismiss();
            if (downloader.listener != null) {
                downloader.listener.onDownloaded(null);
            }
        }
    }
}
