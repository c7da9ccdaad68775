/*
 * Posted with a delay by ShowResultRunnable, it calls onQuickEditFinished on the current fragment,
 * reaching the activity through owner.task.context.
 */
package com.media.zatashima.studio.utils;

import com.media.zatashima.studio.StudioActivity;

class ProgressHideRunnable implements Runnable{
    final ShowResultRunnable owner;

    ProgressHideRunnable(final ShowResultRunnable shit){
        owner=shit;
    }

    @Override
    public void run() {
        ((StudioActivity)owner.task.context).getCurrentFragment().onQuickEditFinished();
    }
}
