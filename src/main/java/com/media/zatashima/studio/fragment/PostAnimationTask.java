/*
 * Runs after the grid appears. It dismisses the main fragment's loading dialog if there is one,
 * and shows the long-press tip only when the item list is non-null and non-empty.
 */
package com.media.zatashima.studio.fragment;

class PostAnimationTask implements Runnable {
    final GridAnimationListener owner;

    PostAnimationTask(GridAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.owner.loadingDialog != null) {
            owner.owner.loadingDialog.dismiss();
        }
        if(owner.items != null && owner.items.size() > 0) {
            owner.owner.showLongPressTip();
        }
    }
}
