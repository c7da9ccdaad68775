/*
 * Scales QuickEditFragment's preview transform from a percentage slider and labels the resulting
 * output size; auto-play stays paused while the slider is dragged.
 */
package com.media.zatashima.studio.fragment;

import android.widget.TextView;

import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

class ScaleSeekListener implements DiscreteSeekBar.OnProgressChangeListener {

    final QuickEditFragment owner;
    final TextView sizeLabel;

    ScaleSeekListener(QuickEditFragment fragment, TextView sizeLabel) {
        owner = fragment;
        this.sizeLabel = sizeLabel;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar sb) {
        // Playback resumes on release only if it was playing; selectedIndex is stepped back by one
        // before the play message is sent.
        if ((owner.playing)) {
            owner.selectedIndex--;
            owner.playHandler.sendEmptyMessage(QuickEditFragment.playMessage);
        }
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser == false) return;
        // The matrix is scaled by the ratio to the previous factor, so the total scale matches the
        // slider. Moving from 100% to 50% gives 0.5/1.0 = 0.5, then from 50% to 75% gives 0.75/0.5
        // = 1.5.
        float curScaleFactor = progress / 100f;
        float diff = curScaleFactor / owner.scaleFactor;

        owner.transform.postScale(diff, diff, owner.pivot.x, owner.pivot.y);
        owner.scaleFactor = curScaleFactor;
        if (owner.gifPreview != null) {
            owner.selectedIndex--;
            owner.gifPreview.invalidate();
        }

        int w = owner.imageWidth;
        int h = owner.imageHeight;
        // An odd multiple of 90 degrees swaps width and height.
        if ((owner.rotation / 90f) % 2 != 0) {
            w = owner.imageHeight;
            h = owner.imageWidth;
        }
        w = (int) (w * curScaleFactor);
        h = (int) (h * curScaleFactor);
        // Sizes are truncated and then made even: 1000x750 at 33% gives 330x247.5, which becomes
        // 330x247 and then 330x246, shown as "33%(330x246)".
        if (w % 2 != 0) w--;
        if (h % 2 != 0) h--;
        String size = w + "x" + h;
        sizeLabel.setText(progress + "%(" + size + ")");
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar sb) {
        // Pending play messages are removed, which stops auto-advance while the thumb is held.
        if (owner.playing && owner.playHandler.hasMessages(QuickEditFragment.playMessage)) {
            owner.playHandler.removeMessages(QuickEditFragment.playMessage);
        }
    }
}
