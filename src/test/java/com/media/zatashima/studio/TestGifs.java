/*
 * Helpers that build GIF files for other tests. write goes through javax.imageio: each frame
 * becomes an RGB BufferedImage with a Graphic Control Extension merged into its metadata, all
 * inside one write sequence. writeNative instead drives the app's GifEncoder0 and WebpEncoder
 * together, frame by frame. solid makes the one-colour pixel arrays both of them take.
 */
package com.media.zatashima.studio;

import com.media.zatashima.studio.utils.GifEncoder0;
import com.media.zatashima.studio.utils.WebpEncoder;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/**
 * GIF files made by the tests. write(): the JDK's writer; frame i has the pixels frames[i] (RGB, row
 * by row) and shows for delays[i] hundredths of a second; played once.
 */
public final class TestGifs {
    /**
     * No instances; all members are static.
     */
    private TestGifs() {
    }

    public static File write(File file, int width, int height, int[] delays, int[]... frames) throws IOException {
        // The file needs a parent path: getParentFile returns null for a bare name, and the call
        // then throws NullPointerException.
        file.getParentFile().mkdirs();
        // next() throws NoSuchElementException when no GIF writer is installed; the JDK ships one.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            // delays needs at least as many entries as frames, or delays[i] throws.
            for (int i = 0; i < frames.length; i++) {
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                // With scan size width, frames[i] is read row by row, so each array needs
                // width*height entries; TYPE_INT_RGB drops the alpha byte.
                image.setRGB(0, 0, width, height, frames[i], 0, width);
                IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
                IIOMetadataNode root = new IIOMetadataNode("javax_imageio_gif_image_1.0");
                IIOMetadataNode control = new IIOMetadataNode("GraphicControlExtension");
                control.setAttribute("disposalMethod", "none");
                control.setAttribute("userInputFlag", "FALSE");
                control.setAttribute("transparentColorFlag", "FALSE");
                // GIF delays count hundredths of a second, so 10 shows a frame for 0.1 s.
                control.setAttribute("delayTime", String.valueOf(delays[i]));
                control.setAttribute("transparentColorIndex", "0");
                root.appendChild(control);
                // mergeTree adds the control extension to the writer's default metadata for this
                // frame instead of replacing that metadata.
                metadata.mergeTree("javax_imageio_gif_image_1.0", root);
                writer.writeToSequence(new IIOImage(image, null, metadata), null);
            }
            // endWriteSequence writes the trailer before the try closes the stream.
            writer.endWriteSequence();
        }
        return file;
    }

    /** A GIF written as the app's export writes one (native quantiser and writer): frame i is argb frames[i]. */
    public static File writeNative(File file, int width, int height, boolean transparent, int[]... frames) {
        // GifEncoder0 gets the path with ".tmp" appended and WebpEncoder the path itself; both are
        // set up before any frame is added.
        GifEncoder0.initEncoder(RuntimeEnvironment.getApplication(), file.getPath() + ".tmp", width, height, 7, 63, transparent, false);
        WebpEncoder.Init(RuntimeEnvironment.getApplication(), file.getPath(), width, height, 7);
        for (int f = 0; f < frames.length; f++) {
            byte[] palette = new byte[768];
            // One index byte per pixel; AddFrame fills indices and palette for the frame.
            byte[] indices = new byte[width * height];
            int r = GifEncoder0.AddFrame(frames[f], palette, indices);
            // Passes the first-frame flag, whether the low byte of r equals 1, and the next byte
            // of r on to WebpEncoder.
            WebpEncoder.AddFrame(width, height, palette, indices, f == 0, (r & 0xff) == 1, (r >> 8) & 0xff);
        }
        // Both encoders are closed only after the last frame.
        GifEncoder0.Close();
        WebpEncoder.Close();
        return file;
    }

    /** A frame of one colour. */
    public static int[] solid(int width, int height, int colour) {
        // width*height pixels, all set to colour, the length that write and writeNative expect.
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, colour);
        return pixels;
    }
}
