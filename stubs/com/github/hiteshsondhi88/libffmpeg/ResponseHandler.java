// Stand-in for FFmpegAndroid's com.github.hiteshsondhi88.libffmpeg.ResponseHandler: start and end of
// a load or a command, both called on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public interface ResponseHandler {
    void onStart();

    void onFinish();
}
