/*
 * Debounces the GifShareFragment delay slider into messages on owner.handler.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

class PreviewDelaySeekListener implements DiscreteSeekBar.OnProgressChangeListener {

    final GifShareFragment owner;

    PreviewDelaySeekListener(GifShareFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar sb) {
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar sb, int val, boolean fromUser) {
        // Only changes made by the user count; removing all pending messages leaves just the
        // latest value, which is sent 15 ms later as msg.what.
        if (owner.handler != null && fromUser) {
            owner.handler.removeCallbacksAndMessages(null);
            owner.handler.sendEmptyMessageDelayed(val, 15);
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar sb) {
    }
}
