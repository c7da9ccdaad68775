/*
 * Posted with a delay by ShowLdResultRunnable, it calls onQuickEditFinished on the current
 * fragment, reaching the activity through owner.task.context.
 */
package com.media.zatashima.studio.utils;

import com.media.zatashima.studio.StudioActivity;

class ProgressHideRunnableLd implements Runnable{
    final ShowLdResultRunnable owner;

    ProgressHideRunnableLd(final ShowLdResultRunnable shit){
        owner=shit;
    }

    @Override
    public void run() {
        ((StudioActivity)owner.task.context).getCurrentFragment().onQuickEditFinished();
    }
}
