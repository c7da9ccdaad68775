/*
 * Runnable that passes a scanned file list to MainFragment.fadeOutList, reaching the fragment
 * through the GifFileScanCallback that posts it to the UI thread.
 */
package com.media.zatashima.studio.fragment;

import java.util.ArrayList;

class ArrayListUpdateRunnable implements Runnable{

    final GifFileScanCallback owner;
    final ArrayList list;

    ArrayListUpdateRunnable(GifFileScanCallback scanCallback, ArrayList list){
        owner = scanCallback;
        this.list = list;
    }

    @Override
    public void run() {
        owner.owner.fadeOutList(list);
    }
}
