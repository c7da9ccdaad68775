/*
 * Debounces QuickEditFragment's delay slider into messages on owner.handler.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

class SeekDelayListener implements DiscreteSeekBar.OnProgressChangeListener {

    final QuickEditFragment owner;

    SeekDelayListener(QuickEditFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar sb) {
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar sb, int val, boolean fromUser) {
        // User changes only; all pending messages are cleared so that the last value within 15 ms
        // arrives as msg.what.
        if (owner.handler != null && fromUser) {
            owner.handler.removeCallbacksAndMessages(null);
            owner.handler.sendEmptyMessageDelayed(val, 15);
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar sb) {
    }
}
