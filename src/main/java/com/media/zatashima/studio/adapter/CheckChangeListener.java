/*
 * Handles the header checkbox of a date group in a PictureAdapter. A group's child count is read
 * from items, but its children are read from allItems, starting just after the header's position.
 * Changes stop at the first entry whose selection update fails.
 */
package com.media.zatashima.studio.adapter;

import android.widget.CompoundButton;

import com.media.zatashima.studio.model.FileEntry;

/**
 * Date header checkbox: checking selects every image of the group (up to the selection limit),
 * unchecking removes them; then the header's flag is recomputed.
 */
class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final PictureAdapter adapter;
    final int position;

    CheckChangeListener(PictureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        int count = adapter.items.get(position).getViewCount();
        // With count 3 and position 5, entries 6, 7 and 8 are visited, but never past the end of
        // allItems.
        for (int i = 1; i <= count && position + i < adapter.allItems.size(); i++) {
            FileEntry entry = adapter.allItems.get(position + i);
            if (checked != adapter.isSelected(entry) && !adapter.updateSelection(entry, checked)) {
                break; // the limit is reached
            }
        }
        // The full range of count rows is refreshed, even when the loop stopped early.
        adapter.notifyItemRangeChanged(position + 1, count);
        adapter.refreshItemState(position);
    }
}
