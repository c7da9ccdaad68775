// Stand-in for Fast Android Networking's com.androidnetworking.interfaces.DownloadProgressListener
// (not served here). Called on the main thread while a download runs.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    // totalBytes is the response's Content-Length, -1 when the server does not send one
    void onProgress(long bytesDownloaded, long totalBytes);
}
