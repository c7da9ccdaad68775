/*
 * Nothing crosses the Parcel: writeToParcel writes no bytes, the Parcel constructor reads none,
 * and describeContents returns 0 because no file descriptor is written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable whose fields no caller names: it writes nothing and FirstParcelCreator rebuilds it.
 */
final class FirstParcel implements Parcelable {
    public static final Parcelable.Creator<FirstParcel> CREATOR = new FirstParcelCreator();

    FirstParcel(Parcel parcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
