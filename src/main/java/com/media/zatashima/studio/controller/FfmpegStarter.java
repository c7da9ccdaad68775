/*
 * Once the ffmpeg binary has loaded, runs a probe command on the input video and reads its frame
 * rate and rotation from the output lines into the extractor's endTime and startTime strings. When
 * the probe finishes, it works out the output frame size, the frame count and the sampling rate,
 * moves the start back, and starts one or two extraction jobs on the VideoFrameExtractor. A single
 * callback counts finished jobs against editor.index, and when all have finished it lists the
 * extracted files and hands them to the extractor's listener. Output lines from the jobs become
 * progress updates through the same callback.
 */
package com.media.zatashima.studio.controller;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import android.net.Uri;
import android.os.Bundle;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.encoder.Encoder;
import com.media.zatashima.studio.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

class FfmpegStarter extends LoadBinaryResponseHandler {
    final VideoFrameExtractor editor;
    final String inputPath;
    final FFmpeg listener;
    /**
     * width and height are treated as the unrotated size and are swapped below for rotations of 90
     * and 270 degrees.
     */
    final float width;
    final float height;

    FfmpegStarter(VideoFrameExtractor ba, String inputPath_p, FFmpeg listener_p, float width_p, float height_p) {
        editor = ba;
        inputPath = inputPath_p;
        listener = listener_p;
        width = width_p;
        height = height_p;
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess() {
        // The command has an input and no output, so ffmpeg only prints the input's stream
        // details, which onProgress parses. The first element comes from Encoder.getAuthKey and is
        // passed as it stands.
        String[] cmd = {"" + Encoder.getAuthKey(StudioActivity.getInstance()), "-i", inputPath};

        try {
            listener.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {
                    AppUtils.clearVideoCache();
                }

                @Override
                public void onFailure(String message) {
                    return;
                }

                @Override
                public void onProgress(String message) {
                    if (message == null)
                        return;

                    // A stream line carries the frame rate. It is split on commas, and the digits
                    // and dots of the first part that mentions fps are kept, so "..., 1920x1080,
                    // 29.97 fps, 30 tbr" gives "29.97".
                    if (message.contains("fps")) {
                        String[] parsed = message.toLowerCase().trim().split(",");
                        for (String s : parsed) {
                            if (s.contains("fps")) {
                                editor.endTime = s.replaceAll("[^0-9.]+", "");
                                break;
                            }
                        }
                        AppUtils.logMessage("TAG", "frame rate: " + editor.endTime);
                    } else if (message.toLowerCase().contains("rotate")) {
                        editor.startTime = message.replaceAll("[^0-9.]+", "");
                        AppUtils.logMessage("TAG", "orientation: " + editor.startTime);
                    }
                }

                @Override
                public void onSuccess(String message) {

                }

                @Override
                public void onFinish() {
                    // Rotation falls back to 0 when the probe reported none or the text does not
                    // parse.
                    float currentRotation = 0f;
                    try {
                        currentRotation = Float.parseFloat(editor.startTime);
                    } catch (Exception ex) {

                    }

                    float originWidth = width;
                    float originHeight = height;

                    // Odd multiples of 90 swap the sides: 90/90=1 and 270/90=3 leave a remainder
                    // of 1, while 0 and 180 leave 0. A value such as 45 (0.5 % 2) also counts as
                    // swapped.
                    boolean isReverseLandscape = ((currentRotation / 90f) % 2) != 0;

                    if (isReverseLandscape) {
                        float tmpHeight = (int) originHeight;
                        originHeight = (int) originWidth;
                        originWidth = tmpHeight;
                    }

                    int outW = (int) originWidth;
                    int outH = (int) originHeight;

                    float scaleFactor = AppUtils.computeScaleFactor(
                            outW, outH, AppUtils.maxImageArea);

                    // The frame is scaled to fit AppUtils.maxImageArea, and adding 0.5 before
                    // truncation rounds to the nearest pixel.
                    if (scaleFactor != 1) {
                        outH = (int) (scaleFactor * originHeight + 0.5f);
                        outW = (int) (scaleFactor * originWidth + 0.5f);
                    }

                    int frames = AppUtils.maxFrames;
                    // interval is the spacing in ms if maxFrames frames were spread over the
                    // range. For example, 3000 ms and 100 frames give 30 ms.
                    long interval = (int) ((float) (editor.endMs - editor.startMs) / frames);

                    // The frame rate defaults to 45 when parsing fails and is capped at 60, so
                    // allowFrame, the ms between video frames, is at least 16. At 29.97 fps it is
                    // 33, which exceeds 30 in the example and lowers frames to 3000/33 = 90.
                    float currentFps = 45f;
                    try {
                        currentFps = Float.parseFloat(editor.endTime);
                    } catch (Exception ex) {
                    }

                    if (currentFps > 60f)
                        currentFps = 60f;

                    long allowFrame = (int) (1000f / currentFps);

                    // Take fewer frames when the requested spacing is shorter than the video's own frame spacing
                    if (interval < allowFrame)
                        frames = (int) ((editor.endMs - editor.startMs) / allowFrame);

                    // Keeps the existing targetSize plus the new frames within maxFrames.
                    if (editor.targetSize + frames > AppUtils.maxFrames)
                        frames = AppUtils.maxFrames - editor.targetSize;

                    // Continuing the example, 90 frames over 3000 ms give timePerSample 33
                    // (truncated from 33.3). jump, the samples per second passed to extraction, is
                    // 1000/33, about 30.3.
                    long timePerSample = (int) ((editor.endMs - editor.startMs) / (float) frames);
                    float jump = (float) 1 / timePerSample;
                    jump *= 1000f;
                    // Moves the start back by one sample spacing, and by a second one if it is
                    // still past a full spacing, so startMs stays non-negative. The range sent
                    // with the results uses this new start.
                    if (editor.startMs >= timePerSample)
                        editor.startMs -= timePerSample;
                    if (editor.startMs > timePerSample)
                        editor.startMs -= timePerSample;

                    // More than 30 frames are split into two extraction jobs, run one after the other,
                    // and onDone must fire once per job before the results are sent.
                    if (frames > 30)
                        editor.index = 2;
                    else
                        editor.index = 1;

                    // done is shared by every job that reports to this callback. frameCount keeps
                    // the final frame count for the progress formula.
                    final AtomicInteger done = new AtomicInteger();
                    done.set(0);
                    final float frameCount = frames;

                    VideoFrameExtractor.FrameExtractCallback callback =
                            new VideoFrameExtractor.FrameExtractCallback() {
                                @Override
                                public void onDone() {
                                    // Results go out only when the finished-job count equals
                                    // editor.index, which is 1 or 2.
                                    if (done.incrementAndGet() == editor.index) {
                                        if (editor.listener != null) {
                                            Bundle content = new Bundle();
                                            File file = new File(AppUtils.videoDir);
                                            ArrayList<Uri> selected = new ArrayList<Uri>();
                                            if(file.isDirectory()) {
                                                File list [] = file.listFiles();
                                                for (File f: list)
                                                    selected.add(Uri.parse("file://" + f.getAbsolutePath()));
                                            }
                                            Collections.sort(selected);
                                            content.putParcelableArrayList("selected_list", selected);
                                            content.putLong("video_start", editor.startMs);
                                            content.putLong("video_end", editor.endMs);
                                            // 4360 is the type ThumbnailLoader handles as
                                            // extracted video frames, loading each file and then
                                            // deleting it. The second onResult argument is the
                                            // range length in ms.
                                            content.putInt("input_type", 4360);
                                            editor.listener.onResult(content, (int)(editor.endMs - editor.startMs));
                                        } else
                                            return;
                                    }
                                }

                                @Override
                                public void onError() {
                                    // Progress counts files already in videoDir against the frame
                                    // count, scaled to 0–70, so 45 of 90 files gives 35. A
                                    // directory that cannot be listed skips the update.
                                    File file = new File(AppUtils.videoDir);
                                    if (file.list() == null)
                                        return;

                                    int currentSize = file.list().length;
                                    if (editor.listener != null)
                                        editor.listener.onProgress(currentSize / frameCount * 70);
                                }
                            };

                    if (editor.index == 2) {
                        // outW, outH, frames and jump are reassigned above, so final copies are
                        // needed for the inner class.
                        final int midW = outW, midH = outH, midFrames = frames;
                        final float midJump = jump;
                        // ffmpeg runs one command at a time: the second job starts when the first is done
                        editor.extractHalfFrames(inputPath,
                                outW, outH, jump, frames, new VideoFrameExtractor.FrameExtractCallback() {
                                    @Override
                                    public void onDone() {
                                        // The first job counts once on the shared callback before
                                        // the second job starts, so the results go out after the
                                        // second job's onDone.
                                        callback.onDone();
                                        editor.extractMidFrames(inputPath,
                                                midW, midH, midJump, midFrames, callback);
                                    }

                                    @Override
                                    public void onError() {
                                        callback.onError();
                                    }
                                });
                    } else
                        editor.extractFrames(inputPath,
                                outW, outH, jump, frames, callback);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // If another ffmpeg command is already running, the probe does not start and no result
            // follows.
            e.printStackTrace();
        }
    }
}
