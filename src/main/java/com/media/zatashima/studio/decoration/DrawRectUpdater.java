/*
 * Invalidates the sticker view so it redraws on its next pass; it holds no state beyond the view.
 */
package com.media.zatashima.studio.decoration;

/**
 * Redraws the sticker layer once a new picture rect is set.
 */
class DrawRectUpdater implements Runnable {
    final StickerView view;

    DrawRectUpdater(StickerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
