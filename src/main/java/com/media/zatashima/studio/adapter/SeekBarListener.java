/*
 * Turns the alpha seek bar's progress of 0 to 100 into a text alpha of 0 to 255 and notifies the
 * page listener. It does this while the user drags and again when the drag ends.
 */
package com.media.zatashima.studio.adapter;

import android.widget.SeekBar;

import com.media.zatashima.studio.view.AlphaSeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AddTextPagerAdapter editor;

    SeekBarListener(AddTextPagerAdapter editor) {
        this.editor = editor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (fromUser) {
            if (seekBar instanceof AlphaSeekBar && editor.textInfo != null) {
                // Progress 50 gives 127.5, which is truncated to 127; progress 100 gives 255.
                editor.textInfo.setTextAlpha((int) (progress / 100d * 255d));
            }

            if (editor.pageListener != null) editor.pageListener.onTextInfoChanged(editor.textInfo);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reapplies the final position on release, whether or not the last progress change came
        // from the user.
        if (seekBar instanceof AlphaSeekBar) {
            if (editor.textInfo != null) {
                editor.textInfo.setTextAlpha((int) (seekBar.getProgress() / 100d * 255d));
            }
        }

        if (editor.pageListener != null) editor.pageListener.onTextInfoChanged(editor.textInfo);
    }
}
