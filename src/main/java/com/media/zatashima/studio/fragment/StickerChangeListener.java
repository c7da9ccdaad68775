/*
 * After stickers are reordered, refreshes EditFragment's decoration list adapter so its rows
 * follow the new order; skipped while that adapter is null.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.decoration.StickerView;

class StickerChangeListener implements StickerView.OnReorderListener {
    final EditFragment owner;

    StickerChangeListener(EditFragment owner2) {
        this.owner = owner2;
    }

    public void onReorder() {
        if (this.owner.decoListAdapter != null) {
            this.owner.decoListAdapter.notifyDataSetChanged();
        }
    }
}
