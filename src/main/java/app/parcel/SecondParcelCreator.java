/*
 * Rebuilds a SecondParcel by passing the Parcel to its constructor, and allocates SecondParcel
 * arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class SecondParcelCreator implements Parcelable.Creator<SecondParcel> {
    @Override
    public SecondParcel createFromParcel(Parcel parcel) {
        return new SecondParcel(parcel);
    }

    @Override
    public SecondParcel[] newArray(int size) {
        return new SecondParcel[size];
    }
}
