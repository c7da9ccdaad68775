/*
 * Links the sticker view to the animate widget: the sticker view takes the widget's current draw
 * rect, and the widget gets the sticker view's frame-update callback.
 */
package com.media.zatashima.studio.fragment;

class DrawRectSyncRunnable implements Runnable {
    final EditFragment fragment;

    DrawRectSyncRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (this.fragment.animateWidget != null && this.fragment.stickerView != null) {
            this.fragment.stickerView.setDrawRect(this.fragment.animateWidget.getDrawRect());
            this.fragment.animateWidget.setOnFrameUpdate(this.fragment.stickerView.getOnFrameUpdate());
        }
    }
}
