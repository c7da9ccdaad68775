/*
 * Dialog button handler that cancels a GifDownloader, which stops the tagged network request and
 * then aborts, deleting any partial file and reporting a null path.
 */
package com.media.zatashima.studio.controller;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {

    final GifDownloader downloader;

    DownloadCancelListener(GifDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        downloader.cancel();
    }
}
