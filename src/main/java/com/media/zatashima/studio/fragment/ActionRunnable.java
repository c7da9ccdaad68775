/*
 * Runnable that dismisses the owning GifShareFragment when it runs; it holds only that fragment
 * reference.
 */
package com.media.zatashima.studio.fragment;

class ActionRunnable implements Runnable{

    final GifShareFragment owner;

    ActionRunnable(GifShareFragment fragment){
        owner = fragment;
    }

    @Override
    public void run() {
        owner.dismiss();
    }
}
