/*
 * Refreshes the activity's current fragment; CompressResultTask posts it after a delay, and the
 * owner's request context must be a StudioActivity.
 */
package com.media.zatashima.studio.utils;

import com.media.zatashima.studio.StudioActivity;

class ResultRefreshRunnable implements Runnable {
    final CompressResultTask owner;

    ResultRefreshRunnable(CompressResultTask onCompleteListener) {
        owner = onCompleteListener;
    }

    @Override
    public void run() {
        ((StudioActivity) owner.request.context).getCurrentFragment().refresh();
    }
}
