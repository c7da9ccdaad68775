/*
 * Couples a list position with a selection flag; only the flag can change after construction.
 */
package com.media.zatashima.studio.model;

public class SelectablePosition {
    private int position;
    private boolean selected = false;

    public SelectablePosition(int pos, boolean selected) {
        this.position = pos;
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
