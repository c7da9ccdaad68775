// Stand-in for FFmpegAndroid's com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler:
// the answers to FFmpeg.execute (each output line, then success or failure with the whole output).
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegExecuteResponseHandler extends ResponseHandler {
    void onSuccess(String message);

    void onProgress(String message);

    void onFailure(String message);
}
