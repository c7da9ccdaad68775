// Stand-in for FFmpegAndroid's com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException:
// thrown by FFmpeg.execute while another command still runs (one command at a time).
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
