package com.media.zatashima.studio.controller;

/**
 * Same mapping again: ffmpeg errors go to onError and the end of the run goes to onDone.
 */
class ExportFinishListener implements c.f.a.a.g_2 {
    final VideoFrameExtractor owner;
    final VideoFrameExtractor.FrameExtractCallback callback;

    ExportFinishListener(VideoFrameExtractor o_p, VideoFrameExtractor.FrameExtractCallback a_p) {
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
