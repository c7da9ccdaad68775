package com.media.zatashima.studio.utils;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.media.zatashima.studio.encoder.Encoder;

/**
 * Holds everything needed for one video encode; the encode starts only in onSuccess.
 */
final class FfmpegEncodeTask implements c.f.a.a.i {
    final Context context;
    final String inputPath;
    final String outputPath;
    final c.f.a.a.e_2 ffmpeg;
    final int totalFrames;
    final MediaExporter.Callback callback;

    FfmpegEncodeTask(final Context context, final String inputPath, final String outputPath, final c.f.a.a.e_2 ffmpeg, int totalFrames, final MediaExporter.Callback callback){
        this.context = context;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.ffmpeg = ffmpeg;
        this.totalFrames = totalFrames;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // The scale filter rounds width and height down to even values, so 301x199 becomes
        // 300x198, as yuv420p needs. "-y" overwrites an existing output.
        String[] command4 = new String[]{ Encoder.getAuthKey(context) +"", "-y", "-i", inputPath, "-c:v", "libx264", "-crf", "20", "-profile:v", "baseline", "-pix_fmt", "yuv420p", "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2", "-b:v", "500K", outputPath};
        try {
            ffmpeg.a(command4, new EncodeResponseHandler(FfmpegEncodeTask.this));
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b() {

    }

    @Override
    public void onFinish() {

    }
}
