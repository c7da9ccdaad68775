/*
 * Reads a whole file into memory and wraps the bytes in a GifFrameIterator, then records that
 * iterator's size so getWidth and getHeight describe the file decoded last. Each decode call
 * replaces the recorded size, including with 0 when the file is rejected.
 */
package com.media.zatashima.studio.decoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a GIF file and hands out its frames one at a time, each composed over the earlier ones
 * the way a player shows them.
 */
public class GifDecoder {

    // Size of the GIF last opened, 0 before.
    private int width;
    private int height;

    /**
     * Returns an iterator over the frames of the GIF at path; it has no frames when the file can't
     * be read or is not a GIF.
     */
    public GifFrameIterator decode(String path) {
        byte[] data = null;
        if (path != null) {
            File file = new File(path);
            try (InputStream in = new FileInputStream(file)) {
                // The buffer is sized from the file length; if the stream ends early the remaining
                // bytes stay zero.
                data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } catch (IOException e) {
                // Any read error drops the partial data, so the iterator sees null and yields
                // nothing.
                data = null;
            }
        }
        GifFrameIterator frames = new GifFrameIterator(data);
        width = frames.getWidth();
        height = frames.getHeight();
        return frames;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
