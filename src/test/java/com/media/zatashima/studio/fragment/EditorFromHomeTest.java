/*
 * Reaches the editor the way Home does: a button tap starts a picker for result, and the test
 * answers it with file Uris and an input type. It then waits until the editor holds the expected
 * frame count and its control seekbar has that maximum, and calls the GL callbacks by hand in
 * place of the renderer. saveUntouched goes through the save dialog, waits for the share fragment,
 * reads the GIF's path from its arguments, closes it and returns an ImageIO reader on the written
 * file. One test checks frame size, summed delays and that the border bitmap survives two saves;
 * the other checks that a small GIF keeps its own size.
 */
package com.media.zatashima.studio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.TestGifs;
import com.media.zatashima.studio.Touch;
import com.media.zatashima.studio.UserState;
import com.media.zatashima.studio.model.ImageDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

/**
 * The editor reached from Home as a user gets there (the picker's answer fed back): the save with its
 * dialog as it opens, and Edit GIF on a GIF smaller than a grid cell.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorFromHomeTest {

    private StudioActivity home() {
        UserState.returningUser();
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        // Idling runs the work the activity posted during setup before Home's buttons are used.
        shadowOf(Looper.getMainLooper()).idle();
        return studio;
    }

    // Home's button, the picker it starts answers with the file: the editor once it holds that many
    // frames, its first frame drawn (the test stands in for the GL renderer).
    private static EditFragment editorFromHome(StudioActivity studio, int button, int inputType, int frames, File... files) throws Exception {
        Touch.tap(studio.findViewById(button));
        // The picker request comes from the shadow's record of started activities; receiveResult
        // answers that same request, so the activity's result handler gets a matching request
        // code.
        Intent request = shadowOf(studio).getNextStartedActivityForResult().intent;
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) uris.add(Uri.fromFile(file));
        shadowOf(studio).receiveResult(request, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selected_list", uris).putExtra("input_type", inputType));
        // Loading is asynchronous: up to 200 rounds, each sleeping 20 ms and advancing the looper
        // clock 100 ms, until the current fragment is the editor with exactly the expected number
        // of frames.
        for (int i = 0; i < 200 && !(studio.getCurrentFragment() instanceof EditFragment && ((EditFragment) studio.getCurrentFragment()).mediaItems.size() == frames); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        EditFragment editor = (EditFragment) studio.getCurrentFragment();
        assertEquals(frames, editor.mediaItems.size());
        // The seekbar maximum gets its own wait, polled until it equals the frame count.
        for (int i = 0; i < 200 && editor.controlSeekbar.getMax() != frames; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(frames, editor.controlSeekbar.getMax());
        // Null GL arguments; the widget is given a 400x300 surface and one onDrawFrame call, and
        // the idle afterwards delivers what that posts.
        editor.animateWidget.onSurfaceCreated(null, null);
        editor.animateWidget.onSurfaceChanged(null, 400, 300);
        editor.animateWidget.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return editor;
    }

    // Save, then OK on the dialog as it opens: the GIF the share screen opens on, then that screen closed.
    private static ImageReader saveUntouched(StudioActivity studio) throws Exception {
        Touch.tap(studio.findViewById(R.id.action_save));
        // The latest dialog shown is the save dialog; its positive button starts the export.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Touch.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Up to 600 rounds with 50 ms sleeps (about 30 s) for a GifShareFragment to appear among
        // the activity's fragments.
        for (int t = 0; t < 600; t++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (androidx.fragment.app.Fragment f : studio.getSupportFragmentManager().getFragments()) {
                if (f instanceof GifShareFragment) {
                    // The written GIF's path is the first Uri of the share fragment's
                    // selected_list argument.
                    File gif = new File(((Uri) f.getArguments().getParcelableArrayList("selected_list").get(0)).getPath());
                    Touch.tap(f.getView().findViewById(R.id.btn_close));
                    // Two seconds of looper time let the close's fragment transaction run, after
                    // which the fragment must no longer be added.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                    assertFalse(f.isAdded());
                    // Uses the first GIF reader ImageIO offers, reading the file the share screen
                    // was opened on.
                    ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
                    reader.setInput(ImageIO.createImageInputStream(gif));
                    return reader;
                }
            }
            Thread.sleep(50);
        }
        // Reached only when no share fragment appeared in the polling time.
        throw new AssertionError("no GIF reached the share screen");
    }

    @Test
    public void untouchedSavesWriteFullSizeFramesAtTheSpeedBarsDelayWithTheBorderEachTime() throws Exception {
        StudioActivity studio = home();
        // Four blank 64x48 PNGs in the app's external files directory serve as the picked images.
        File[] images = new File[4];
        for (int i = 0; i < images.length; i++) {
            images[i] = new File(studio.getExternalFilesDir(null), i + ".png");
            try (FileOutputStream out = new FileOutputStream(images[i])) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        EditFragment editor = editorFromHome(studio, R.id.home_image, 4359, 4, images);
        // border 1, its button swiped into view first
        View frameButton = studio.findViewById(R.id.bottom_frame);
        Touch.scrollIntoView(frameButton);
        Touch.tap(frameButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView borders = studio.findViewById(R.id.frame_horizontal_recycler_view);
        Touch.tap(borders.findViewHolderForAdapterPosition(1).itemView);
        // The border bitmap is set asynchronously; this waits up to about 2 s for it.
        for (int i = 0; i < 100 && editor.animateWidget.getFrameBitmap() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // a cancelled save leaves the save action working
        Touch.tap(studio.findViewById(R.id.action_save));
        Touch.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));

        // Robolectric's canvas keeps no pixels, so every frame comes out alike and the encoder joins
        // them: the four frames show as their delays added up. The border must outlive each export.
        for (int save = 1; save <= 2; save++) {
            ImageReader gif = saveUntouched(studio);
            int delay = 0;
            // getNumImages(true) makes the reader scan the whole file; each frame's delay is read
            // from its GraphicControlExtension in the standard GIF image metadata tree.
            for (int i = 0; i < gif.getNumImages(true); i++) {
                BufferedImage frame = gif.read(i);
                assertEquals(64, frame.getWidth());
                assertEquals(48, frame.getHeight());
                IIOMetadataNode root = (IIOMetadataNode) gif.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                delay += Integer.parseInt(((IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0)).getAttribute("delayTime"));
            }
            // Four frames at 5 each sum to 20 in GIF delay units, hundredths of a second, whether
            // the encoder writes them apart or merged.
            assertEquals(4 * 5, delay);
            // The shared border bitmap must still be unrecycled after each of the two saves.
            assertFalse("border after save " + save, editor.animateWidget.getFrameBitmap().isRecycled());
        }
    }

    @Test
    public void editGifOpensAGifSmallerThanAGridCellWithItsFrames() throws Exception {
        StudioActivity studio = home();
        // Three solid 60x40 frames; the size check below confirms the editor did not scale them to
        // the grid cell.
        File gif = TestGifs.write(new File(studio.getExternalFilesDir(null), "small.gif"), 60, 40, new int[]{10, 10, 10},
                TestGifs.solid(60, 40, 0xff0000), TestGifs.solid(60, 40, 0x00ff00), TestGifs.solid(60, 40, 0x0000ff));
        // Three frames are expected from this GIF, one per frame written.
        EditFragment editor = editorFromHome(studio, R.id.home_edit, 4361, 3, gif);
        for (ImageDocument frame : editor.mediaItems) {
            assertEquals(60, frame.getWidth());
            assertEquals(40, frame.getHeight());
        }
    }
}
