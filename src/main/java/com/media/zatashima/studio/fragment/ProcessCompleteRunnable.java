/*
 * Runnable that calls delayedDismiss on the fragment held by the owning GifShareSaveClickListener.
 */
package com.media.zatashima.studio.fragment;

class ProcessCompleteRunnable implements Runnable{

    final GifShareSaveClickListener owner;

    ProcessCompleteRunnable(GifShareSaveClickListener saveListener){
        owner = saveListener;
    }

    @Override
    public void run() {
        owner.owner.delayedDismiss();
    }
}
