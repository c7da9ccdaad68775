/*
 * Rebuilds a FourthParcel by passing the Parcel to its constructor, and allocates FourthParcel
 * arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class FourthParcelCreator implements Parcelable.Creator<FourthParcel> {
    @Override
    public FourthParcel createFromParcel(Parcel parcel) {
        return new FourthParcel(parcel);
    }

    @Override
    public FourthParcel[] newArray(int size) {
        return new FourthParcel[size];
    }
}
