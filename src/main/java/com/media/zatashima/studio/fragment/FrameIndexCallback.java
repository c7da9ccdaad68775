/*
 * Handler callback that reads each message's what field as a 1-based frame number. It shows that
 * number and seeks the preview GIF to the matching 0-based frame.
 */
package com.media.zatashima.studio.fragment;

import android.os.Handler;
import android.os.Message;

class FrameIndexCallback implements Handler.Callback{

    final MainFragment owner;

    FrameIndexCallback(MainFragment fragment){
        owner = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        //update movie position here
        owner.countText.setText(String.valueOf(msg.what));
        // The counter text still updates when the drawable is missing or recycled; only the seek
        // is skipped.
        if (owner.gifDrawable != null && !owner.gifDrawable.isRecycled()) {
            owner.gifDrawable.seekToFrame(msg.what - 1);
            // The same 0-based value is kept as previewFrameIndex; message 1 gives frame 0.
            owner.previewFrameIndex = msg.what - 1;
        }
        return true;
    }
}
