/*
 * Holds no fields, so its Parcel form is empty on both sides; the two sides must keep matching if
 * a field is ever written, or the reads that follow shift.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable whose fields no caller names: it writes nothing and ThirdParcelCreator rebuilds it.
 */
final class ThirdParcel implements Parcelable {
    public static final Parcelable.Creator<ThirdParcel> CREATOR = new ThirdParcelCreator();

    ThirdParcel(Parcel parcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
