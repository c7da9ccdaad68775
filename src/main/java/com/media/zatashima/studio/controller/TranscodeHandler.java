/*
 * Once the ffmpeg binary is loaded, runs one ffmpeg command that re-encodes inputPath to an H.264
 * video at outputPath. The result goes to a VideoSaveListener built from this handler.
 */
package com.media.zatashima.studio.controller;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.encoder.Encoder;

/**
 * Chained ffmpeg callback: the work starts only in onSuccess, so onFailure and onFinish stay empty.
 */
final class TranscodeHandler extends LoadBinaryResponseHandler
{
  final String inputPath;
  final String outputPath;
  final FFmpeg ffmpeg;
  final Context context;
  final int flags;

  TranscodeHandler(String inputPath, String outputPath, FFmpeg ffmpeg, Context context, int flags)
  {
    this.inputPath = inputPath;
    this.outputPath = outputPath;
    this.ffmpeg = ffmpeg;
    this.context = context;
    this.flags = flags;
  }

  public void onFailure()
  {
  }

  public void onFinish()
  {
  }

  public void onSuccess()
  {
    // The scale filter rounds each dimension down to an even number, so 641x481 becomes 640x480,
    // as yuv420p output requires. The -y flag overwrites an existing output file.
    String[] command = {
        Encoder.getAuthKey(StudioActivity.getInstance()) + "", "-y",
        "-i", inputPath, "-c:v", "libx264", "-crf", "20", "-profile:v", "baseline", "-pix_fmt", "yuv420p",
        "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2", "-b:v", "500K", outputPath};
    try {
      ffmpeg.execute(command, new VideoSaveListener(this));
    }
    catch (FFmpegCommandAlreadyRunningException ex) {
      // If another ffmpeg command is still running, the exception is only logged and this
      // conversion does not run.
      ex.printStackTrace();
    }
  }
}
