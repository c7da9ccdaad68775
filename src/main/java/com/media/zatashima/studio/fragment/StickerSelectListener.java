/*
 * When a text sticker is opened for editing, keeps it as editingSticker and opens the add-text
 * panel. It then loads the sticker's text data into that panel's adapter and refreshes the
 * decoration adapter and list.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.decoration.StickerItem;
import com.media.zatashima.studio.decoration.StickerView;

class StickerSelectListener implements StickerView.OnEditTextListener {
    final EditFragment owner;

    StickerSelectListener(EditFragment owner2) {
        this.owner = owner2;
    }

    public void onEditText(StickerItem stickerItem) {
        this.owner.editingSticker = stickerItem;
        this.owner.showAddText();
        this.owner.addTextAdapter.setTextInfo(stickerItem.getTextData());
        if (this.owner.decoListAdapter != null) {
            this.owner.decoListAdapter.notifyDataSetChanged();
        }
        this.owner.updateDecorationList();
    }
}
