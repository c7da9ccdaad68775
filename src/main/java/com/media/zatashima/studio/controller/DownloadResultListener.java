/*
 * Completion handler for a GifDownloader request. On success it fills the bar, closes the dialog
 * and gives the listener the saved file path; every error goes through abort().
 */
package com.media.zatashima.studio.controller;

import com.androidnetworking.error.ANError;

class DownloadResultListener implements com.androidnetworking.interfaces.DownloadListener {

    final GifDownloader downloader;

    DownloadResultListener(GifDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onDownloadComplete() {
        downloader.progressBar.setProgress(100);
        downloader.dialog.dismiss();
        if (downloader.listener != null) {
            // The listener receives filePath as the constructor built it, not a path reported back
            // by the request.
            downloader.listener.onDownloaded(downloader.filePath);
        }
    }

    @Override
    public void onError(ANError anError) {
        downloader.abort();
    }
}
