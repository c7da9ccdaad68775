/*
 * Reacts to loading the ffmpeg binary. A failure shows a toast, and success runs a command turning
 * the numbered JPEG frames in AppUtils.tempCacheDir into an H.264 video at outputPath, with
 * VideoEncodeCallback receiving the run; frameCount and startTime are carried for that callback.
 */
package com.media.zatashima.studio.utils;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import android.content.Context;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.media.zatashima.studio.encoder.Encoder;

import org.pkgit.app.asb_a.R;

// Encode data for image to video
final class VideoEncodeTask extends LoadBinaryResponseHandler {
    final Context context;
    final int frameRate;
    final int crf;
    final String outputPath;
    final FFmpeg ffmpeg;
    final int frameCount;
    final long startTime;

    VideoEncodeTask(Context ctx, int frameRate, int crf, String outputPath, FFmpeg loader, int frameCount, long startTime) {
        this.context = ctx;
        this.frameRate = frameRate;
        this.crf = crf;
        this.outputPath = outputPath;
        this.ffmpeg = loader;
        this.frameCount = frameCount;
        this.startTime = startTime;
    }

    // FFmpeg failure
    @Override
    public void onFailure() {
        Toast.makeText(context, context.getString(R.string.failure_save_as_video), Toast.LENGTH_LONG).show();
    }

    // FFmpeg finish observer
    @Override
    public void onFinish() {
    }

    // FFmpeg ready: encode the saved frames into the output video
    @Override
    public void onSuccess() {
        // img_%03d reads img_000.jpg, img_001.jpg and so on at frameRate per second, and crf sets
        // quality. The scale filter rounds each side down to even, e.g. 641x481 becomes 640x480,
        // as yuv420p needs. The first element comes from Encoder.getAuthKey.
        String[] cmd = {"" + Encoder.getAuthKey(context), "-y", "-f", "image2", "-r", "" + this.frameRate, "-i",
                AppUtils.tempCacheDir + "/img_%03d.jpg", "-c:v", "libx264", "-crf", "" + this.crf, "-profile:v",
                "baseline", "-pix_fmt", "yuv420p", "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2", "-b:v", "500K",
                "-threads", "4", this.outputPath};

        try {
            // If another command is already running, the exception is only logged and no callback
            // fires.
            ffmpeg.execute(cmd, new VideoEncodeCallback(this));
        } catch (FFmpegCommandAlreadyRunningException i) {
            i.printStackTrace();
        }
    }
}
