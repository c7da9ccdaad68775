/*
 * Posted with a delay by ShowEditedResultRunnable, it tells the current fragment that the edit
 * finished, reaching the activity through owner.owner.context.
 */
package com.media.zatashima.studio.utils;

import com.media.zatashima.studio.StudioActivity;

class ProgressHideAfterEdit implements Runnable{
    final ShowEditedResultRunnable owner;

    ProgressHideAfterEdit(final ShowEditedResultRunnable shit){
        owner=shit;
    }

    @Override
    public void run() {
        ((StudioActivity)owner.owner.context).getCurrentFragment().onEditFinished();
    }
}
