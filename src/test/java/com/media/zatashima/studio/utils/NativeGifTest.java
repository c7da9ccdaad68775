/*
 * Writes a small animated GIF with the native encoders and reads it back with ImageIO's GIF
 * reader. writeGif makes the calls in a set order: both inits first, then, for each frame,
 * GifEncoder0.AddFrame fills the palette and index buffers that WebpEncoder.AddFrame writes, and
 * both Close calls last. The second test passes such a file to NativeCompressor with a reversing
 * frame selection and checks the status for both success and failure.
 */
package com.media.zatashima.studio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The native GIF path: GifEncoder0 quantises the frames, WebpEncoder (the GIF writer) writes them. */
@RunWith(RobolectricTestRunner.class)
public class NativeGifTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File writeGif(boolean transparent, int frames) {
        File out = new File(folder.getRoot(), "out" + transparent + ".gif");
        int w = 20, h = 10;
        // The 7 passed here and to WebpEncoder.Init comes back as each frame's delayTime.
        assertTrue(GifEncoder0.initEncoder(RuntimeEnvironment.getApplication(), out.getPath() + ".tmp", w, h, 7, 63, transparent, false));
        assertEquals(0, WebpEncoder.Init(RuntimeEnvironment.getApplication(), out.getPath(), w, h, 7));
        for (int f = 0; f < frames; f++) {
            int[] argb = new int[w * h];
            // For frame f the left half's red byte is f * 80, so frames 0 to 3 give 0, 80, 160 and
            // 240, all within one byte, and blue is always 0x40.
            for (int i = 0; i < argb.length; i++) {
                // left half: a colour per frame; right half: transparent (or white)
                argb[i] = i % w < w / 2 ? 0xff000000 | (f * 80) << 16 | 0x40 : (transparent ? 0 : 0xffffffff);
            }
            // 768 bytes hold 256 RGB palette entries, and indices holds one palette index per
            // pixel.
            byte[] palette = new byte[768];
            byte[] indices = new byte[w * h];
            int r = GifEncoder0.AddFrame(argb, palette, indices);
            // The low byte of the result is 1 exactly when the frame was quantised with
            // transparency. Bits 8 to 15 go on to the writer unchanged, and f == 0 marks the first
            // frame.
            assertEquals(transparent ? 1 : 0, r & 0xff);
            assertEquals(0, WebpEncoder.AddFrame(w, h, palette, indices, f == 0, (r & 0xff) == 1, (r >> 8) & 0xff));
        }
        GifEncoder0.Close();
        WebpEncoder.Close();
        return out;
    }

    @Test
    public void framesDecodeBackWithSizeCountDelayAndTransparency() throws Exception {
        for (boolean transparent : new boolean[]{false, true}) {
            File gif = writeGif(transparent, 3);
            try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
                Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
                ImageReader reader = readers.next();
                reader.setInput(in);
                assertEquals(3, reader.getNumImages(true));
                for (int i = 0; i < 3; i++) {
                    assertEquals(20, reader.read(i).getWidth());
                    IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                    IIOMetadataNode gce = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
                    assertEquals("7", gce.getAttribute("delayTime"));
                    // ImageIO reports the flag as TRUE or FALSE, which is why the boolean is
                    // upper-cased.
                    assertEquals(String.valueOf(transparent).toUpperCase(), gce.getAttribute("transparentColorFlag"));
                    int corner = reader.read(i).getRGB(19, 0);
                    // Pixel (19, 0) lies in the right half, and >>> 24 gives its alpha as 0 to 255
                    // without sign extension.
                    assertEquals(transparent ? 0 : 0xff, corner >>> 24);
                }
            }
        }
    }

    @Test
    public void compressorRunsGifsicleAndReturnsItsStatus() throws Exception {
        File gif = writeGif(false, 4);
        File out = new File(folder.getRoot(), "rev.gif");
        // The frame selection #-1-0 runs from the last frame to the first, so the output keeps all
        // four frames in reverse order.
        int status = NativeCompressor.Compress(RuntimeEnvironment.getApplication(),
                new String[]{"gifsicle", "-o", out.getPath(), gif.getPath(), "#-1-0"});
        assertEquals(0, status);
        try (ImageInputStream in = ImageIO.createImageInputStream(out)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            assertEquals(4, reader.getNumImages(true));
        }
        // A missing input file must produce a non-zero status rather than an exception.
        assertTrue(NativeCompressor.Compress(RuntimeEnvironment.getApplication(),
                new String[]{"gifsicle", new File(folder.getRoot(), "missing.gif").getPath()}) != 0);
    }
}
