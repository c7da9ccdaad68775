package com.media.zatashima.studio.controller;

/**
 * Same mapping as the other extraction listeners: c reports an error and onFinish reports
 * completion.
 */
class ConversionFinishListener implements c.f.a.a.g_2 {
    final VideoFrameExtractor owner;
    final VideoFrameExtractor.FrameExtractCallback callback;

    ConversionFinishListener(VideoFrameExtractor o_p, VideoFrameExtractor.FrameExtractCallback a_p) {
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
