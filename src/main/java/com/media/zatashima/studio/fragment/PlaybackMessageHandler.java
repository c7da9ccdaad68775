/*
 * Handler callback that shows a seek value as a count label and moves the GIF to the matching
 * frame.
 */
package com.media.zatashima.studio.fragment;

import android.os.Handler;
import android.os.Message;

class PlaybackMessageHandler implements Handler.Callback {

    final GifShareFragment owner;

    PlaybackMessageHandler(GifShareFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The label always updates, and the frame moves only when the drawable exists and is not
        // recycled.
        owner.countText.setText(String.valueOf(msg.what));
        // The label updates even when the drawable is missing or recycled.
        if (owner.gifDrawable == null || owner.gifDrawable.isRecycled()) return true;
        // A what of 5 shows "5", seeks to frame index 4 and sets initialProgress to 3.
        owner.initialProgress = msg.what - 2;
        owner.gifDrawable.seekToFrame(msg.what - 1);
        return true;
    }
}
