/*
 * Redraws EditFragment's sticker view whenever the deco adapter reports a range change, and skips
 * this while the view is null.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.adapter.DecoAdapter;

class InvalidateListener implements DecoAdapter.RangeChangedListener {

    final EditFragment owner;

    InvalidateListener(EditFragment fragment){
        owner = fragment;
    }

    @Override
    public void onRangeChanged() {
        if (owner.stickerView != null){
            owner.stickerView.invalidate();
        }
    }
}
