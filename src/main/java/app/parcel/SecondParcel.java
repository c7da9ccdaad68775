/*
 * The write and read sides match at zero bytes: writeToParcel adds nothing and the Parcel
 * constructor takes nothing, while describeContents reports no special objects.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable whose fields no caller names: it writes nothing and SecondParcelCreator rebuilds it.
 */
final class SecondParcel implements Parcelable {
    public static final Parcelable.Creator<SecondParcel> CREATOR = new SecondParcelCreator();

    SecondParcel(Parcel parcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
