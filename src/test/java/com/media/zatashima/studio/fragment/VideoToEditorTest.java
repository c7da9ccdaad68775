/*
 * Feeds videos into Home's video path and follows them to frame extraction and the editor. The
 * first test hands a trimmer-style result straight to the current fragment. It plants a marker
 * file in AppUtils.videoDir to learn when the extractor has cleared that folder, then writes three
 * JPEG frames itself and waits for EditFragment to list them in order. The second test makes the
 * camera round trip twice, once without and once with the output URI in the camera's reply. Each
 * time it checks that the trimmer gets the recording's path, and at the end that the recording
 * survives the start of extraction.
 */
package com.media.zatashima.studio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.Touch;
import com.media.zatashima.studio.UserState;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.video.TestVideos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class VideoToEditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theTrimmedVideosExtractedFramesOpenInTheEditor() throws Exception {
        UserState.returningUser();
        File video = TestVideos.make(tmp.getRoot(), "clip.mp4", 2, true);
        TestVideos.register(video);
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the trimmer's result reaches Home
        ArrayList<Uri> selected = new ArrayList<>();
        selected.add(Uri.fromFile(video));
        Intent result = new Intent().putParcelableArrayListExtra("selected_list", selected)
                .putExtra("video_start", 0L).putExtra("video_end", 2000L).putExtra("input_type", 4360);
        // A leftover file in the frame folder; when it disappears, extraction has cleared
        // videoDir.
        File marker = new File(AppUtils.videoDir, "old_frame.jpg");
        assertTrue(marker.getParentFile().isDirectory() || marker.getParentFile().mkdirs());
        assertTrue(marker.createNewFile());
        // Delivered straight to the current fragment with request code 4102, without going through
        // the activity.
        studio.getCurrentFragment().onActivityResult(4102, Activity.RESULT_OK, result);

        // ffmpeg's commands carry the licence key and are refused: once the extractor has cleared
        // the frame folder, the test writes the frames the commands would have written
        for (int i = 0; i < 1000 && marker.exists(); i++) {
            // Steps the main looper one task at a time for up to 1000 rounds. A ready task is run,
            // otherwise the fake clock jumps to the next scheduled task, and when nothing is
            // scheduled the test sleeps 10 ms so background threads can progress.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
            else if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() != 0) shadowOf(Looper.getMainLooper()).runToNextTask();
            else Thread.sleep(10);
        }
        int[] colours = {0xffff0000, 0xff00ff00, 0xff0000ff};
        for (int i = 0; i < colours.length; i++) {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            // p walks the 64x48 image row by row with x = p % 64 and y = p / 64; for example, p =
            // 65 is (1, 1).
            for (int p = 0; p < 64 * 48; p++) image.setRGB(p % 64, p / 64, colours[i]);
            // The frames are named frame_0_001 to frame_0_003, numbered from 1 with three digits,
            // so name order equals frame order.
            ImageIO.write(image, "jpg", new File(AppUtils.videoDir, String.format("frame_0_%03d.jpg", i + 1)));
        }

        EditFragment editor = null;
        // Polls for up to 200 rounds until the current fragment is an EditFragment that holds all
        // three items.
        for (int i = 0; i < 200 && (editor == null || editor.mediaItems == null || editor.mediaItems.size() < colours.length); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (studio.getCurrentFragment() instanceof EditFragment) editor = (EditFragment) studio.getCurrentFragment();
        }
        assertEquals(colours.length, editor.mediaItems.size());
        // The first item is frame_0_001, so the editor keeps the numbered order.
        assertEquals(Uri.fromFile(new File(AppUtils.videoDir, "frame_0_001.jpg")).getPath(), editor.mediaItems.get(0).getUri().getPath());
    }

    @Test
    public void cameraRecordingWithOrWithoutItsUriReachesTheFrameExtractionStillInPlace() throws Exception {
        UserState.returningUser();
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent trimmed = null;
        ShadowActivity.IntentForResult trim = null;
        File recording = null;
        for (boolean withUri : new boolean[]{false, true}) {
            // Home (its loading cover gone) -> camera to GIF; the camera records into the given output
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
            Touch.tap(studio.findViewById(R.id.home_record));
            ShadowActivity.IntentForResult camera = shadowOf(studio).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
            Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            recording = new File(AppUtils.capturedVideoPath);
            TestVideos.register(TestVideos.make(recording.getParentFile(), recording.getName(), 2, true));
            // Round one replies with no data intent and round two with the output URI as data;
            // both must lead to the same recording.
            shadowOf(studio).receiveResult(camera.intent, Activity.RESULT_OK, withUri ? new Intent().setData(output) : null);

            // the trimmer gets the recording and returns it
            trim = shadowOf(studio).getNextStartedActivityForResult();
            // The trimmer gets the recording's file path as a string extra, whichever reply the
            // camera gave.
            assertEquals(recording.getPath(), trim.intent.getStringExtra("path"));
            trimmed = TestVideos.trimmerOk(trim.intent);
            assertEquals(recording.getPath(), ((Uri) trimmed.getParcelableArrayListExtra("selected_list").get(0)).getPath());
        }

        // the frame extraction empties its folder; the recording stays
        TestVideos.extractionStarts(studio, trim.intent, trimmed);
        assertTrue(recording.exists());
    }
}
