/*
 * Receives the Giphy lookup for a page link. It either downloads the original-size GIF URL through
 * the same GifDownloader or, when no data came back, closes the dialog and reports a null path.
 */
package com.media.zatashima.studio.controller;

import com.media.zatashima.studio.utils.AppUtils;

class GiphyUrlCallback implements com.giphy.sdk.core.network.api.CompletionHandler<com.giphy.sdk.core.network.response.MediaResponse> {

    final GifDownloader downloader;

    GiphyUrlCallback(GifDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onComplete(com.giphy.sdk.core.network.response.MediaResponse response, Throwable throwable) {
        if (response != null
            && response.getData() != null) {
            AppUtils.logMessage("giphy", response.getData().getImages().getOriginal().getGifUrl());
            downloader.download(response.getData().getImages().getOriginal().getGifUrl());
        } else {
            // Unlike abort(), this branch deletes no file, because no download has started yet.
            downloader.dialog.dismiss();
            if (downloader.listener != null) {
                downloader.listener.onDownloaded(null);
            }
        }
    }
}
