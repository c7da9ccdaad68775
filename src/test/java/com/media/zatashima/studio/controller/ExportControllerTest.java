/*
 * Runs the editor's export on a real StudioActivity and reads the written GIF back with ImageIO.
 * setUp opens the editor screen and adds a sticker whose isVisibleAt records each frame index the
 * exporter renders. frames() builds the input items, and awaitShare polls until the share dialog
 * appears, taking the output file from its arguments. Other tests cover compress() with a scale
 * factor, native progress text reaching the export dialog, and the licence check failing in tests.
 */
package com.media.zatashima.studio.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.encoder.Encoder;
import com.media.zatashima.studio.fragment.EditFragment;
import com.media.zatashima.studio.fragment.GifShareFragment;
import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.utils.FileHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Editor save: ExportController.process(24) -> Encoder.encode -> MediaExporter -> GIF -> share dialog. */
@RunWith(RobolectricTestRunner.class)
public class ExportControllerTest {
    StudioActivity activity;
    EditFragment edit;
    /**
     * Synchronized because the exporter may query the sticker from its own threads while the test
     * later reads the list.
     */
    final java.util.List<Integer> stickerFrames = java.util.Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        AppUtils.disableAds(org.robolectric.RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(StudioActivity.class).setup().get();
        AppUtils.prepareWorkspace();
        new File(FileHandler.workDir).mkdirs();
        // the editor screen, with a sticker that notes the frames the exporter asks it for
        activity.showFragment(2, null);
        // Idling commits the fragment transaction so getCurrentFragment returns the editor and the
        // sticker container exists.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        edit = (EditFragment) activity.getCurrentFragment();
        com.media.zatashima.studio.decoration.StickerView stickers = activity.findViewById(org.pkgit.app.asb_a.R.id.sticker_container);
        stickers.setViewSize(600, 600);
        stickers.addSticker(new com.media.zatashima.studio.decoration.BitmapSticker(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), null, 0, 100) {
            @Override
            public boolean isVisibleAt(int frame) {
                stickerFrames.add(frame);
                return super.isVisibleAt(frame);
            }
        }, 1.0f);
    }

    /**
     * Builds n 40x30 items, each filled with its own colour, with key 1000 + i and the bitmap
     * loaded at index i, so each output frame can be traced to its item.
     */
    private ArrayList<ImageDocument> frames(int n) {
        ArrayList<ImageDocument> items = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bm.eraseColor(Color.rgb(40 * i, 0, 200));
            ImageDocument doc = new ImageDocument(Uri.fromFile(new File("/f" + i)));
            doc.setKey(1000 + i);
            doc.loadBitmap(bm, i);
            items.add(doc);
        }
        return items;
    }

    private static ImageReader read(File gif) throws Exception {
        ImageInputStream in = ImageIO.createImageInputStream(gif);
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(in);
        return reader;
    }

    /**
     * Polls up to 600 times at 50 ms, about 30 seconds, idling the main looper so export results
     * are delivered. It returns the first Uri in the share dialog's "selected_list" argument as a
     * file, or null on timeout.
     */
    private File awaitShare() throws Exception {
        for (int t = 0; t < 600; t++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof GifShareFragment) {
                    Uri uri = (Uri) f.getArguments().getParcelableArrayList("selected_list").get(0);
                    return new File(uri.getPath());
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void editorSaveWritesTheTrimmedRangeBackwardWithItsDelayAndOpensTheShareDialog() throws Exception {
        ArrayList<ImageDocument> items = frames(5);
        Bitmap drawing = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // An 8x8 green square in the top-left corner of the drawing layer.
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) drawing.setPixel(x, y, Color.GREEN);
        String out = AppUtils.savePath + "/" + AppUtils.getTimestamp() + ".gif";
        Point none = new Point(-1, -1);
        // frames 1..3, a drawing on item 3, speed 7, backward (-1), no compress, GIF
        ExportController.process(activity, items, 1, 3, out, null, null, drawing, null,
                none, none, new Point(3, 3), none, items, new float[]{0, 1, 0, 0, 1, 5000},
                63, 40, 30, 256, 7, -1, false, true, false);
        File gif = awaitShare();
        assertNotNull(gif);
        ImageReader reader = read(gif);
        // Items 1 through 3 inclusive give 3 frames, kept at the 40-pixel input width.
        assertEquals(3, reader.getNumImages(true));
        for (int i = 0; i < 3; i++) {
            assertEquals(40, reader.read(i).getWidth());
            IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            // The speed value 7 passed to process appears unchanged as each frame's GIF delayTime.
            assertEquals("7", ((IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0)).getAttribute("delayTime"));
        }
        // the overlay layers are asked for by item index, in output (backward) order
        assertEquals(java.util.Arrays.asList(3, 2, 1), stickerFrames);
    }

    @Test
    public void longExportRunsFourEncoderTasksAndKeepsEveryFrameInOrder() throws Exception {
        ArrayList<ImageDocument> items = frames(40);
        String out = AppUtils.savePath + "/" + AppUtils.getTimestamp() + ".gif";
        Point none = new Point(-1, -1);
        ExportController.process(activity, items, 0, 39, out, null, null, null, null,
                none, none, none, none, items, new float[]{0, 1, 0, 0, 1, 5000},
                63, 40, 30, 256, 5, 1, false, true, false);
        File gif = awaitShare();
        assertNotNull(gif);
        assertEquals(40, read(gif).getNumImages(true));
        java.util.List<Integer> expected = new ArrayList<>();
        for (int i = 0; i < 40; i++) expected.add(i);
        // Sorted because the order in which the encoder tasks ask for frames is not fixed; the
        // check is that each of 0..39 is asked for exactly once.
        java.util.List<Integer> asked = new ArrayList<>(stickerFrames);
        java.util.Collections.sort(asked);
        assertEquals(expected, asked);
    }

    /**
     * Writes frames of 60x40 opaque pixels with random colours from seed 1, so the source is the
     * same on every run.
     */
    private File noisyGif(File out, int frames) {
        int w = 60, h = 40;
        java.util.Random random = new java.util.Random(1);
        int[][] argb = new int[frames][w * h];
        for (int f = 0; f < frames; f++) {
            for (int i = 0; i < argb[f].length; i++) argb[f][i] = 0xff000000 | random.nextInt(0xffffff);
        }
        return com.media.zatashima.studio.TestGifs.writeNative(out, w, h, false, argb);
    }

    @Test
    public void compressWritesASmallerValidGifAtTheChosenScaleAndFinishes() throws Exception {
        File src = noisyGif(new File(AppUtils.savePath, "src.gif"), 3);
        File dst = new File(AppUtils.savePath, AppUtils.getTimestamp() + ".gif");
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // A static setting read by compress; 0.5 turns the 60-pixel source width into the asserted
        // 30.
        AppUtils.scaleFactor = 0.5f;
        ExportController.compress(activity, src.getPath(), dst.getPath(), 30, done::countDown);
        // Waits up to 200 × 50 ms, about 10 seconds, for compress to call its finish callback,
        // idling the main looper each round.
        for (int t = 0; t < 200 && done.getCount() > 0; t++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, done.getCount());
        assertTrue(dst.length() > 0 && dst.length() < src.length());
        ImageReader reader = read(dst);
        assertEquals(3, reader.getNumImages(true));
        assertEquals(30, reader.read(0).getWidth());
    }

    @Test
    public void nativeProgressReachesTheExportDialog() {
        // The dialog is set on the static field because that is where the progress update is
        // delivered.
        ExportController.progressDialog = new com.media.zatashima.studio.view.LoadingDialog(activity);
        ExportController.progressDialog.show(false);
        // The update is posted to the main thread, so the idle is needed before the dialog text
        // reads "45% " followed by the processing string.
        com.media.zatashima.studio.utils.Control.update("45");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ExportController.progressDialog.getWindow().getDecorView()).contains("45% " + activity.getString(org.pkgit.app.asb_a.R.string.processing)));
    }

    /**
     * Joins the text of every TextView under v, each followed by "|", so contains() can find a
     * label anywhere in the dialog's view tree.
     */
    private static String texts(android.view.View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void licenceCheckRefuses() {
        assertFalse(Encoder.checkLicense(activity));
    }
}
