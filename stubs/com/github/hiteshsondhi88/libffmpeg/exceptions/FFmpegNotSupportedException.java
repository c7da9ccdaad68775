// Stand-in for FFmpegAndroid's com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException:
// thrown by FFmpeg.loadBinary when this machine has no ffmpeg to run.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
