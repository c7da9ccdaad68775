package com.media.zatashima.studio.fragment;

/**
 * Dismisses the share fragment after a GIF export completes.
 */
class ProcessCompleteRunnable implements Runnable{

    final SaveClickListener2 owner;

    ProcessCompleteRunnable(SaveClickListener2 saveListener){
        owner = saveListener;
    }

    @Override
    public void run() {
        owner.owner.delayedDismiss();
    }
}
