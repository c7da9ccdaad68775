/*
 * Starts the billing setup and then runs the activity's empty-state handling, in that order.
 */
package com.media.zatashima.studio;

class StudioActivityInitRunnable implements Runnable {
    final StudioActivity activity;

    StudioActivityInitRunnable(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initBilling();
        activity.onEmpty();
    }
}
