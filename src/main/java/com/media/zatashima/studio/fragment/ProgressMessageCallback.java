/*
 * Handler callback that reads each message's what field as a 1-based frame number. It shows the
 * number, seeks the GIF to the 0-based frame and records that frame through
 * QuickEditFragment.selectFrameIndex.
 */
package com.media.zatashima.studio.fragment;

import android.os.Handler;
import android.os.Message;

class ProgressMessageCallback implements Handler.Callback{

    final QuickEditFragment owner;

    ProgressMessageCallback(QuickEditFragment fragment){
        owner = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        //update movie position here
        owner.countText.setText(String.valueOf(msg.what));
        // Only the counter changes when the drawable is missing or recycled; message 1 seeks to
        // frame 0.
        if (owner.gifDrawable != null && !owner.gifDrawable.isRecycled()) {
            owner.gifDrawable.seekToFrame(msg.what - 1);
            QuickEditFragment.selectFrameIndex(owner, msg.what - 1);
        }
        return true;
    }
}
