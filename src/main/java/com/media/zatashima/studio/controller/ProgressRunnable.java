package com.media.zatashima.studio.controller;

/**
 * Sends thumbnail-loading progress from ThumbnailLoader to its listener as a percentage of
 * generation.
 */
class ProgressRunnable implements Runnable {

    final ThumbnailLoader owner;

    final int mode;

    ProgressRunnable(ThumbnailLoader owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (owner.loadListener != null) {
            // For example, 5 of 10 done gives 50 normally, or 0.5 × 30 + 70 = 85 in mode 4360.
            float ratio = (float) owner.completedCount.get() / owner.generation;
            // mode 4360 reports only the last 30 percent of the progress range
            owner.loadListener.onValueChanged(mode != 4360 ? ratio * 100.0f : ratio * 30.0f + 70.0f);
        }
    }
}
