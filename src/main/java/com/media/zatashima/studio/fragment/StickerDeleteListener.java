package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.decoration.StickerItem;
import com.media.zatashima.studio.decoration.StickerView;

/**
 * Keeps the deco list and layout in step after a sticker is deleted.
 */
class StickerDeleteListener implements StickerView.OnStickDelListener{

    final EditFragment owner;

    StickerDeleteListener(EditFragment fragment){
        owner = fragment;
    }

    @Override
    public void onStickDeleted(StickerItem item) {
        owner.decoListAdapter.notifyDataSetChanged();
        owner.updateDecorationList();
    }
}
