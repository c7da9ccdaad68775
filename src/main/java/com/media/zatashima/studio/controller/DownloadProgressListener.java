package com.media.zatashima.studio.controller;

class DownloadProgressListener implements c.a.e.e_2 {

    final GifDownloader downloader;

    DownloadProgressListener(GifDownloader downloader) {
        this.downloader = downloader;
    }

    /**
     * A totalBytes of 0 throws an ArithmeticException.
     */
    @Override
    public void a(long bytesDownloaded, long totalBytes) {
        downloader.progressBar.setProgress((int) ((bytesDownloaded * 100) / totalBytes));
    }
}
