/*
 * Forwards one libffmpeg run to a VideoFrameExtractor.FrameExtractCallback: each output line
 * reaches onError, which the callbacks use to report progress, and the end of the run reaches
 * onDone. Start, success and failure are ignored, and a null callback drops both events.
 */
package com.media.zatashima.studio.controller;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

/**
 * Same mapping as the other extraction listeners: each output line goes to onError and onFinish
 * reports completion.
 */
class ConversionFinishListener extends ExecuteBinaryResponseHandler {
    final VideoFrameExtractor owner;
    final VideoFrameExtractor.FrameExtractCallback callback;

    ConversionFinishListener(VideoFrameExtractor o_p, VideoFrameExtractor.FrameExtractCallback a_p) {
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
