/*
 * Pulls JPEG frames from a video with ffmpeg. prepare reads the width, height and duration,
 * expands a -1/-1 range to the whole video and loads the ffmpeg binary with an FfmpegStarter. The
 * extract methods then write numbered frames into AppUtils.videoDir and report through their
 * finish listeners. They read the startMs and endMs that prepare may rewrite, so they belong after
 * it.
 */
package com.media.zatashima.studio.controller;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.encoder.Encoder;
import com.media.zatashima.studio.utils.AppUtils;

import java.io.IOException;

public class VideoFrameExtractor
{
  private Context context;
  private Uri video;
  /**
   * These hold the start and end of the range in milliseconds; the extract commands turn them into
   * seconds for -ss and -t.
   */
  long startMs;
  long endMs;
  int index;
  int targetSize;
  ProgressListener listener;
  String startTime;
  String endTime;

  public VideoFrameExtractor(Context context, Uri video, long startMs, long endMs, int targetSize, ProgressListener listener)
  {
    this.startMs = startMs;
    this.endMs = endMs;
    this.video = video;
    this.context = context;
    this.targetSize = targetSize;
    this.listener = listener;
  }

  public void prepare() throws IOException
  {
    // onStart fires before the path lookup, so it is reported even when opening the video then
    // fails.
    if (listener != null)
      listener.onStart();
    String inputVideoPath = AppUtils.getPathFromUri(context, video);
    MediaMetadataRetriever retriever;

    try {
      retriever = new MediaMetadataRetriever();
      retriever.setDataSource(inputVideoPath);
    }
    catch (Exception ex) {
      // A video that cannot be opened ends with onResult(null, 0) and no ffmpeg work.
      listener.onResult(null, 0);
      return;
    }

    String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

    retriever.release();
    float w = Float.valueOf(width);
    float h = Float.valueOf(height);
    FFmpeg ffmpeg = FFmpeg.getInstance(context);
    startTime = "0.0";
    endTime = "60.0";
    // -1 for both bounds means the whole video
    if ((startMs == -1) && (endMs == -1)) {
      startMs = 0;
      // For a 12345 ms video, the range becomes 0 to 12345.
      endMs = Long.parseLong(duration);
    }
    try {
      ffmpeg.loadBinary(new FfmpegStarter(this, inputVideoPath, ffmpeg, w, h));
    }
    catch (FFmpegNotSupportedException ex) {
      // If the device cannot run the ffmpeg binary, the error is only logged here.
      ex.printStackTrace();
    }
  }

  final void extractFrames(String inputSource, int rotationDegrees, int maximumSize, float seconds, float outImageQuality, FrameExtractCallback callback)
  {
    FFmpeg ffmpeg = FFmpeg.getInstance(context);
    float startTime = startMs / 1000F;
    // The -s value joins rotationDegrees and maximumSize with x, so 480 and 360 give "480x360".
    // The -ss value is in seconds, so a startMs of 1500 becomes 1.5.
    String resolution = rotationDegrees + "x" + maximumSize;
    // -t takes seconds too, so a 3000 ms span is passed as 3.0.
    String[] command = {Encoder.getAuthKey(StudioActivity.getInstance()) + "", "-accurate_seek", "-ss", String.valueOf(startTime), "-i", inputSource, "-t", String.valueOf((endMs - startMs) / 1000F),
        "-vf", "fps=" + seconds, "-f", "image2", "-s", resolution, "-qscale:v", "2", "-threads", "5", AppUtils.videoDir + "/frame_0_%03d.jpg"};
    try {
      // The output files are frame_0_001.jpg, frame_0_002.jpg and so on, and a
      // ProgressFinishListener receives the completion.
      ffmpeg.execute(command, new ProgressFinishListener(this, callback));
    }
    catch (FFmpegCommandAlreadyRunningException ex) {
      ex.printStackTrace();
    }
  }

  final void extractHalfFrames(String inputSource, int rotationDegrees, int maximumSize, float seconds, float outImageQuality, FrameExtractCallback callback)
  {
    FFmpeg ffmpeg = FFmpeg.getInstance(context);
    float startTime = startMs / 1000F;
    String resolution = rotationDegrees + "x" + maximumSize;
    // This matches extractFrames except that -t covers half the span. For 1000 to 5000 ms that is
    // 2.0 s, so only the first half is extracted, using four threads.
    String[] command = {Encoder.getAuthKey(StudioActivity.getInstance()) + "", "-accurate_seek", "-ss", String.valueOf(startTime), "-i", inputSource, "-t", String.valueOf((endMs - startMs) / 2000F),
        "-vf", "fps=" + seconds, "-f", "image2", "-s", resolution, "-qscale:v", "2", "-threads", "4", AppUtils.videoDir + "/frame_0_%03d.jpg"};

    try {
      ffmpeg.execute(command, new ConversionFinishListener(this, callback));
    }
    catch (FFmpegCommandAlreadyRunningException ex) {
      ex.printStackTrace();
    }
  }

  final void extractMidFrames(String inputSource, int rotationDegrees, int maximumSize, float seconds, float outImageQuality, FrameExtractCallback callback)
  {
    FFmpeg ffmpeg = FFmpeg.getInstance(context);
    // The seek point is the middle of the range less 10 ms. For 1000 to 5000 ms this gives 2990,
    // passed as 2.99; with -t 2.0 the extraction ends at 4.99 s, overlapping the extractHalfFrames
    // range by 10 ms.
    int seekTime = (int) (startMs + ((endMs - startMs) / 2F) - 10F);
    String resolution = rotationDegrees + "x" + maximumSize;
    // The frame_1_ prefix keeps these files apart from the frame_0_ files of the first half.
    String[] command = {Encoder.getAuthKey(StudioActivity.getInstance()) + "", "-accurate_seek", "-ss", String.valueOf(seekTime / 1000F), "-i", inputSource, "-t", String.valueOf((endMs - startMs) / 2000F),
        "-vf", "fps=" + seconds, "-f", "image2", "-s", resolution, "-qscale:v", "2", "-threads", "4", AppUtils.videoDir + "/frame_1_%03d.jpg"};
    try {
      ffmpeg.execute(command, new ExportFinishListener(this, callback));
    }
    catch (FFmpegCommandAlreadyRunningException ex) {
      ex.printStackTrace();
    }
  }

  public interface FrameExtractCallback
  { void onDone();

    void onError();
  }

  /**
   * Progress reporting for the whole job. The shown code calls onStart at the beginning of prepare
   * and onResult(null, 0) when the video cannot be opened.
   */
  public interface ProgressListener
  { void onStart();

    void onProgress(float progress);

    void onResult(Bundle data, int requestCode);
  }
}
