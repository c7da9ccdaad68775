/*
 * Starts the crop screen on a 400x200 frame with the full rect, drives it with touches and taps,
 * then reads what Done returns. Results are compared as one six-value array: the four rect values,
 * the degree, and the horizontal flip as 1 or 0, with a tolerance of 0.001.
 */
package com.media.zatashima.studio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    private CropActivity activity;

    @Before
    public void openFrame() {
        // a 400x200 frame, uncropped
        AppUtils.setCurrentBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        // The rect 0,0,1,1 is given as fractions of the frame, with no flip and no turn; the
        // bitmap itself goes through AppUtils, not the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("image_rect", new float[]{0, 0, 1, 1})
                .putExtra("flip_h", false)
                .putExtra("flip_v", false)
                .putExtra("degree", 0f);
        activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    private float[] finish() {
        Touch.tap(activity.findViewById(R.id.finishBtn));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // The flip defaults to true and the degree to -1, so a missing extra shows up as a
        // mismatch instead of passing as 0.
        return new float[]{result.getFloatArrayExtra("image_rect")[0], result.getFloatArrayExtra("image_rect")[1],
                result.getFloatArrayExtra("image_rect")[2], result.getFloatArrayExtra("image_rect")[3],
                result.getFloatExtra("degree", -1), result.getBooleanExtra("flip_h", true) ? 1 : 0};
    }

    private static void touch(View view, int action, float x, float y) {
        Touch.send(view, action, x, y);
    }

    @Test
    public void draggingTheLeftEdgeReturnsTheChosenRect() {
        View crop = activity.findViewById(R.id.cropImageView);
        // the frame is fitted into the view, centred
        float scale = Math.min(crop.getWidth() / 400f, crop.getHeight() / 200f);
        float left = (crop.getWidth() - 400 * scale) / 2, midY = crop.getHeight() / 2f;
        touch(crop, MotionEvent.ACTION_DOWN, left, midY);
        // A drag of 100 frame pixels moves the left edge to 100/400 = 0.25 of the width, the first
        // value expected below.
        touch(crop, MotionEvent.ACTION_MOVE, left + 100 * scale, midY);
        touch(crop, MotionEvent.ACTION_UP, left + 100 * scale, midY);
        assertArrayEquals(new float[]{0.25f, 0, 1, 1, 0, 0}, finish(), 1e-3f);
    }

    // 1:1, then a quarter turn from the rotate panel
    private void squareAndTurn() {
        Touch.tap(activity.findViewById(R.id.crop_1_1));
        Touch.tap(activity.findViewById(R.id.btn_rotate));
        // One second of clock time lets the panel opened by btn_rotate settle before its clockwise
        // button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Touch.tap(activity.findViewById(R.id.crop_rotate_cw));
    }

    @Test
    public void squarePresetTurnsWithTheFrameAndResetRestoresTheStart() {
        squareAndTurn();
        // 200x200 of the turned 200x400 frame, centred
        assertArrayEquals(new float[]{0, 0.25f, 1, 0.75f, 90, 0}, finish(), 1e-3f);

        // Done closed the screen: the same on a new one, then reset
        openFrame();
        squareAndTurn();
        // Reset must undo both the 1:1 preset and the turn, returning the starting values.
        Touch.tap(activity.findViewById(R.id.btn_reset));
        assertArrayEquals(new float[]{0, 0, 1, 1, 0, 0}, finish(), 1e-3f);
    }
}
