package com.media.zatashima.studio.controller;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

/**
 * Same mapping again: ffmpeg output lines go to onError and the end of the run goes to onDone.
 */
class ExportFinishListener extends ExecuteBinaryResponseHandler {
    final VideoFrameExtractor owner;
    final VideoFrameExtractor.FrameExtractCallback callback;

    ExportFinishListener(VideoFrameExtractor o_p, VideoFrameExtractor.FrameExtractCallback a_p) {
        owner = o_p;
        callback = a_p;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(String s) {

    }

    @Override
    public void onProgress(String s) {
        if (callback != null)
            callback.onError();
    }

    @Override
    public void onSuccess(String s) {

    }

    @Override
    public void onFinish() {
        if (callback != null)
            callback.onDone();
    }
}
