/*
 * Carries no state across a Parcel: the Parcel constructor reads nothing, matching the empty
 * writeToParcel, so the read position stays where the writer left it.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable whose fields no caller names: it writes nothing and FifthParcelCreator rebuilds it.
 */
final class FifthParcel implements Parcelable {
    public static final Parcelable.Creator<FifthParcel> CREATOR = new FifthParcelCreator();

    FifthParcel(Parcel parcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
