/*
 * Opens the editor on five 40x30 frames and swaps its DialogController for a subclass that records
 * the arguments of showSaveDialog in a Save object and then cancels. Tests drive each tool through
 * its bottom-bar button and panel widgets, supplying the crop screen's result by hand, and compare
 * the recorded values before and after. The drain helper queues a latch on the GL thread so
 * earlier GL work has run before checks. Further tests cover reordering and deleting frames with
 * undo, the add menu's camera and GIF rows against the frame limit, the reset button, and the save
 * question on back.
 */
package com.media.zatashima.studio.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.TestGifs;
import com.media.zatashima.studio.Touch;
import com.media.zatashima.studio.UserState;
import com.media.zatashima.studio.controller.DialogController;
import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.utils.FilterFactory;
import com.media.zatashima.studio.video.TestVideos;
import com.media.zatashima.studio.view.GLAnimateWidget;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * The editor (screen 2) on five frames made by the test: each tool's state shows in what save hands
 * to DialogController.showSaveDialog; reset restores the start state; leaving asks the save question.
 * The test stands in for the GL renderer (surface and frame drawing).
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Frame count for the inputs and for every expected range; the trim, effect and border ranges
     * below all lie within 0..4.
     */
    private static final int FRAMES = 5;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by openEditor in each test.
     */
    private StudioActivity studio;
    private EditFragment editor;
    /**
     * File Uris in creation order, so a Uri's index here identifies a frame after any reordering.
     */
    private final ArrayList<Uri> frames = new ArrayList<>();

    /** What the editor's save handed over. */
    static class Save {
        ArrayList<ImageDocument> list;
        int start, end, speed, direction;
        Bitmap border;
        Point borderRange, effectRange;
        float[] colours;
    }

    /**
     * Cleared before each save, so a save that never reaches the dialog leaves it null and fails
     * the assert.
     */
    private Save saved;

    @Before
    public void setUp() throws Exception {
        UserState.returningUser();
        for (int i = 0; i < FRAMES; i++) {
            BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            // 1200 = 40 x 30 pixels, filled row by row (p % 40 is x, p / 40 is y); each frame gets
            // its own grey of i times 0x3f3f3f, from black for frame 0 to 0xfcfcfc for frame 4.
            for (int p = 0; p < 1200; p++) image.setRGB(p % 40, p / 40, 0xff000000 | (i * 0x3f3f3f));
            File file = folder.newFile("frame" + i + ".png");
            ImageIO.write(image, "png", file);
            frames.add(Uri.fromFile(file));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Waits until the GL thread has run what was queued so far.
    private void drain() throws InterruptedException {
        // The latch counts down only once the GL thread reaches it; the wait is bounded at 5 s,
        // then the main looper is idled for anything posted back.
        CountDownLatch done = new CountDownLatch(1);
        editor.animateWidget.queueEvent(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        idle();
    }

    // showFragment(2) with the frames as images (4359), every frame loaded, the preview's surface made.
    private void openEditor() throws Exception {
        studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        idle();
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("selected_list", frames);
        extras.putInt("input_type", 4359);
        studio.showFragment(2, extras);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor = (EditFragment) studio.getCurrentFragment();
        // Waits up to about 4 s (200 x 20 ms) for the control seekbar to reach the frame count,
        // then requires every frame loaded at 40 px wide.
        for (int i = 0; i < 200 && editor.controlSeekbar.getMax() != FRAMES; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(FRAMES, editor.mediaItems.size());
        for (ImageDocument item : editor.mediaItems) assertEquals(40, item.getWidth());
        // Null GL arguments with a 400x300 surface; drain lets the work these callbacks queue
        // finish before the dialog controller is replaced.
        editor.animateWidget.onSurfaceCreated(null, null);
        editor.animateWidget.onSurfaceChanged(null, 400, 300);
        drain();
        // the save's stand-in records what the editor hands over
        editor.dialogController = new DialogController(studio) {
            @Override
            public void showSaveDialog(DialogInterface.OnClickListener cancel, ArrayList<ImageDocument> list, int start, int end, Bitmap first, Bitmap border, Bitmap drawing, Bitmap eraser, Point borderRange, Point effectRange, Point drawingRange, Point eraserRange, ArrayList items, int w, int h, float speed, int direction, float[] colours, boolean fromVideo) {
                saved = new Save();
                saved.list = new ArrayList<>(list);
                saved.start = start;
                saved.end = end;
                saved.border = border;
                saved.borderRange = borderRange;
                saved.effectRange = effectRange;
                saved.speed = (int) speed;
                saved.direction = direction;
                saved.colours = colours;
                // the user cancels the save dialog
                cancel.onClick(null, DialogInterface.BUTTON_NEGATIVE);
            }
        };
    }

    private void click(int id) {
        View view = studio.findViewById(id);
        // a button off the side of the scrolling bottom bar: the finger drags the bar until it shows
        Touch.scrollIntoView(view);
        Touch.tap(view);
        // Idling after every tap runs the posted UI work before the next step.
        idle();
    }

    private Save save() throws Exception {
        saved = null;
        click(R.id.action_save);
        // Fails if the save never reached showSaveDialog.
        assertNotNull(saved);
        return saved;
    }

    // a drag of the trim bar's thumb from one x to another
    private void dragTrim(float from, float to) {
        View bar = editor.getView().findViewById(R.id.trim_layout);
        // Only DOWN and UP are sent, at y 5; the thumb is expected to jump from the down x to the
        // up x with no moves in between.
        Touch.send(bar, MotionEvent.ACTION_DOWN, from, 5);
        Touch.send(bar, MotionEvent.ACTION_UP, to, 5);
        idle();
    }

    private void tapItem(androidx.recyclerview.widget.RecyclerView list, int position) {
        // The position must already be laid out, since findViewHolderForAdapterPosition returns
        // null for one that is not.
        Touch.tap(list.findViewHolderForAdapterPosition(position).itemView);
        idle();
    }

    @Test
    public void eachToolShowsInWhatSaveReceives() throws Exception {
        openEditor();
        // Baseline: full range 0..4, direction 1, effect over every frame and no border.
        Save start = save();
        assertEquals(0, start.start);
        assertEquals(FRAMES - 1, start.end);
        assertEquals(1, start.direction);
        assertEquals(new Point(0, FRAMES - 1), start.effectRange);
        assertNull(start.border);

        // trim: the start thumb to frame 1 (of 0..4), the end thumb to frame 3
        click(R.id.bottom_trim);
        View bar = editor.getView().findViewById(R.id.trim_layout);
        // Five frames make four steps across the bar; step * 1.1 lands just past frame 1 and step
        // * 3.1 just past frame 3, so rounding down or to nearest both give frames 1 and 3.
        float step = bar.getWidth() / (float) (FRAMES - 1);
        dragTrim(0, step * 1.1f);
        // The end thumb is grabbed at width - 1, the last pixel inside the bar.
        dragTrim(bar.getWidth() - 1, step * 3.1f);
        // speed 25 (x10 ms), backward
        click(R.id.bottom_speed);
        // Speed is set on the seekbar directly rather than by touch.
        editor.speedSeekbar.setProgress(25);
        click(R.id.bottom_direction);
        click(R.id.direction_backward);
        // effect 2 of the list on frames 2..4 (shown 1-based)
        click(R.id.bottom_effect);
        tapItem(editor.getView().findViewById(R.id.effect_horizontal_recycler_view), 2);
        // 1-based 3..5 becomes the 0-based effect range 2..4.
        editor.getView().<com.media.zatashima.studio.view.seekbar.widgets.CrystalRangeSeekbar>findViewById(R.id.effect_rangeSeekbar)
                .setMinStartValue(3).setMaxStartValue(5).apply();
        // brightness 70
        click(R.id.bottom_color);
        click(R.id.bottom_color_brightness);
        editor.getView().<android.widget.SeekBar>findViewById(R.id.color_seekbar).setProgress(70);
        // border frame 1 on frames 1..2
        click(R.id.bottom_frame);
        tapItem(editor.getView().findViewById(R.id.frame_horizontal_recycler_view), 1);
        // The border bitmap loads asynchronously; each round drains the GL thread too, for up to
        // about 100 rounds.
        for (int i = 0; i < 100 && editor.animateWidget.getFrameBitmap() == null; i++) {
            Thread.sleep(20);
            drain();
        }
        // 1-based 2..3 gives the border range (1, 2).
        editor.getView().<com.media.zatashima.studio.view.seekbar.widgets.CrystalRangeSeekbar>findViewById(R.id.frame_rangeSeekbar)
                .setMinStartValue(2).setMaxStartValue(3).apply();
        // crop: the crop screen answers with a window, a flip and a turn
        click(R.id.bottom_adjustment);
        click(R.id.adjust_edit);
        Intent crop = shadowOf(studio).getNextStartedActivity();
        assertEquals("com.media.zatashima.studio.CropActivity", crop.getComponent().getClassName());
        // Answers the crop screen as if it returned the window 0.1..0.6 by 0.2..0.9, a horizontal
        // flip and a 90-degree turn; every frame must then carry all three.
        shadowOf(studio).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image_rect", new float[]{0.1f, 0.2f, 0.6f, 0.9f})
                .putExtra("flip_h", true).putExtra("degree", 90f));
        drain();

        Save edited = save();
        assertEquals(1, edited.start);
        assertEquals(3, edited.end);
        assertEquals(25, edited.speed);
        // Backward shows as -1, against the start's 1.
        assertEquals(-1, edited.direction);
        assertEquals(editor.effectItems.get(2).getFilter(), editor.getEffectFilterType());
        assertEquals(new Point(2, 4), edited.effectRange);
        com.media.zatashima.studio.utils.FilterFactory.FilterType brightness = FilterFactory.FilterType.BRIGHTNESS;
        // The expected value comes from a brightness filter set to progress 70, so the test
        // compares against the filter's own mapping instead of a fixed number, and expects it in
        // colours[0].
        jp.co.cyberagent.android.gpuimage.GPUImageFilter filter = FilterFactory.createFilter(studio, brightness);
        filter.setProgress(70);
        assertEquals(filter.getRealValue(), edited.colours[0], 1e-6);
        assertNotNull(edited.border);
        assertEquals(new Point(1, 2), edited.borderRange);
        for (ImageDocument item : edited.list) {
            assertEquals(new RectF(0.1f, 0.2f, 0.6f, 0.9f), item.getCropRect());
            assertTrue(item.isFlipH());
            assertEquals(90f, item.getRotation(), 0);
        }
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly, returning null when
     * none does.
     */
    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Maps each document back to its creation index by Uri; a Uri not among frames gives -1.
     */
    private ArrayList<Integer> order(ArrayList<ImageDocument> list) {
        ArrayList<Integer> order = new ArrayList<>();
        for (ImageDocument item : list) order.add(frames.indexOf(item.getUri()));
        return order;
    }

    @Test
    public void framesKeepTheOrderOfADragAndADeleteUnlessUndone() throws Exception {
        openEditor();
        click(R.id.bottom_main_edit);
        click(R.id.manage_edit);
        androidx.recyclerview.widget.RecyclerView grid = editor.getView().findViewById(R.id.edit_gird);
        // the touch helper's drag of frame 0 onto place 2, then its release
        com.media.zatashima.studio.adapter.touch.GridDragCallback drag = new com.media.zatashima.studio.adapter.touch.GridDragCallback(editor.gridAdapter);
        androidx.recyclerview.widget.RecyclerView.ViewHolder dragged = grid.findViewHolderForAdapterPosition(0);
        drag.onSelectedChanged(dragged, androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onMove(grid, dragged, grid.findViewHolderForAdapterPosition(2));
        drag.clearView(grid, dragged);
        idle();
        assertEquals(java.util.Arrays.asList(1, 2, 0, 3, 4), order(editor.mediaItems));

        // delete frame 2 and undo, then delete frame 3 for good
        // frames run only as the test lets time pass, so the undo bar stays up for the tap
        ShadowChoreographer.setPaused(true);
        // Position 1 holds frame 2 after the drag.
        Touch.tap(((androidx.recyclerview.widget.RecyclerView.ViewHolder) grid.findViewHolderForAdapterPosition(1)).itemView.findViewById(R.id.remove_thumbnail));
        // About 320 ms of looper time in 16 ms steps, so the undo bar is up before its text is
        // searched.
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // The undo control is found by its visible text anywhere in the content view.
        Touch.tap(findText(studio.findViewById(android.R.id.content), studio.getString(R.string.undo)));
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Undo puts frame 2 back where it was, leaving the order unchanged.
        assertEquals(java.util.Arrays.asList(1, 2, 0, 3, 4), order(editor.mediaItems));
        // Position 3 holds frame 3; the ten-second idle runs on past the undo bar, so this removal
        // is kept.
        Touch.tap(grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.remove_thumbnail));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        drain();
        // back closes the frames panel, and the top bar with the save action shows again
        studio.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Save save = save();
        // Frame 3 is gone, leaving 1, 2, 0, 4, and the trim range spans the four that remain,
        // 0..3.
        assertEquals(java.util.Arrays.asList(1, 2, 0, 4), order(save.list));
        assertEquals(0, save.start);
        assertEquals(3, save.end);
    }

    // the add button's menu, then its row with this text
    private void addRow(int text) {
        // Opens the add button's menu, then taps the row whose text matches, searching the whole
        // window.
        Touch.tap(studio.findViewById(R.id.bmb));
        Touch.tap(findText(studio.getWindow().getDecorView(), studio.getString(text)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void addMenusCameraRowTrimsTheRecordingAndItsGifRowStopsAtTheLimit() throws Exception {
        openEditor();
        click(R.id.bottom_main_edit);
        click(R.id.manage_edit);
        // the add button whole, the count under it inside the panel
        int size = studio.getResources().getDimensionPixelSize(R.dimen.boom_button_size);
        assertEquals(size, studio.findViewById(R.id.bmb).getHeight());
        android.widget.TextView total = studio.findViewById(R.id.toolbar_total);
        assertEquals(FRAMES + "/200 " + studio.getString(R.string.images), total.getText().toString());
        // The counter must have a height and lie inside its parent's height.
        assertTrue(total.getHeight() > 0 && total.getBottom() <= ((View) total.getParent()).getHeight());

        // the camera returns the recording's Uri, then no Intent: each time the trimmer gets the recording
        ShadowActivity.IntentForResult trim = null;
        Intent trimmed = null;
        File recording = null;
        // Runs twice, once with the output Uri as the result's data and once with a null result
        // Intent; both times the trimmer must receive the recording's file path.
        for (boolean withUri : new boolean[]{true, false}) {
            addRow(R.string.camera);
            ShadowActivity.IntentForResult camera = shadowOf(studio).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
            // The capture path is read after the camera was started, and a test video is made and
            // registered there before the result comes in.
            recording = new File(AppUtils.capturedVideoPath);
            TestVideos.register(TestVideos.make(recording.getParentFile(), recording.getName(), 2, true));
            shadowOf(studio).receiveResult(camera.intent, Activity.RESULT_OK,
                    withUri ? new Intent().setData(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)) : null);
            trim = shadowOf(studio).getNextStartedActivityForResult();
            assertEquals(recording.getPath(), trim.intent.getStringExtra("path"));
            // The trimmer's answer is kept for the extraction step at the end; four seconds of
            // looper time let the follow-up work run.
            trimmed = TestVideos.trimmerOk(trim.intent);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }

        // one slot left: the GIF row adds one frame of three, and the toast names the limit
        AppUtils.maxFrames = FRAMES + 1;
        addRow(R.string.setting_gif);
        ArrayList<Uri> gif = new ArrayList<>();
        int[] frame = TestGifs.solid(2, 2, 0xff00ff00);
        gif.add(Uri.fromFile(TestGifs.write(folder.newFile("three.gif"), 2, 2, new int[]{10, 10, 10}, frame, frame, frame)));
        shadowOf(studio).receiveResult(shadowOf(studio).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("selected_list", gif).putExtra("input_type", 4361));
        // Drains up to 100 times until the count moves off 5.
        for (int i = 0; i < 100 && editor.mediaItems.size() == FRAMES; i++) drain();
        assertEquals(FRAMES + 1, editor.mediaItems.size());
        // The toast names the limit, 6.
        assertEquals(studio.getString(R.string.unable_to_add_maximum_number_of_items_n_reached, FRAMES + 1), ShadowToast.getTextOfLatestToast());

        // the trimmer's OK starts the frame extraction on the recording: it empties its folder
        TestVideos.extractionStarts(studio, trim.intent, trimmed);
        // The recording file itself must still exist after extraction starts.
        assertTrue(recording.exists());
    }

    @Test
    public void resetRestoresTheStartState() throws Exception {
        openEditor();
        Save start = save();
        click(R.id.bottom_trim);
        View bar = editor.getView().findViewById(R.id.trim_layout);
        // Start thumb to the middle of the bar, two of four steps, which is frame 2.
        dragTrim(0, bar.getWidth() / 2f);
        click(R.id.bottom_effect);
        tapItem(editor.getView().findViewById(R.id.effect_horizontal_recycler_view), 2);
        editor.getView().<com.media.zatashima.studio.view.seekbar.widgets.CrystalRangeSeekbar>findViewById(R.id.effect_rangeSeekbar)
                .setMinStartValue(3).apply();
        click(R.id.bottom_color);
        click(R.id.bottom_color_hue);
        View colours = editor.getView().findViewById(R.id.color_main_containter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the colour buttons make room for the slider bar inside the sub-menu
        int subMenu = studio.getResources().getDimensionPixelSize(R.dimen.sub_menu_height);
        // While the hue slider shows, the colour panel is the sub-menu height less the control bar
        // height; after reset it must be the full sub-menu height again.
        assertEquals(subMenu - studio.getResources().getDimensionPixelSize(R.dimen.color_control_bar_height), colours.getLayoutParams().height);
        editor.getView().<android.widget.SeekBar>findViewById(R.id.color_seekbar).setProgress(30);
        click(R.id.bottom_frame);
        tapItem(editor.getView().findViewById(R.id.frame_horizontal_recycler_view), 1);
        for (int i = 0; i < 100 && editor.animateWidget.getFrameBitmap() == null; i++) {
            Thread.sleep(20);
            drain();
        }
        click(R.id.bottom_adjustment);
        click(R.id.adjust_edit);
        shadowOf(studio).receiveResult(shadowOf(studio).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("image_rect", new float[]{0.1f, 0.2f, 0.6f, 0.9f}).putExtra("flip_v", true).putExtra("degree", 180f));
        drain();
        // The index-3 colour value differs after the hue edit, so the edit showed in the save
        // before reset.
        assertTrue(save().colours[3] != start.colours[3]);

        // Reset, a drain and a second of idling let GL and UI work settle before the next save is
        // recorded.
        click(R.id.bottom_reset);
        drain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Save reset = save();
        assertEquals(start.start, reset.start);
        assertEquals(start.end, reset.end);
        assertEquals(start.effectRange, reset.effectRange);
        assertEquals(start.borderRange, reset.borderRange);
        assertNull(reset.border);
        // Every colour value must match the start exactly, with delta 0.
        assertArrayEquals(start.colours, reset.colours, 0);
        assertEquals(FilterFactory.FilterType.NO_EFFECT, editor.getEffectFilterType());
        assertTrue(editor.effectItems.get(0).isChecked());
        assertEquals(subMenu, colours.getLayoutParams().height);
        for (ImageDocument item : reset.list) {
            // Each frame is back to the full unit crop rect, no vertical flip and no rotation.
            assertEquals(new RectF(0, 0, 1, 1), item.getCropRect());
            assertTrue(!item.isFlipV());
            assertEquals(0f, item.getRotation(), 0);
        }
    }

    @Test
    public void leavingAsksTheSaveQuestion() throws Exception {
        openEditor();
        // Back on the editor keeps the fragment and shows a dialog instead of leaving.
        studio.onBackPressed();
        idle();
        assertTrue(studio.getCurrentFragment() instanceof EditFragment);
        androidx.appcompat.app.AlertDialog question = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        // The dialog is recognised by its save_question text.
        assertNotNull(findText(question.getWindow().getDecorView(), studio.getString(R.string.save_question)));
    }
}
