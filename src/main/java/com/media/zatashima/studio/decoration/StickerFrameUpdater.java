/*
 * Stores the shown frame index on the view and redraws only when it changes; postInvalidate is
 * needed because the call comes from the GL thread.
 */
package com.media.zatashima.studio.decoration;

/**
 * Told by the preview (on its GL thread) which frame it shows: the sticker layer follows it, so
 * only the stickers of that frame are drawn.
 */
class StickerFrameUpdater implements StickerView.OnFrameUpdateListener {
    final StickerView view;

    StickerFrameUpdater(StickerView view) {
        this.view = view;
    }

    @Override
    public void onFrameUpdate(int i) {
        if (view.frameIndex != i) {
            view.frameIndex = i;
            view.postInvalidate();
        }
    }
}
