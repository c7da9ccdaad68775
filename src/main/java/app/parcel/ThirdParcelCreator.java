/*
 * Rebuilds a ThirdParcel by passing the Parcel to its constructor, and allocates ThirdParcel
 * arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class ThirdParcelCreator implements Parcelable.Creator<ThirdParcel> {
    @Override
    public ThirdParcel createFromParcel(Parcel parcel) {
        return new ThirdParcel(parcel);
    }

    @Override
    public ThirdParcel[] newArray(int size) {
        return new ThirdParcel[size];
    }
}
