/*
 * Keeps a frame loop running on the given Looper. Each MSG_NEXT_FRAME message requests a render
 * and queues the next such message on the widget's frameHandler, to arrive after widget.duration.
 */
package com.media.zatashima.studio.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AnimationHandler extends Handler {
    private final GLAnimateWidget widget;

    AnimationHandler(GLAnimateWidget w, Looper looper) { super(looper); this.widget = w; }

    @Override public void handleMessage(Message msg) {
        if (msg.what == GLAnimateWidget.MSG_NEXT_FRAME) {
            widget.requestRender();
            // Pending messages are cleared before the resend, so this path leaves at most one
            // next-frame message queued and repeated handling cannot stack up loops.
            widget.frameHandler.removeCallbacksAndMessages(null);
            widget.frameHandler.sendEmptyMessageDelayed(GLAnimateWidget.MSG_NEXT_FRAME, widget.duration);
        }
    }
}
