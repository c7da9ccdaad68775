/*
 * Runs on the UI thread after a deletion and makes the text history adapter redraw every row.
 */
package com.media.zatashima.studio.adapter;

class NotifyRunnable implements Runnable{
   final  DeleteCallback owner;

    NotifyRunnable(DeleteCallback deleteCallback) {
        owner=deleteCallback;
    }

    @Override
    public void run() {
        owner.owner.owner.notifyDataSetChanged();
    }
}
