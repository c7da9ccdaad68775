/*
 * Parcelable factory for DownloadProgress that rebuilds an instance through its Parcel constructor
 * and allocates typed arrays of the requested size.
 */
package com.media.zatashima.studio.giphy.download;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadProgressCreator implements Parcelable.Creator<DownloadProgress> {

    @Override
    public DownloadProgress createFromParcel(Parcel source) {
        return new DownloadProgress(source);
    }

    @Override
    public DownloadProgress[] newArray(int size) {
        return new DownloadProgress[size];
    }
}
