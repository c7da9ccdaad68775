package com.media.zatashima.studio.drawing;

/**
 * After the first layout the pen panel opens, as the pen is the tool the screen starts with.
 */
class ResumeRunnable implements Runnable {
    final DrawingActivity activity;

    ResumeRunnable(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.onClick(activity.btnColor);
        }
    }
}
