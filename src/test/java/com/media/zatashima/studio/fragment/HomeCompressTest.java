/*
 * Drives Home's Compress flow from start to finish: writes a three-frame 60x40 noise GIF and
 * answers the picker intent with its Uri. It taps Done on the picked screen and OK on the compress
 * dialog with its defaults. It then waits for a second GifShareFragment whose argument holds the
 * compressed file and reads that file back with ImageIO. The compressing finishes on another
 * thread, so the result screen is polled, with real sleeps and looper time in turn.
 */
package com.media.zatashima.studio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.TestGifs;
import com.media.zatashima.studio.Touch;
import com.media.zatashima.studio.UserState;
import com.media.zatashima.studio.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

/** Home's Compress: a picked GIF, Done on its screen, OK on the compress dialog as it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeCompressTest {

    /**
     * Passing null finds the picked screen, and passing that screen finds the result screen opened
     * after it; this returns null while neither exists.
     */
    private static GifShareFragment shareScreen(StudioActivity studio, GifShareFragment other) {
        for (androidx.fragment.app.Fragment f : studio.getSupportFragmentManager().getFragments()) {
            if (f instanceof GifShareFragment && f != other) return (GifShareFragment) f;
        }
        return null;
    }

    @Test
    public void anUntouchedCompressWritesTheGifAtFullSizeAndShowsIt() throws Exception {
        UserState.returningUser();
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        // A fixed seed gives the same noise every run; 2400 is 60 x 40 pixels per frame.
        Random random = new Random(1);
        int[][] noise = new int[3][2400];
        // nextInt(0xffffff) gives values from 0 to 0xfffffe, so no bits above the RGB bytes are
        // set.
        for (int[] frame : noise) for (int p = 0; p < frame.length; p++) frame[p] = random.nextInt(0xffffff);
        File gif = TestGifs.write(new File(studio.getExternalFilesDir(null), "noisy.gif"), 60, 40, new int[]{10, 10, 10}, noise);

        Touch.tap(studio.findViewById(R.id.home_compress));
        // The tap starts a picker for a result; the test answers with RESULT_OK and a
        // "selected_list" extra holding the one Uri.
        Intent pick = shadowOf(studio).getNextStartedActivityForResult().intent;
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(gif));
        shadowOf(studio).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selected_list", picked));
        // Two seconds of looper time let the picked screen open before Done is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GifShareFragment picked_screen = shareScreen(studio, null);
        Touch.tap(picked_screen.getView().findViewById(R.id.done_btn));
        Touch.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        GifShareFragment result = null;
        // Up to 200 rounds of 50 ms real and 100 ms virtual time, about 10 s of waiting.
        for (int i = 0; i < 200 && result == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            result = shareScreen(studio, picked_screen);
        }
        // The result screen receives the compressed file as the first Uri in its own
        // "selected_list" argument.
        File compressed = new File(((Uri) result.getArguments().getParcelableArrayList("selected_list").get(0)).getPath());
        assertEquals(new File(AppUtils.savePath), compressed.getParentFile());
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(compressed));
        // getNumImages(true) scans the whole stream, so three frames at 60 x 40 show nothing was
        // dropped or scaled.
        assertEquals(3, reader.getNumImages(true));
        assertEquals(60, reader.read(0).getWidth());
        assertEquals(40, reader.read(0).getHeight());
        assertTrue(compressed.length() > 0);
    }
}
