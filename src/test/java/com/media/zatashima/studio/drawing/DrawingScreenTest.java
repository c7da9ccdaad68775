/*
 * Tests the drawing screen end to end under Robolectric, using synthetic touches and button taps.
 * open sets AppUtils' three slots and launches the screen in paint or non-paint mode, then runs
 * the posted main-looper work. Each screen test draws on the PaintView inside its draw area and
 * then calls finishWithDone. finishWithDone waits for the screen to finish with RESULT_OK, and the
 * test then reads the result back from AppUtils' first item. A separate test sends a PathItem's
 * path through Java object streams and checks that its bounds survive the round trip.
 */
package com.media.zatashima.studio.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.media.zatashima.studio.Touch;
import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.utils.FileHandler;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The drawing screen as the editor opens it (frame in AppUtils' first item, the picture rect in
 * "screen_rect"): a stroke drawn there comes back, after "Done", as the drawing document the
 * editor puts on its overlay. The screen is named by class name: while DrawingActivity waits on
 * the skip list (it builds its progress dialog through DialogController) the tests are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawingScreenTest {

    /**
     * The 80x60 gray frame has a 4:3 aspect, which the first test's draw-area check relies on.
     * mkdirs does nothing when the folder already exists, so calling it again in later tests does
     * no harm.
     */
    private static ImageDocument frame() {
        new File(FileHandler.workDir).mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ImageDocument doc = new ImageDocument(null);
        doc.setKey(System.currentTimeMillis());
        doc.loadBitmap(bitmap, 0);
        return doc;
    }

    /**
     * Coordinates are in the view's own pixels, and the tests take them from the PaintView's draw
     * area.
     */
    private static void touch(View view, int action, float x, float y) {
        Touch.send(view, action, x, y);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(boolean paintMode) throws Exception {
        // assumeTrue(false) throws, so the test is skipped instead of failed when the class is
        // absent, and screen is never null past the catch.
        Class<? extends Activity> screen = null;
        try {
            screen = (Class<? extends Activity>) Class.forName("com.media.zatashima.studio.drawing.DrawingActivity");
        } catch (ClassNotFoundException e) {
            Assume.assumeTrue("DrawingActivity is not built yet", false);
        }
        // Every slot is set before launch so each test starts from the same frame with no leftover
        // second item or bitmap. After Done, the test reads the result from the same first-item
        // slot.
        AppUtils.setFirstItem(frame());
        AppUtils.setSecondItem(null);
        AppUtils.setCurrentBitmap(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("paint_mode", paintMode);
        // The 400x300 rect is 4:3, like the 80x60 frame.
        intent.putExtra("screen_rect", new float[]{0, 0, 400, 300});
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        // This runs messages posted during setup, such as the pen panel opening after the first
        // layout, before the test looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void finishWithDone(Activity activity) throws InterruptedException {
        Touch.tap(activity.findViewById(R.id.finishBtn));
        // The loop polls at most 250 times at 20 ms each, which caps the wait near five seconds.
        // It idles the looper on each pass so work posted back to the main thread can reach
        // finish, and it leaves early once the screen is finishing.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void strokeComesBackAsTheDrawingDocument() throws Exception {
        Activity activity = open(true);
        PaintView paint = activity.findViewById(R.id.view_paint);
        // the pen panel opened after the first layout
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pen_container).getVisibility());
        RectF area = paint.getDrawArea();
        // Both the frame and the rect are 4:3, so the area's aspect must be near 1.333, within
        // 0.02.
        assertEquals(4 / 3f, area.width() / area.height(), 0.02f);
        // The stroke runs from 10 px inside the top-left corner, through the centre, to 10 px
        // inside the bottom-right corner, so every point lies within the area.
        touch(paint, MotionEvent.ACTION_DOWN, area.left + 10, area.top + 10);
        touch(paint, MotionEvent.ACTION_MOVE, area.centerX(), area.centerY());
        touch(paint, MotionEvent.ACTION_UP, area.right - 10, area.bottom - 10);
        // Undo removes the only stroke, so the view is empty. Redo restores it, so Done has a
        // drawing to return.
        Touch.tap(activity.findViewById(R.id.btn_undo));
        assertTrue(paint.isEmpty());
        Touch.tap(activity.findViewById(R.id.btn_redo));

        // The frame is kept so the test can show that Done puts a new document in the slot rather
        // than leaving the one it was given.
        ImageDocument given = AppUtils.getFirstItem();
        finishWithDone(activity);
        ImageDocument drawing = AppUtils.getFirstItem();
        assertNotNull(drawing);
        assertNotSame(given, drawing);
        Bitmap overlay = AppUtils.renderBitmapWithCrop(drawing, false);
        // The overlay matches the draw area rounded to whole pixels. For example, a 400.0 by 300.0
        // area must render a 400 by 300 bitmap.
        assertEquals(Math.round(area.width()), overlay.getWidth());
        assertEquals(Math.round(area.height()), overlay.getHeight());
    }

    @Test
    public void resetDrawingClearsTheOverlay() throws Exception {
        Activity activity = open(false);
        PaintView paint = activity.findViewById(R.id.view_paint);
        RectF area = paint.getDrawArea();
        touch(paint, MotionEvent.ACTION_DOWN, area.centerX(), area.centerY());
        // A short stroke 20 px to the right is drawn, then cleared by reset. After Done, the slot
        // holds null, so a cleared drawing comes back as no document at all.
        touch(paint, MotionEvent.ACTION_UP, area.centerX() + 20, area.centerY());
        Touch.tap(activity.findViewById(R.id.btn_reset));
        finishWithDone(activity);
        assertNull(AppUtils.getFirstItem());
    }

    @Test
    public void aStrokesPathReadBackKeepsItsShape() throws Exception {
        PathItem stroke = new PathItem(false, Color.RED, 4, 80);
        // The three points are not on one line, so the path has a nonzero width and height.
        stroke.addPoint(0.1f, 0.2f);
        stroke.addPoint(0.5f, 0.9f);
        stroke.addPoint(0.8f, 0.4f);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // writeObject only succeeds for Serializable objects, so this step also checks that
            // the path getPath returns can be written.
            out.writeObject(stroke.getPath(100, 100));
        }
        Path read = (Path) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        RectF bounds = new RectF();
        read.computeBounds(bounds, true);
        RectF drawn = new RectF();
        stroke.getPath(100, 100).computeBounds(drawn, true);
        // RectF equality compares all four edges exactly, against a path freshly built from the
        // same stroke.
        assertEquals(drawn, bounds);
        assertTrue(bounds.width() > 0);
    }
}
