/*
 * Treats an incoming message's what as a 1-based position. It shows the number in countText and
 * selects the matching 0-based frame on animateWidget.
 */
package com.media.zatashima.studio.fragment;

import android.os.Handler;
import android.os.Message;

class PageIndexCallback implements Handler.Callback {
    final EditFragment fragment;

    PageIndexCallback(EditFragment editFragment) {
        this.fragment = editFragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        // For example, a what of 5 shows "5" and calls setCurrentIndex(4). The label updates even
        // when animateWidget is null.
        this.fragment.countText.setText(String.valueOf(message.what));
        if (this.fragment.animateWidget != null) {
            this.fragment.animateWidget.setCurrentIndex(message.what - 1);
        }
        return true;
    }
}
