/*
 * Preference whose dialog holds a NumberPicker limited to 10..500. The picker is rebuilt each time
 * the dialog opens and starts at the current value. On OK, the picked number reaches setValue only
 * if the change listener accepts it. setValue then stores the number, updates the summary and
 * calls notifyChanged.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

/**
 * Whole-number setting picked in a dialog; stored with persistInt (AppUtils reads setting_frame
 * with getInt) and shown as the summary.
 */
public class NumberPickerPreference extends DialogPreference {
    private static final int MIN_VALUE = 10;
    private static final int MAX_VALUE = 500;

    private int value;
    private NumberPicker picker;

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
    }

    @Override
    protected View onCreateDialogView() {
        picker = new NumberPicker(getContext());
        picker.setMinValue(MIN_VALUE);
        picker.setMaxValue(MAX_VALUE);
        // Scrolling stops at 10 and at 500 instead of wrapping round.
        picker.setWrapSelectorWheel(false);
        picker.setValue(value);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(picker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult && picker != null) {
            // Clearing focus ends any typing in the picker's text field, so getValue sees a number
            // that was typed in.
            picker.clearFocus();
            int newValue = picker.getValue();
            if (callChangeListener(newValue)) {
                setValue(newValue);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Reads the XML default as an int, with MIN_VALUE as the fallback.
        return a.getInt(index, MIN_VALUE);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // On restore, the stored int is read with the field's current value as fallback. Otherwise
        // the XML default is taken and stored at once.
        setValue(restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue);
    }

    public void setValue(int value) {
        this.value = value;
        persistInt(value);
        setSummary(String.valueOf(value));
        // notifyChanged makes the list redraw the row with its new summary.
        notifyChanged();
    }

    public int getValue() {
        return value;
    }
}
