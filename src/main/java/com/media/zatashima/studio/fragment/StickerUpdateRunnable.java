/*
 * Runnable posted after a completed removal to update EditFragment's sticker view. It copies the
 * animate widget's draw rectangle and passes the removed index and the current item count. Nothing
 * happens while the view is null.
 */
package com.media.zatashima.studio.fragment;

class StickerUpdateRunnable implements Runnable{

    final UndoActionListener owner;

    StickerUpdateRunnable(UndoActionListener undoListener){
        owner = undoListener;
    }

    @Override
    public void run() {
        if (owner.owner.owner.stickerView != null) {
            owner.owner.owner.stickerView.setDrawRect(owner.owner.owner.animateWidget.getDrawRect());
            owner.owner.owner.stickerView.setStickerSize(owner.index, owner.owner.owner.mediaItems.size());
        }
    }
}
