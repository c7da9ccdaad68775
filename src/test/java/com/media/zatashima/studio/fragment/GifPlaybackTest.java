/*
 * Checks GifDrawable frame timing by writing small single-colour GIFs with TestGifs and reading
 * pixel (0, 0) as the main looper's virtual clock advances. idle only moves the paused looper's
 * clock, so every frame change lands at an exact millisecond and the checks stay deterministic.
 */
package com.media.zatashima.studio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import com.media.zatashima.studio.TestGifs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;


import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class GifPlaybackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // A 2x2 GIF played once: frame i is colours[i], shown for delays[i] hundredths of a second.
    private static File writeGif(File file, int[] colours, int[] delays) throws Exception {
        // Every frame is one solid colour, so any single pixel identifies it.
        int[][] frames = new int[colours.length][];
        for (int i = 0; i < colours.length; i++) frames[i] = TestGifs.solid(2, 2, colours[i]);
        return TestGifs.write(file, 2, 2, delays, frames);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int colour(GifDrawable drawable) {
        return drawable.getCurrentFrame().getPixel(0, 0);
    }

    @Test
    public void gifPlaysThroughItsFramesWithTheirDelays() throws Exception {
        GifDrawable drawable = new GifDrawable(writeGif(folder.newFile("three.gif"),
                new int[]{Color.RED, Color.GREEN, Color.BLUE}, new int[]{10, 20, 30}));
        assertEquals(3, drawable.getNumberOfFrames());
        // Delays of 10, 20 and 30 hundredths are 100, 200 and 300 ms, so the total is 600 ms.
        assertEquals(600, drawable.getDuration());
        assertEquals(Color.RED, colour(drawable));
        // Red lasts 100 ms, so after 99 ms it still shows and 1 ms later green does. Green ends at
        // 100 + 200 = 300 ms, the sum of 99, 1, 199 and 1.
        idle(99);
        assertEquals(Color.RED, colour(drawable));
        idle(1);
        assertEquals(Color.GREEN, colour(drawable));
        idle(199);
        assertEquals(Color.GREEN, colour(drawable));
        idle(1);
        assertEquals(Color.BLUE, colour(drawable));
        assertTrue(drawable.isRunning());
        // Played once: the last frame stays.
        idle(300);
        assertEquals(Color.BLUE, colour(drawable));
        assertFalse(drawable.isRunning());

        // Started again from the first frame, at double speed.
        drawable.setSpeed(2f);
        drawable.start();
        assertEquals(Color.RED, colour(drawable));
        idle(49);
        assertEquals(Color.RED, colour(drawable));
        idle(1);
        assertEquals(Color.GREEN, colour(drawable));
        drawable.stop();
        // Once stopped, a whole second of looper time leaves green in place, while seeking to
        // frame 0 returns red.
        idle(1000);
        assertEquals(Color.GREEN, colour(drawable));
        assertEquals(Color.RED, drawable.seekToFrameAndGet(0).getPixel(0, 0));
    }
}
