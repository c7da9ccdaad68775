/*
 * Immutable Parcelable record of one image rendition, a URL and its pixel size; instances come
 * only from a Parcel through CREATOR and are written back in the same order.
 */
package com.media.zatashima.studio.gipphy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One rendition of a Giphy GIF: its URL and size. Images holds three of them.
 */
public class Image implements Parcelable {
    public final String url;
    public final int width;
    public final int height;

    /**
     * Read order must match writeToParcel: url, width, height.
     */
    protected Image(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * Static creator the Parcelable mechanism looks up by name; newArray serves typed arrays of
     * Image.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Only the URL, which is null when the parcel held a null string.
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
