/*
 * Runnable posted by DelayedActionDialogListener that starts a new inner DeleteSelectedTask on the
 * fragment reached through the listener's delegate.
 */
package com.media.zatashima.studio.fragment;

class DelayedTaskRunnable implements Runnable {
    final DelayedActionDialogListener parent;

    DelayedTaskRunnable(DelayedActionDialogListener delayedActionDialogListener) {
        this.parent = delayedActionDialogListener;
    }

    public void run() {
        this.parent.delegate.fragment.new DeleteSelectedTask().execute(new Void[0]);
    }
}
