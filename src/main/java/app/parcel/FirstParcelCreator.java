/*
 * Rebuilds a FirstParcel by passing the Parcel to its constructor, and allocates FirstParcel
 * arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class FirstParcelCreator implements Parcelable.Creator<FirstParcel> {
    @Override
    public FirstParcel createFromParcel(Parcel parcel) {
        return new FirstParcel(parcel);
    }

    @Override
    public FirstParcel[] newArray(int size) {
        return new FirstParcel[size];
    }
}
