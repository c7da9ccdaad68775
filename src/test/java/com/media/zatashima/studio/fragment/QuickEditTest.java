/*
 * Drives the quick edit screen end to end under Robolectric. A four-frame GIF is written to a
 * temporary folder, picked through Home's quick-edit button, decoded off the main thread, edited
 * and saved through the quick save dialog. The saved file is then read back with the JDK's GIF
 * reader. Each test must call openQuickEdit first, because it sets the studio and quickEdit fields
 * that click, save and waitForShare read. Every wait alternates short real sleeps with idling the
 * main looper, since decoding and saving run on other threads and post their results back to it.
 */
package com.media.zatashima.studio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.TestGifs;
import com.media.zatashima.studio.Touch;
import com.media.zatashima.studio.UserState;
import com.media.zatashima.studio.utils.AppUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

/** Quick edit (screen 3) from Home's button to the saved file. */
@RunWith(RobolectricTestRunner.class)
public class QuickEditTest {
    /**
     * Index i is the top-left marker of frame i, so reversed output is checked as COLOURS[3 - i]
     * and the boomerang order indexes straight into this array.
     */
    private static final int[] COLOURS = {0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffff00};
    private static final int WHITE = 0xffffffff;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Both are set by openQuickEdit or by the shared-GIF test, and they must be set before any
     * helper below that reads them.
     */
    private StudioActivity studio;
    private QuickEditFragment quickEdit;

    @Before
    public void setUp() {
        // Runs before each test builds StudioActivity, so this user state is in place when the
        // activity starts.
        UserState.returningUser();
    }

    // 4 frames of 4x2 pixels, 10/100 s each: frame i is white with its top-left pixel COLOURS[i].
    private File writeGif() throws Exception {
        int[][] frames = new int[COLOURS.length][];
        // The eight entries fill the 4x2 frame row by row, so only index 0, the top-left pixel,
        // differs between frames; for example, frame 2 is COLOURS[2] followed by seven WHITE
        // pixels.
        for (int i = 0; i < COLOURS.length; i++) frames[i] = new int[]{COLOURS[i], WHITE, WHITE, WHITE, WHITE, WHITE, WHITE, WHITE};
        return TestGifs.write(folder.newFile("four.gif"), 4, 2, new int[]{10, 10, 10, 10}, frames);
    }

    private static void idle() {
        // Runs every task already queued on the main looper without moving the fake clock, which
        // is how results posted from worker threads are delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Home's quick-edit button, the picker's answer (request 4105), then the GIF loaded on screen 3.
    private void openQuickEdit() throws Exception {
        File gif = writeGif();
        // setup() takes the activity through create, start and resume, so Home's views exist
        // before the tap.
        studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        idle();
        Touch.tap(studio.findViewById(R.id.home_quick_edit));
        // The shadow records the picker intent instead of launching it, and that same intent is
        // handed back below as the request the result answers.
        Intent pick = shadowOf(studio).getNextStartedActivity();
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(gif));
        // The picked GIF travels under "selected_list", the key that waitForShare also reads on
        // the share screen.
        shadowOf(studio).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selected_list", picked));
        idle();
        waitForFrames();
    }

