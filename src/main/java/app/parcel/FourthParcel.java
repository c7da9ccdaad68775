/*
 * Stateless round trip: the constructor taking a Parcel consumes nothing, mirroring the empty
 * writeToParcel, so later values in the same Parcel are read from the right offset.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable whose fields no caller names: it writes nothing and FourthParcelCreator rebuilds it.
 */
final class FourthParcel implements Parcelable {
    public static final Parcelable.Creator<FourthParcel> CREATOR = new FourthParcelCreator();

    FourthParcel(Parcel parcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
