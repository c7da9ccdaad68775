/*
 * Rebuilds PaintViewSavedState from a Parcel through its package-private Parcel constructor, and
 * makes typed arrays for Android's Parcelable machinery.
 */
package com.media.zatashima.studio.drawing;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<PaintViewSavedState> {
    public PaintViewSavedState createFromParcel(Parcel source) {
        return new PaintViewSavedState(source);
    }
    public PaintViewSavedState[] newArray(int size) {
        return new PaintViewSavedState[size];
    }
}
