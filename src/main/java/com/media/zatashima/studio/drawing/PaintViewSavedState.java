/*
 * Carries a paint view's path items and its width and height through Android's saved-state Parcel,
 * on top of the View base state. The writer and the Parcel constructor must handle the same fields
 * in the same order: base state, typed PathItem list, width, height.
 */
package com.media.zatashima.studio.drawing;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

/**
 * 현재 PaintView의 메모리를 ArrayList로 직렬화 하기 위해 사용
 */
public class PaintViewSavedState extends View.BaseSavedState {
    /**
     * Android finds this static field by the name CREATOR when it rebuilds the state from a
     * Parcel.
     */
    public static final Parcelable.Creator<PaintViewSavedState> CREATOR = new SavedStateCreator();
    private ArrayList<PathItem> items;
    private int width;
    private int height;

    PaintViewSavedState(Parcel source){
        super(source);
        // If reading fails partway, the exception is only printed, and fields not yet read keep
        // their defaults of a null list and zero size.
        try {
            this.items = source.createTypedArrayList(PathItem.CREATOR);
            this.width = source.readInt();
            this.height = source.readInt();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public PaintViewSavedState(Parcelable superState, ArrayList<PathItem> items, int width, int height) {
        super(superState);
        this.items = items;
        this.width = width;
        this.height = height;
    }


    public ArrayList<PathItem> getItems() {
        return items;
    }

    int getHeight() {
        return height;
    }

    int getWidth() {
        return width;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(items);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
