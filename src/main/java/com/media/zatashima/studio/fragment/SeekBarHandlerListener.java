/*
 * Forwards user drags of a seek bar to the edit fragment's handler as delayed messages whose what
 * is the progress value.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

class SeekBarHandlerListener implements DiscreteSeekBar.OnProgressChangeListener {
    final EditFragment fragment;

    SeekBarHandlerListener(EditFragment editFragment) {
        this.fragment = editFragment;
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean z) {
        // Clearing pending messages before each post makes this a 15 ms debounce: a new value
        // cancels the previous one if it arrives within 15 ms. Changes whose boolean argument is
        // false are ignored.
        if (this.fragment.handler != null && z) {
            this.fragment.handler.removeCallbacksAndMessages(null);
            this.fragment.handler.sendEmptyMessageDelayed(i, 15);
        }
    }
}
