/*
 * Drives looping playback of the chosen frames in QuickEditFragment. Each play message seeks the
 * GIF to the frameIndexes entry at selectedIndex once the previous frame has been drawn, then
 * posts itself again. It works in turn with GifFrameDrawListener, which advances selectedIndex and
 * sets frameDrawn on every draw.
 */
package com.media.zatashima.studio.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class FramePlayHandler extends Handler {

    final QuickEditFragment owner;

    FramePlayHandler(QuickEditFragment fragment, Looper looper){
        super(looper);
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == QuickEditFragment.playMessage) {
            // Delay in milliseconds is the speed seek bar progress times ten, so progress 5 gives
            // 50 ms between ticks.
            int speedSeekBarValue = owner.speedSeekBar.getProgress() * 10;

            if (owner.frameDrawn) {
                // Drops any pending messages so that only the message posted below stays queued.
                owner.playHandler.removeCallbacksAndMessages(null);
                owner.frameDrawn = false;
                if (owner.gifDrawable != null && !owner.gifDrawable.isRecycled()) {
                    // selectedIndex can briefly fall outside frameIndexes; it goes back to the first entry.
                    if (owner.selectedIndex >= owner.frameIndexes.size() || owner.selectedIndex < 0)
                        owner.selectedIndex = 0;
                    // An empty frameIndexes list means no seek, but the loop keeps running.
                    if (owner.frameIndexes.size() > 0) {
                        int index = owner.frameIndexes.get(owner.selectedIndex);
                        owner.gifDrawable.seekToFrame(index);
                    }
                }
            }
            // Posted again on every tick, even when no frame has been drawn yet, so the loop keeps
            // polling until the next draw.
            owner.playHandler.sendEmptyMessageDelayed(QuickEditFragment.playMessage, speedSeekBarValue);
        }
    }
}
