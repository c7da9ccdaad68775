// Stand-in for FFmpegAndroid's com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler: a
// command handler that does nothing unless a subclass overrides it.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler implements FFmpegExecuteResponseHandler {
    @Override
    public void onSuccess(String message) {
    }

    @Override
    public void onProgress(String message) {
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
