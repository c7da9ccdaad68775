/*
 * StateListDrawable that holds one drawable for every state and switches a colour filter on it in
 * onStateChange.
 */
package com.media.zatashima.studio.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * One-colour sibling of TintDrawableWithBorder: the drawable takes the colour while its view is
 * selected or pressed and shows its own colours otherwise.
 */
public class TintedDrawable extends StateListDrawable {

    private final int color;

    public TintedDrawable(Drawable d, int color) {
        super();
        this.color = color;
        addState(new int[]{android.R.attr.state_selected}, d);
        addState(new int[]{android.R.attr.state_pressed}, d);
        // The empty state set matches every state, so it has to come after the other two for them
        // to count.
        addState(new int[]{}, d);
    }

    @Override
    public boolean isStateful() {
        // Always stateful, so views pass their state changes on to it.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean stateFound = false;
        for (int state : states) {
            // Either selected or pressed is enough.
            if (state == android.R.attr.state_selected || state == android.R.attr.state_pressed) {
                stateFound = true;
            }
        }
        if (stateFound) {
            // SRC_ATOP paints the colour only where the drawable already has pixels, so its shape
            // stays.
            super.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            super.clearColorFilter();
        }
        // The base call still runs, so the state list picks its child and reports whether anything
        // changed.
        return super.onStateChange(states);
    }
}
