/*
 * Downloads a GIF into a chosen folder behind a progress dialog and reports the saved path, or
 * null on failure, to a CompletionListener. The constructor fixes the target file. start() reuses
 * a non-empty existing file, resolves Giphy page links to their original GIF URL through the Giphy
 * client, or downloads the URL directly. Progress, completion, errors and cancellation arrive
 * through small listener classes that read this object's package fields.
 */
package com.media.zatashima.studio.controller;

import android.app.Dialog;
import android.os.Environment;
import android.text.TextUtils;

import com.media.zatashima.studio.utils.AppUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;

import org.pkgit.app.asb_a.R;

public class GifDownloader {

    private boolean useAppDir;

    private String url;

    Dialog dialog;

    private String fileName;
    private String directory;

    String filePath;

    NumberProgressBar progressBar;

    CompletionListener listener;

    public interface CompletionListener {
        void onDownloaded(String path);
    }

    public GifDownloader(DialogController controller, String url, boolean appDir, String fileName, CompletionListener listener) {
        filePath = null;
        useAppDir = false;
        this.url = url;
        dialog = controller.createDownloadLinkDialog(new DownloadCancelListener(this));
        progressBar = (NumberProgressBar)dialog.findViewById(R.id.download_progress);

        // An empty name uses AppUtils' timestamp as it is; any other name has .gif appended, so
        // "cat" becomes "cat.gif".
        this.fileName = TextUtils.isEmpty(fileName) ? AppUtils.getTimestamp() : fileName + ".gif";
        useAppDir = appDir;
        directory = appDir ? AppUtils.giphyDir : Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES;

        File file = new File(directory);
        if (!file.exists()) {
            // mkdir creates only the last level of the path, so its parent must already exist.
            file.mkdir();
        }

        filePath = directory + "/" + this.fileName;

        this.listener = listener;
    }

    /**
     * Failure path shared by network errors, cancellation and an empty Giphy id: it closes the
     * dialog, deletes any partial file and reports null.
     */
    final void abort() {
        dialog.dismiss();
        if (filePath != null) {
            File file = new File(filePath);
            if (file.isFile()) {
                file.delete();
            }
        }
        if (listener != null) {
            listener.onDownloaded(null);
        }
    }

    public void cancel() {
        // The tag matches the one set in download(), so the running request is stopped before
        // abort() removes its file.
        com.androidnetworking.AndroidNetworking.cancel("downloadGIF");
        abort();
    }

    public void download(String path) {
        com.androidnetworking.common.ANRequest.DownloadBuilder builder = com.androidnetworking.AndroidNetworking.download(path, directory, fileName);
        builder.setTag("downloadGIF");
        builder.setPriority(com.androidnetworking.common.Priority.HIGH);
        com.androidnetworking.common.ANRequest downloader = builder.build();
        downloader.setDownloadProgressListener(new DownloadProgressListener(this));
        downloader.startDownload(new DownloadResultListener(this));
    }

    public void start() {
        // Check whether gif file with same name exists
        File file = new File(filePath);
        // Only a non-empty file counts as already downloaded; an empty file is downloaded again.
        if (file.exists()
            && file.length() > 0) {

            dialog.dismiss();
            if (listener != null) {
                listener.onDownloaded(filePath);
            }
        } else if (useAppDir
            && url.toLowerCase().contains("giphy.com/gifs/")) {

            // The id is the text after the last hyphen, so ".../gifs/funny-cat-abc123" gives
            // "abc123". A URL ending in "-" gives an empty id and aborts, and a URL with no hyphen
            // uses the whole string as the id.
            int delimiter = url.lastIndexOf('-');
            String id = url.substring(delimiter + 1);
            if (!TextUtils.isEmpty(id)) {
                com.giphy.sdk.core.network.api.GPHApiClient client = new com.giphy.sdk.core.network.api.GPHApiClient("YOUR_GIPHY_API_KEY");
                client.gifById(id, new GiphyUrlCallback(this));
            } else {
                abort();
            }
        } else {
            download(url);
        }
    }
}
