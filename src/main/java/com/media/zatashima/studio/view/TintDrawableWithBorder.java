/*
 * StateListDrawable that shows the same drawable in every state and recolors it with a SRC_ATOP
 * color filter: selectedColor when selected or pressed, normalColor otherwise.
 */
package com.media.zatashima.studio.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class TintDrawableWithBorder extends StateListDrawable {

    private int selectedColor;
    private int normalColor;

    public TintDrawableWithBorder(Drawable d, int selectedColor, int normalColor) {
        super();

        this.selectedColor = selectedColor;
        this.normalColor = normalColor;

        addState(new int[]{android.R.attr.state_selected}, d);
        addState(new int[]{android.R.attr.state_pressed}, d);
        addState(new int[]{}, d);
    }

    /**
     * Returning true makes the framework pass state changes to onStateChange even though all
     * states hold the same drawable.
     */
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean stateFound = false;

        for(int state : states)
            if(state == android.R.attr.state_selected || state == android.R.attr.state_pressed)
                stateFound = true;

        int tint = stateFound ? selectedColor : normalColor;
        // SRC_ATOP paints the tint only where the drawable is opaque, keeping its shape.
        super.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);

        return super.onStateChange(states);
    }

}
