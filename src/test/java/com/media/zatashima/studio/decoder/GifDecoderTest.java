/*
 * Writes a 3-frame 20x10 GIF with TestGifs.writeNative, the left half opaque red and the right
 * half fully transparent, then reads it back through GifDecoder's frame iterator. Each frame is
 * checked for size, mutability, red level and alpha, in order. A decode of a missing file must
 * yield an iterator with no frames.
 */
package com.media.zatashima.studio.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.media.zatashima.studio.TestGifs;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GIF input of the editor: the frames of a GIF the app itself wrote come back one by one. */
@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void framesComeBackInOrderWithTheirColoursAndTransparency() throws Exception {
        File gif = new File(folder.getRoot(), "in.gif");
        int w = 20, h = 10;
        int[][] argb = new int[3][w * h];
        for (int f = 0; f < 3; f++) {
            for (int i = 0; i < argb[f].length; i++) {
                // left half red growing per frame, right half transparent
                argb[f][i] = i % w < w / 2 ? 0xff000000 | (40 + f * 80) << 16 : 0;
            }
        }
        TestGifs.writeNative(gif, w, h, true, argb);

        GifFrameIterator frames = new GifDecoder().decode(gif.getPath());
        for (int f = 0; f < 3; f++) {
            assertTrue(frames.hasNext());
            Bitmap bitmap = frames.nextFrame().bitmap;
            assertEquals(w, bitmap.getWidth());
            assertEquals(h, bitmap.getHeight());
            // the editor's frame loader copies, recycles and draws on what it gets
            assertTrue(bitmap.isMutable());
            int left = bitmap.getPixel(2, 5);
            assertEquals(0xff, left >>> 24);
            // The red level must be within 15 of the value written, e.g. 106 to 134 for frame 1.
            assertTrue(Math.abs(((left >> 16) & 0xff) - (40 + f * 80)) < 16);
            // The top-right pixel lies in the transparent half, so its alpha must be 0.
            assertEquals(0, bitmap.getPixel(w - 1, 0) >>> 24);
        }
        assertFalse(frames.hasNext());
        frames.close();
        // A path with no file returns an iterator that reports no frames rather than throwing.
        assertFalse(new GifDecoder().decode(new File(folder.getRoot(), "none.gif").getPath()).hasNext());
    }
}
