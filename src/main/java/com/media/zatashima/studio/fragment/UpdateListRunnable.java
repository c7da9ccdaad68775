package com.media.zatashima.studio.fragment;

import java.util.ArrayList;

class UpdateListRunnable implements Runnable {
    final GifLoadTask2 parent;
    final ArrayList list;

    UpdateListRunnable(GifLoadTask2 parent, ArrayList list) {
        this.parent = parent;
        this.list = list;
    }

    @Override
    public void run() {
        // This runs on whichever thread posted it, so the list is handed over as is.
        parent.owner.fadeOutList(list);
    }
}
