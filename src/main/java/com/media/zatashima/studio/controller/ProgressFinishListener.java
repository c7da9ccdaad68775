package com.media.zatashima.studio.controller;

/**
 * Turns one ffmpeg run into a single onDone or onError call on the extraction callback; c is the
 * error path.
 */
class ProgressFinishListener implements c.f.a.a.g_2 {
    final VideoFrameExtractor owner;
    final VideoFrameExtractor.FrameExtractCallback callback;

    ProgressFinishListener(VideoFrameExtractor o_p, VideoFrameExtractor.FrameExtractCallback a_p) {
        owner = o_p;
        callback = a_p;
    }

    @Override
    public void a() {

    }

    @Override
    public void b(String s) {

    }

    @Override
    public void c(String s) {
        if (callback != null)
            callback.onError();
    }

    @Override
    public void d(String s) {

    }

    @Override
    public void onFinish() {
        if (callback != null)
            callback.onDone();
    }
}
