package com.media.zatashima.studio;

/**
 * Loader callbacks here take no action on success, finish or the other event.
 */
class FFmpegLoadListener implements c.f.a.a.i {
    final StudioActivityStartupRunnable owner;

    FFmpegLoadListener(StudioActivityStartupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void b() {}
}
