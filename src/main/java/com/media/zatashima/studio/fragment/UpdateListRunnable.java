/*
 * When run, this passes the list captured at construction to fadeOutList on the owner of the given
 * SavedGifScanTask.
 */
package com.media.zatashima.studio.fragment;

import java.util.ArrayList;

class UpdateListRunnable implements Runnable {
    final SavedGifScanTask parent;
    final ArrayList list;

    UpdateListRunnable(SavedGifScanTask parent, ArrayList list) {
        this.parent = parent;
        this.list = list;
    }

    @Override
    public void run() {
        parent.owner.fadeOutList(list);
    }
}
