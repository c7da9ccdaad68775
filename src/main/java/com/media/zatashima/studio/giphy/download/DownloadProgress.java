/*
 * Parcelable value holder of three ints, filled through setters and written to a Parcel in a fixed
 * order so an equal object can be rebuilt from it.
 */
package com.media.zatashima.studio.giphy.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of a running GIF download: total and downloaded megabytes and the percentage.
 */
public class DownloadProgress implements Parcelable {

    /**
     * Parcelable requires this static CREATOR field; DownloadProgressCreator builds the instances
     * on the reading side.
     */
    public static final Parcelable.Creator<DownloadProgress> CREATOR = new DownloadProgressCreator();

    private int totalMb;
    private int downloadedMb;
    private int percent;

    public DownloadProgress() {
    }

    /**
     * Read order must match writeToParcel: total, downloaded, percent.
     */
    DownloadProgress(Parcel in) {
        totalMb = in.readInt();
        downloadedMb = in.readInt();
        percent = in.readInt();
    }

    public void setTotalMb(int totalMb) {
        this.totalMb = totalMb;
    }

    public void setDownloadedMb(int downloadedMb) {
        this.downloadedMb = downloadedMb;
    }

    public void setPercent(int percent) {
        // No range check: any int is stored, so keeping it within 0..100 is up to the caller.
        this.percent = percent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalMb);
        dest.writeInt(downloadedMb);
        dest.writeInt(percent);
    }
}
