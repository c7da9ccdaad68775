/*
 * Media-scan completion listener whose callback does nothing with the scanned path or URI.
 */
package com.media.zatashima.studio.utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
