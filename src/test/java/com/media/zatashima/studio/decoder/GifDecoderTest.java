package com.media.zatashima.studio.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.media.zatashima.studio.utils.GifEncoder0;
import com.media.zatashima.studio.utils.WebpEncoder;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GIF input of the editor: the frames of a GIF the app itself wrote come back one by one. */
@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void framesComeBackInOrderWithTheirColoursAndTransparency() throws Exception {
        File gif = new File(folder.getRoot(), "in.gif");
        int w = 20, h = 10;
        GifEncoder0.initEncoder(RuntimeEnvironment.getApplication(), gif.getPath() + ".tmp", w, h, 7, 63, true, false);
        WebpEncoder.Init(RuntimeEnvironment.getApplication(), gif.getPath(), w, h, 7);
        for (int f = 0; f < 3; f++) {
            int[] argb = new int[w * h];
            for (int i = 0; i < argb.length; i++) {
                // left half red growing per frame, right half transparent
                argb[i] = i % w < w / 2 ? 0xff000000 | (40 + f * 80) << 16 : 0;
            }
            byte[] palette = new byte[768];
            byte[] indices = new byte[w * h];
            int r = GifEncoder0.AddFrame(argb, palette, indices);
            WebpEncoder.AddFrame(w, h, palette, indices, f == 0, (r & 0xff) == 1, (r >> 8) & 0xff);
        }
        GifEncoder0.Close();
        WebpEncoder.Close();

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
            assertTrue(Math.abs(((left >> 16) & 0xff) - (40 + f * 80)) < 16);
            assertEquals(0, bitmap.getPixel(w - 1, 0) >>> 24);
        }
        assertFalse(frames.hasNext());
        frames.close();
        assertFalse(new GifDecoder().decode(new File(folder.getRoot(), "none.gif").getPath()).hasNext());
    }
}