    // Waits for the decoder thread of screen 3.
    private void waitForFrames() throws Exception {
        // The cast fails if the picker result did not land on the quick edit screen.
        quickEdit = (QuickEditFragment) studio.getCurrentFragment();
        // Polls at most 100 rounds of 20 ms, about 2 s of wall time, and leaves as soon as any
        // frame index appears; the assertion below then requires exactly four.
        for (int i = 0; i < 100 && quickEdit.frameIndexes.size() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(4, quickEdit.frameIndexes.size());
        // the hand-off's fade ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void click(int id) {
        Touch.tap(studio.findViewById(id));
    }

    // action_save, then the quick save dialog: GIF or MP4, direction, no compression, OK.
    private void save(boolean gif, int direction) {
        click(R.id.action_save);
        // The shadow tracks the most recently shown dialog, which here is the one the save action
        // just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Touch.tap(dialog.findViewById(gif ? R.id.save_as_gif : R.id.save_as_video));
        Touch.tap(dialog.findViewById(direction));
        ((CheckBox) dialog.findViewById(R.id.compress)).setChecked(false);
        Touch.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    // The result goes to the share dialog; the save action comes back on the quick edit screen.
    private File waitForShare() throws Exception {
        // Up to 200 rounds of 50 ms, about 10 s, for the save thread to hand its output to a
        // GifShareFragment.
        for (int i = 0; i < 200; i++) {
            for (androidx.fragment.app.Fragment f : studio.getSupportFragmentManager().getFragments()) {
                if (f instanceof GifShareFragment) {
                    // The fake time lets the screen change settle before the test checks that the
                    // save action shows again.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                    assertTrue(studio.findViewById(R.id.action_save).isShown());
                    ArrayList<Uri> result = f.getArguments().getParcelableArrayList("selected_list");
                    File saved = new File(result.get(0).getPath());
                    // The saved file must sit directly in AppUtils.savePath, not in a subfolder.
                    assertEquals(new File(AppUtils.savePath), saved.getParentFile());
                    return saved;
                }
            }
            Thread.sleep(50);
            idle();
        }
        // Reached only when no share screen appeared within the polling window.
        throw new AssertionError("no share dialog");
    }

    /**
     * Callers read frames and metadata from the returned reader by frame index.
     */
    private static ImageReader read(File gif) throws Exception {
        ImageInputStream in = ImageIO.createImageInputStream(gif);
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(in);
        return reader;
    }

    @Test
    public void backwardAtANewSpeedAndTurnedGivesReversedTurnedFramesWithTheNewDelay() throws Exception {
        openQuickEdit();
        click(R.id.bottom_q_edit_speed);
        assertTrue(quickEdit.speedSeekBar.isShown());
        // Progress 25 becomes the saved frame delay: every frame's delayTime below is expected to
        // be "25", in GIF hundredths of a second.
        quickEdit.speedSeekBar.setProgress(25);
        click(R.id.bottom_q_edit_rotate);
        click(R.id.q_edit_sub_rotate_cw);
        click(R.id.bottom_q_direction);
        click(R.id.q_direction_backward);
        // The backward direction reverses the order at once, so the first frame index shown is the
        // last frame, 3.
        assertEquals(3, (int) quickEdit.frameIndexes.get(0));

        save(true, R.id.q_direction_backward);
        ImageReader reader = read(waitForShare());
        // Passing true makes the reader scan the whole stream, so this counts every frame that was
        // written.
        assertEquals(4, reader.getNumImages(true));
        for (int i = 0; i < 4; i++) {
            BufferedImage frame = reader.read(i);
            // a quarter turn clockwise: 2x4, the top-left pixel now at the top right
            assertEquals(2, frame.getWidth());
            assertEquals(4, frame.getHeight());
            // A clockwise quarter turn of 4x2 moves source (0,0) to (height - 1, 0) = (1, 0) in
            // the 2x4 result, and with reversed order output frame 0 carries source frame 3's
            // marker.
            assertEquals(COLOURS[3 - i], frame.getRGB(1, 0));
            assertEquals(WHITE, frame.getRGB(0, 0));
            // Reads each frame's metadata in the JDK's native GIF image format, whose
            // GraphicControlExtension node holds the delay.
            IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            assertEquals("25", ((IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0)).getAttribute("delayTime"));
        }
    }

    @Test
    public void boomerangGoesThereAndBack() throws Exception {
        openQuickEdit();
        save(true, R.id.q_direction_loop);
        ImageReader reader = read(waitForShare());
        // Loop plays forward and then back without repeating either end frame, so 4 frames give
        // 0,1,2,3,2,1, six in all.
        int[] order = {0, 1, 2, 3, 2, 1};
        assertEquals(order.length, reader.getNumImages(true));
        for (int i = 0; i < order.length; i++) {
            // No rotation here, so the marker stays at (0,0).
            assertEquals(COLOURS[order[i]], reader.read(i).getRGB(0, 0));
        }
    }

    @Test
    public void mp4SaveReachesFfmpegWhichRefusesTheKey() throws Exception {
        openQuickEdit();
        save(false, R.id.q_direction_forward);
        String refused = studio.getString(R.string.failure_save_as_video);
        // Polls up to about 10 s and compares against the app's own string resource rather than a
        // literal.
        for (int i = 0; i < 200 && !refused.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        File[] movies = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES).listFiles();
        // listFiles returns null when the Movies folder does not exist, and that case counts as
        // zero files.
        assertEquals(0, movies == null ? 0 : movies.length);
    }

    @Test
    public void aSharedGifOpensQuickEditFromTheExportOptions() throws Exception {
        // A SEND intent of type image/gif, as another app would share it; starting the activity
        // with it brings up the options dialog that is tapped below.
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/gif").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(writeGif()));
        studio = Robolectric.buildActivity(StudioActivity.class, share).setup().get();
        idle();
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.q_edit_gif));
        // Passes only if the shared file is decoded into the same four frames as on the picker
        // path.
        waitForFrames();
    }
}
