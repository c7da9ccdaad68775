package com.media.zatashima.studio.fragment;

/**
 * Starts the host's delete task for the selected items when run.
 */
class LoadTaskRunnable implements Runnable {

    private final MainFragment host;

    LoadTaskRunnable(MainFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.new DeleteSelectedTask().execute();
    }
}
