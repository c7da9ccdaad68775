/*
 * Runs real FFmpeg commands through the libffmpeg wrapper and checks the order of callbacks and
 * the output files. Recorder logs lifecycle events and progress lines, and asserts that progress
 * and finish arrive on the main thread. run executes a command and idles the main looper until
 * "finish" is logged, for up to 60 seconds. makeVideo builds a 1-second 64x48 clip at 10 fps from
 * ffmpeg's lavfi test source, which both tests use as input.
 */
package com.media.zatashima.studio.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.media.zatashima.studio.encoder.Encoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FfmpegCommandTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * events keeps only lifecycle names in order, so a whole run can be compared with a list such
     * as start, success, finish.
     */
    static class Recorder extends ExecuteBinaryResponseHandler {
        final List<String> events = new ArrayList<>();
        final List<String> lines = new ArrayList<>();

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onProgress(String message) {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            lines.add(message);
        }

        @Override
        public void onSuccess(String message) {
            events.add("success");
        }

        @Override
        public void onFailure(String message) {
            events.add("failure");
        }

        @Override
        public void onFinish() {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            events.add("finish");
        }
    }

    private Recorder run(String... command) throws Exception {
        Recorder recorder = new Recorder();
        FFmpeg.getInstance(context).execute(command, recorder);
        long end = System.currentTimeMillis() + 60000;
        // On timeout, run still returns the recorder; the caller's event assert then fails.
        while (!recorder.events.contains("finish") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return recorder;
    }

    private String makeVideo() throws Exception {
        String video = new File(folder.getRoot(), "clip.mp4").getPath();
        Recorder made = run("-y", "-f", "lavfi", "-i", "testsrc=duration=1:size=64x48:rate=10", "-pix_fmt", "yuv420p", video);
        assertEquals(List.of("start", "success", "finish"), made.events);
        return video;
    }

    @Test
    public void keylessCommandWritesFramesAndKeyedCommandIsRefused() throws Exception {
        String video = makeVideo();
        File frames = folder.newFolder("frames");
        // fps=5 over the 1-second clip gives 5 JPEGs, named frame_0_001.jpg onward by the %03d
        // pattern.
        Recorder extract = run("-i", video, "-vf", "fps=5", "-f", "image2", "-qscale:v", "2", frames + "/frame_0_%03d.jpg");
        assertEquals(List.of("start", "success", "finish"), extract.events);
        assertEquals(5, frames.list().length);
        // ffmpeg's status lines begin with "frame=", so at least one progress line came from the
        // running command.
        assertTrue(extract.lines.stream().anyMatch(line -> line.startsWith("frame=")));

        // The app's command starts with its licence key, which is never valid here.
        File keyedFrames = folder.newFolder("keyed");
        // The "" + turns the key into a String, whatever type getAuthKey returns.
        Recorder keyed = run("" + Encoder.getAuthKey(context), "-i", video, "-vf", "fps=5", "-f", "image2", keyedFrames + "/frame_0_%03d.jpg");
        assertEquals(List.of("start", "failure", "finish"), keyed.events);
        // A failed command must leave no frames behind.
        assertEquals(0, keyedFrames.list().length);
    }

    @Test
    public void secondCommandWhileOneRunsIsRejected() throws Exception {
        String video = makeVideo();
        FFmpeg ffmpeg = FFmpeg.getInstance(context);
        Recorder first = new Recorder();
        // -re reads the input at its native rate, so the 1-second clip keeps the command running
        // long enough to try a second one; "-f null -" discards the output.
        ffmpeg.execute(new String[]{"-re", "-i", video, "-f", "null", "-"}, first);
        assertTrue(ffmpeg.isFFmpegCommandRunning());
        try {
            ffmpeg.execute(new String[]{"-version"}, new Recorder());
            fail("a second command ran while the first was running");
        } catch (FFmpegCommandAlreadyRunningException expected) {
        }
        // No timeout here: the test waits until the first command finishes before checking that
        // the running flag is cleared.
        while (!first.events.contains("finish")) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(ffmpeg.isFFmpegCommandRunning());
    }
}
