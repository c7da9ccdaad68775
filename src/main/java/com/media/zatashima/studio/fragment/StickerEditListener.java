/*
 * Pauses EditFragment's animation while a sticker moves and resumes it only if it was playing
 * before. It shares the wasPlaying flag with DurationSeekListener.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.decoration.StickerView;

class StickerEditListener implements StickerView.OnMoveListener {
    final EditFragment owner;

    StickerEditListener(EditFragment owner2) {
        this.owner = owner2;
    }

    public void onMoveEnd() {
        if (this.owner.wasPlaying) {
            this.owner.animateWidget.startPlayback();
        }
    }

    public void onMoveStart() {
        this.owner.wasPlaying = this.owner.animateWidget.isPlaying();
        this.owner.animateWidget.stopPlayback();
    }
}
