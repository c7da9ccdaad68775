package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.view.GLAnimateWidget;

/**
 * When the preview surface changes size, the sticker layer takes the new picture rect (on the UI
 * thread, since the call comes from the GL thread).
 */
class DrawRectUpdater implements GLAnimateWidget.OnSizeChangeListener {
    final EditFragment fragment;

    DrawRectUpdater(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSizeChanged() {
        if (fragment.stickerView != null) {
            fragment.stickerView.post(new DrawRectSyncRunnable(fragment));
        }
    }
}
