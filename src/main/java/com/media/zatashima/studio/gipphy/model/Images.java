/*
 * Wraps three Image renditions (downsized, downsized still, original) so they can be passed
 * through an Android Parcel. The protected constructor and writeToParcel must keep the same field
 * order, because a Parcel is read back strictly in the order it was written.
 */
package com.media.zatashima.studio.gipphy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Images implements Parcelable {
    public final Image downsized;
    public final Image downsized_still;
    public final Image original;

    protected Images(Parcel in) {
        // Read order must match writeToParcel: downsized, then downsized_still, then original.
        downsized = (Image)in.readParcelable(Image.class.getClassLoader());
        downsized_still = (Image)in.readParcelable(Image.class.getClassLoader());
        original = (Image)in.readParcelable(Image.class.getClassLoader());
    }

    public static final Creator<Images> CREATOR = new Creator<Images>() {
        @Override
        public Images createFromParcel(Parcel in) {
            return new Images(in);
        }

        @Override
        public Images[] newArray(int size) {
            return new Images[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // Joins the three renditions with underscores, with the still image first.
        return downsized_still.toString() +
                "_" + downsized.toString() +
                "_" + original.toString();
    }

    @Override
    public void writeToParcel( Parcel dest, int flags) {
        dest.writeParcelable(downsized, flags);
        dest.writeParcelable(downsized_still, flags);
        dest.writeParcelable(original, flags);
    }
}
