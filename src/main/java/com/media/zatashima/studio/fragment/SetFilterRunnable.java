/*
 * Applies the effect at a list position to the preview. It looks up that entry in the owner's
 * effectItems and passes its filter to animateWidget; a position outside the list throws.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.model.EffectItem;

/* Gif 미리보기 필터 적용 */
class SetFilterRunnable implements Runnable {
    final ItemSelectListener parent;
    final int position;

    SetFilterRunnable(ItemSelectListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void run() {
        EffectItem item = (EffectItem) parent.owner.effectItems.get(this.position);
        parent.owner.animateWidget.setFilter(item.getFilter());
    }
}
