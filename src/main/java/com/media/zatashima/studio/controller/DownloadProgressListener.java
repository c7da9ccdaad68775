/*
 * Passes byte progress from the networking library to the downloader's progress bar as a
 * percentage.
 */
package com.media.zatashima.studio.controller;

class DownloadProgressListener implements com.androidnetworking.interfaces.DownloadProgressListener {

    final GifDownloader downloader;

    DownloadProgressListener(GifDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onProgress(long bytesDownloaded, long totalBytes) {
        // Multiplying before dividing keeps integer precision, so 512 of 2048 bytes gives 51200 /
        // 2048 = 25.
        downloader.progressBar.setProgress((int) ((bytesDownloaded * 100) / totalBytes));
    }
}
