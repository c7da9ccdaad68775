/*
 * Holds one entry of an effects list: its display label, the filter type it applies, its position
 * and whether it is enabled. Only the checked flag can change after construction, and it starts
 * false.
 */
package com.media.zatashima.studio.model;

import com.media.zatashima.studio.utils.FilterFactory;

public class EffectItem {
    private int index;
    private String label;
    private FilterFactory.FilterType filter;
    private boolean enabled = false, checked = false;

    public EffectItem(String title, FilterFactory.FilterType filter, int pos, boolean enabled) {
        this.label = title;
        this.filter = filter;
        this.index = pos;
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIndex() {
        return index;
    }

    public FilterFactory.FilterType getFilter() {
        return filter;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isChecked() {
        return checked;
    }
}
