/*
 * Drives GLAnimateWidget's preview state without a real GL context. setUp gives each test a new
 * widget holding five frame documents, and calls the surface callbacks directly with a 200x100
 * size. After calling setters, the tests call drain before reading state back, so that queued work
 * has run. draw calls onDrawFrame itself and records the current index after each frame. The
 * overlay test reads a private texture coordinate buffer by reflection to compare its contents
 * across a resize.
 */
package com.media.zatashima.studio.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.utils.FileHandler;
import com.media.zatashima.studio.utils.FilterFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The editor preview's state: play range, direction, frame stepping, colour values, effect and
 * overlays. The test stands in for the GL renderer: it makes the surface and draws the frames.
 */
@RunWith(RobolectricTestRunner.class)
public class GLAnimateWidgetTest {
    private GLAnimateWidget widget;

    @Before
    public void setUp() {
        widget = new GLAnimateWidget(RuntimeEnvironment.getApplication());
        ArrayList<ImageDocument> frames = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            frames.add(new ImageDocument(Uri.parse("file:///frame" + i + ".png")));
        }
        widget.setAdapter(frames);
        // The GL arguments are null, and the surface is 2:1 wide.
        widget.onSurfaceCreated(null, null);
        widget.onSurfaceChanged(null, 200, 100);
    }

    // Waits until the GL thread has run everything queued so far.
    private void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        widget.queueEvent(done::countDown);
        // await returns false after five seconds, so a stalled queue fails the assertion instead
        // of hanging the test.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private String draw(int count) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < count; i++) {
            widget.onDrawFrame(null);
            // The indices stay below 10, so each frame adds one digit; "1231" means frames 1, 2,
            // 3, 1.
            shown.append(widget.getCurrentIndex());
        }
        return shown.toString();
    }

    @Test
    public void framesStepThroughTheRangeInEachDirection() throws Exception {
        widget.setRange(1, 3);
        widget.setCurrentIndex(1);
        drain();
        assertEquals(1, widget.getStartIdx());
        assertEquals(3, widget.getEndIdx());
        // In INCREASE mode within range 1..3, the index climbs to 3 and wraps back to the range
        // start, 1.
        assertEquals("1231", draw(4));

        widget.setDirection(GLAnimateWidget.Direction.DECREASE);
        drain();
        // In DECREASE mode, stepping down from 1 wraps to the range end, 3, and then continues 2,
        // 1, 3.
        assertEquals("3213", draw(4));

        widget.setDirection(GLAnimateWidget.Direction.LOOP);
        drain();
        // The expected "123212" climbs to 3, turns down to 1 and turns up again, so an end frame
        // is not repeated at a turn.
        assertEquals("123212", draw(6));

        // a frame outside the range is not selected
        widget.setCurrentIndex(3);
        drain();
        // Index 3 lies inside 1..3 and is taken, but 4 lies outside and is ignored, so 3 stays.
        widget.setCurrentIndex(4);
        drain();
        assertEquals(3, widget.getCurrentIndex());
    }

    @Test
    public void colourAndEffectKeepTheirValuesUntilReset() throws Exception {
        widget.setBrightnessValue(70);
        widget.setHueValue(30);
        widget.setWhiteBalanceValue(20);
        widget.setFilter(FilterFactory.FilterType.SEPIA);
        drain();
        assertEquals(70, widget.getBrightnessValue());
        assertEquals(30, widget.getHueValue());
        assertEquals(20, widget.getWhiteBalanceValue());
        // A standalone brightness filter is set to the same progress, 70, so the expected real
        // value comes from the same mapping instead of a hard-coded number.
        GPUImageFilter brightness = FilterFactory.createFilter(RuntimeEnvironment.getApplication(), FilterFactory.FilterType.BRIGHTNESS);
        brightness.setProgress(70);
        assertEquals(brightness.getRealValue(), widget.getBrightnessRealValue(), 1e-6);
        assertEquals(FilterFactory.FilterType.SEPIA, widget.getEffectFilterType());

        // resetColor puts brightness back to 50 and hue back to 0 but keeps SEPIA, so colour and
        // effect are reset separately.
        widget.resetColor();
        drain();
        assertEquals(50, widget.getBrightnessValue());
        assertEquals(0, widget.getHueValue());
        assertEquals(FilterFactory.FilterType.SEPIA, widget.getEffectFilterType());

        widget.setFrameBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        widget.setDrawingBitmap(new ImageDocument(Uri.parse("file:///drawing.png")));
        widget.setRemoveBgBitmap(new ImageDocument(Uri.parse("file:///eraser.png")));
        widget.setBrightnessValue(10);
        drain();
        assertNotNull(widget.getFrameBitmap());
        // reset goes further than resetColor: it also drops the effect to NO_EFFECT and clears the
        // frame, drawing and remove-background overlays.
        widget.reset();
        drain();
        assertEquals(50, widget.getBrightnessValue());
        assertEquals(FilterFactory.FilterType.NO_EFFECT, widget.getEffectFilterType());
        assertNull(widget.getFrameBitmap());
        assertNull(widget.getDrawingBitmapInfo());
        assertNull(widget.getRemoveBgBitmapInfo());
    }

    // The remove-background overlay's quad on the surface.
    private float[] overlayQuad() throws Exception {
        // The field is looked up by name, so renaming it makes this throw NoSuchFieldException.
        Field field = GLAnimateWidget.class.getDeclaredField("removeBgTexCoordBuffer");
        field.setAccessible(true);
        // duplicate gives its own position and limit over the same floats, so reading does not
        // move the widget's buffer. position(0).remaining() sizes the array from the start to the
        // limit.
        FloatBuffer buffer = ((FloatBuffer) field.get(widget)).duplicate();
        float[] quad = new float[buffer.position(0).remaining()];
        buffer.get(quad);
        return quad;
    }

    @Test
    public void aResizedSurfaceRefitsTheRemoveBackgroundOverlay() throws Exception {
        new File(FileHandler.workDir).mkdirs();
        ImageDocument eraser = new ImageDocument(null);
        eraser.setKey(System.currentTimeMillis());
        // The 40x20 eraser is 2:1, like the 200x100 surface, and range 0..4 covers all five
        // frames.
        eraser.loadBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), 0);
        widget.setRange(0, 4);
        widget.setRemoveBgBitmap(eraser);
        drain();
        draw(1);
        float[] wide = overlayQuad();

        // The surface is changed to 100x200, which is tall. Calling updateRemoveBgVertices
        // afterwards leaves the quad unchanged, which shows the resize already refitted it. The
        // quad also differs from the one captured on the wide surface.
        widget.onSurfaceChanged(null, 100, 200);
        float[] fitted = overlayQuad();
        widget.updateRemoveBgVertices();
        assertArrayEquals(overlayQuad(), fitted, 1e-5f);
        assertFalse(Arrays.equals(wide, fitted));
    }
}
