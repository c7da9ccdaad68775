/*
 * Debounces a DiscreteSeekBar: each change the user makes becomes a message to MainFragment's
 * progressHandler.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

class OverlaySeekDelayListener implements DiscreteSeekBar.OnProgressChangeListener {

    final MainFragment owner;

    OverlaySeekDelayListener(MainFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar sb) {
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar sb, int val, boolean fromUser) {
        // Changes made by code are ignored. Clearing every pending message first means only the
        // last value set within 15 ms is delivered, carried in msg.what.
        if (owner.progressHandler != null && fromUser) {
            owner.progressHandler.removeCallbacksAndMessages(null);
            owner.progressHandler.sendEmptyMessageDelayed(val, 15);
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar sb) {
    }
}
