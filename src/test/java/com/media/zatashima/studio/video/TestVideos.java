/*
 * A test makes a clip, registers it, then passes a trimmer request to trimmerOk and that result to
 * extractionStarts. extractionStarts confirms that extraction has begun by watching a marker file
 * disappear. Every external tool runs through run(), which throws on a non-zero exit.
 */
package com.media.zatashima.studio.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import com.media.zatashima.studio.Touch;
import com.media.zatashima.studio.utils.AppUtils;

import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Video files made by the tests with Debian's ffmpeg. Robolectric's MediaMetadataRetriever reads no
 * files, so register() tells it what ffprobe reads from the real file (duration, video track and size,
 * first frame), under the path and its file:// Uri.
 */
public final class TestVideos {
    private TestVideos() {
    }

    /** A tiny clip of the given length; without a video track when video is false (audio only). */
    public static File make(File dir, String name, int seconds, boolean video) throws Exception {
        File file = new File(dir, name);
        // testsrc draws a 64x48 test picture at 5 frames a second, while the sine source gives an
        // audio-only file. -t caps the length at the given number of seconds.
        String source = video ? "testsrc=size=64x48:rate=5" : "sine=frequency=440";
        run("/usr/bin/ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", source, "-t", String.valueOf(seconds), file.getAbsolutePath());
        return file;
    }

    public static void register(File file) throws Exception {
        String duration = run("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getAbsolutePath());
        String streams = run("/usr/bin/ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", file.getAbsolutePath());
        String size = run("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", "stream=width,height", "-of", "csv=p=0", file.getAbsolutePath()).trim();
        // ffprobe gives the duration in seconds, so a 3.0-second clip is stored as "3000"
        // milliseconds after rounding.
        String ms = String.valueOf(Math.round(Double.parseDouble(duration.trim()) * 1000));
        // Codec types come one per line, so any video line marks the file as having video;
        // audio-only files get no HAS_VIDEO entry at all.
        String hasVideo = streams.contains("video") ? "yes" : null;
        for (String key : new String[]{file.getAbsolutePath(), "file://" + file.getAbsolutePath()}) {
            ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
            if (hasVideo != null) {
                ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, hasVideo);
                // size is only split inside this branch: for an audio-only file ffprobe prints
                // nothing, and index 1 of "".split(",") would throw.
                ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size.split(",")[0]);
                ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, size.split(",")[1]);
                // The frame registered at time 0 is a blank bitmap of the clip's 64x48 size, not
                // its real picture.
                ShadowMediaMetadataRetriever.addFrame(key, 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
            }
        }
    }

    /** The trimmer that this request opens, its OK tapped: the result it returns. */
    public static Intent trimmerOk(Intent request) {
        TrimmerActivity trimmer = Robolectric.buildActivity(TrimmerActivity.class, request).setup().get();
        ArrayList<View> ok = new ArrayList<>();
        trimmer.findViewById(R.id.trimmer_view).findViewsWithText(ok, trimmer.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        Touch.tap(ok.get(0));
        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).getResultCode());
        return shadowOf(trimmer).getResultIntent();
    }

    /** Hands the trimmer's result back; the frame extraction it starts empties its folder of a stale frame. */
    public static void extractionStarts(Activity host, Intent request, Intent result) throws Exception {
        File marker = new File(AppUtils.videoDir, "old_frame.jpg");
        assertTrue(marker.getParentFile().isDirectory() || marker.getParentFile().mkdirs());
        // createNewFile returns false when the marker already exists, so a leftover marker fails
        // this step.
        assertTrue(marker.createNewFile());
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, result);
        // Each round sleeps 20 ms of real time for background work and advances the main looper by
        // 100 ms. There are at most 200 rounds, and the loop ends as soon as the marker is
        // deleted.
        for (int i = 0; i < 200 && marker.exists(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(marker.exists());
    }

    private static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor, with stderr merged in. This keeps the process from
        // stalling on a full pipe and lets the failure message carry its errors.
        String out = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) throw new IOException(String.join(" ", command) + ": " + out);
        return out;
    }
}
