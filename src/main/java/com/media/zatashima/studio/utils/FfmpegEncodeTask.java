/*
 * Loader callback that starts the video encode once the ffmpeg binary has loaded. onSuccess runs
 * ffmpeg on inputPath to write an H.264 file at outputPath and hands the run to an
 * EncodeResponseHandler. That handler reads context, inputPath, totalFrames and callback from this
 * object to report progress and completion.
 */
package com.media.zatashima.studio.utils;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.media.zatashima.studio.encoder.Encoder;

final class FfmpegEncodeTask extends LoadBinaryResponseHandler {
    final Context context;
    final String inputPath;
    final String outputPath;
    final FFmpeg ffmpeg;
    final int totalFrames;
    final MediaExporter.Callback callback;

    FfmpegEncodeTask(final Context context, final String inputPath, final String outputPath, final FFmpeg ffmpeg, int totalFrames, final MediaExporter.Callback callback){
        this.context = context;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.ffmpeg = ffmpeg;
        this.totalFrames = totalFrames;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // The scale filter rounds each dimension down to an even number, e.g. 301x199 becomes
        // 300x198; the first element is Encoder.getAuthKey's result as a string.
        String[] command4 = new String[]{ Encoder.getAuthKey(context) +"", "-y", "-i", inputPath, "-c:v", "libx264", "-crf", "20", "-profile:v", "baseline", "-pix_fmt", "yuv420p", "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2", "-b:v", "500K", outputPath};
        try {
            ffmpeg.execute(command4, new EncodeResponseHandler(FfmpegEncodeTask.this));
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onFinish() {

    }
}
