// Stand-in for FFmpegAndroid's com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler:
// the answer to FFmpeg.loadBinary.
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler extends ResponseHandler {
    void onFailure();

    void onSuccess();
}
