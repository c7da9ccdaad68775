/*
 * Rebuilds a FifthParcel by passing the Parcel to its constructor, and allocates FifthParcel
 * arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class FifthParcelCreator implements Parcelable.Creator<FifthParcel> {
    @Override
    public FifthParcel createFromParcel(Parcel parcel) {
        return new FifthParcel(parcel);
    }

    @Override
    public FifthParcel[] newArray(int size) {
        return new FifthParcel[size];
    }
}
