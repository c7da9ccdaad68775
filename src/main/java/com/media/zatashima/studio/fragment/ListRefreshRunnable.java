/*
 * Asks the share fragment's pager list to invalidate its item decorations, so they are measured
 * and drawn again.
 */
package com.media.zatashima.studio.fragment;

class ListRefreshRunnable implements Runnable {

    private final ShareImageFragment fragment;

    ListRefreshRunnable(ShareImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.viewPager.invalidateItemDecorations();
    }
}
