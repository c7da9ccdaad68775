// Stand-in for Fast Android Networking's com.androidnetworking.interfaces.DownloadListener
// (not served here). Called once on the main thread when a download ends, unless it was cancelled.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError error);
}
