/*
 * Parses a GIF held in a byte array. The constructor reads the header, screen size and optional
 * global colour table. hasNext walks extension blocks, keeping the latest graphic control's
 * disposal and transparent index, until it reaches an image. nextFrame reads that image's
 * descriptor and optional local table, LZW-decodes its indexes, applies the previous frame's
 * disposal, paints the non-transparent pixels onto a canvas kept between frames and copies the
 * canvas into a new bitmap. pos is the one read cursor every step advances, and a null data array
 * means rejected or closed.
 */
package com.media.zatashima.studio.decoder;

import android.graphics.Bitmap;

/**
 * Steps through the frames of one GIF (GIF87a/89a: global and local colour tables, interlacing,
 * transparency and the three disposal methods). Each frame comes as a full-size ARGB bitmap.
 */
public class GifFrameIterator {

    public static class Frame {
        public Bitmap bitmap;
    }

    /**
     * Null when the input is missing or not a GIF, and after close; hasNext then reports no
     * frames.
     */
    private byte[] data;
    /**
     * Shared read cursor for the header, extension, descriptor and LZW parsing; it only moves
     * forward.
     */
    private int pos;
    private int width;
    private int height;
    /**
     * Always 256 entries when present, so any byte index is in range even for a smaller table;
     * unused entries stay 0, which is fully transparent.
     */
    private int[] globalTable;
    private int backgroundIndex;
    // The picture as shown so far, and the copy kept for "restore to previous".
    private int[] canvas;
    private int[] saved;
    // What the last frame asked to happen to its area before the next one is drawn.
    private int lastDisposal;
    private int lastX, lastY, lastW, lastH;
    // Graphic control extension of the frame being read.
    private int disposal;
    private int transparentIndex = -1;
    /**
     * Set once hasNext stops at an image so repeated hasNext calls don't scan further; nextFrame
     * clears it.
     */
    private boolean atImage;

    GifFrameIterator(byte[] data) {
        this.data = data;
        // 13 bytes cover the header and logical screen descriptor; only the "GIF" signature is
        // checked, not the version.
        if (data == null || data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            this.data = null;
            return;
        }
        // Screen width and height are little-endian 16-bit values at bytes 6-7 and 8-9.
        width = u16(6);
        height = u16(8);
        int flags = data[10] & 0xFF;
        backgroundIndex = data[11] & 0xFF;
        pos = 13;
        // The top flag bit marks a global table; the low three bits n give 2 << n entries, e.g. n
        // = 7 gives 256.
        if ((flags & 0x80) != 0) {
            int size = 2 << (flags & 7);
            globalTable = readTable(size);
        }
        // A zero width or height rejects the file like a bad header, so canvas is never empty when
        // data is set.
        if (width <= 0 || height <= 0) {
            this.data = null;
            return;
        }
        canvas = new int[width * height];
    }

    private int u16(int at) {
        // Little-endian: bytes 0x34, 0x12 give 0x1234.
        return (data[at] & 0xFF) | ((data[at + 1] & 0xFF) << 8);
    }

    private int[] readTable(int size) {
        int[] table = new int[256];
        // pos + 2 < length makes sure all three bytes of an entry exist; if the data runs out, the
        // remaining entries stay 0.
        for (int i = 0; i < size && pos + 2 < data.length; i++) {
            // Opaque ARGB: alpha forced to 0xFF, then the red, green and blue bytes.
            table[i] = 0xFF000000 | ((data[pos] & 0xFF) << 16) | ((data[pos + 1] & 0xFF) << 8) | (data[pos + 2] & 0xFF);
            pos += 3;
        }
        return table;
    }

    private void skipSubBlocks() {
        // Sub-blocks are length-prefixed runs ended by a zero length; running out of data also
        // ends the skip, leaving pos at or past the end.
        while (pos < data.length) {
            int size = data[pos++] & 0xFF;
            if (size == 0) {
                return;
            }
            pos += size;
        }
    }

    /**
     * Moves past extensions to the next image; false at the trailer or the end of the data.
     */
    public boolean hasNext() {
        if (data == null) {
            return false;
        }
        if (atImage) {
            return true;
        }
        while (pos < data.length) {
            int code = data[pos] & 0xFF;
            // pos stays on the image separator so nextFrame reads the descriptor from that byte.
            if (code == 0x2C) {
                atImage = true;
                return true;
            } else if (code == 0x21 && pos + 1 < data.length) {
                int label = data[pos + 1] & 0xFF;
                pos += 2;
                // pos now sits on the block size byte, so the packed flags are at pos + 1 and the
                // transparent index at pos + 4.
                if (label == 0xF9 && pos + 5 < data.length) {
                    int packed = data[pos + 1] & 0xFF;
                    // Disposal is bits 2-4 of the packed byte; bit 0 says whether the transparent
                    // index applies.
                    disposal = (packed >> 2) & 7;
                    transparentIndex = (packed & 1) != 0 ? data[pos + 4] & 0xFF : -1;
                }
                // pos still points at the graphic control's size byte, so this skips that block
                // along with its terminator.
                skipSubBlocks();
            } else {
                // 0x3B trailer, or data that is not a block
                pos = data.length;
            }
        }
        return false;
    }

    /**
     * Decodes the next image and returns the composed picture, or null when there is none.
     */
    public Frame nextFrame() {
        if (!hasNext()) {
            return null;
        }
        // Cleared first, so a truncated descriptor below can't leave hasNext stopped on it.
        atImage = false;
        int start = pos;
        // The descriptor is 10 bytes from the separator: the separator, x, y, w and h at two bytes
        // each, then a flags byte.
        if (start + 10 > data.length) {
            pos = data.length;
            return null;
        }
        int x = u16(start + 1);
        int y = u16(start + 3);
        int w = u16(start + 5);
        int h = u16(start + 7);
        int flags = data[start + 9] & 0xFF;
        pos = start + 10;
        int[] table = globalTable;
        if ((flags & 0x80) != 0) {
            // A local table replaces the global one for this frame only.
            table = readTable(2 << (flags & 7));
        }
        boolean interlaced = (flags & 0x40) != 0;
        // Decoding moves pos past the image data; when it gives null (bad code size), the disposal
        // below still runs and the frame is emitted without new pixels.
        byte[] indexes = decodeLzw(w * h);

        // Undo the previous frame's area as it asked.
        if (lastDisposal == 2) {
            // Disposal 2 clears the previous frame's rectangle to transparent 0, and disposal 3
            // restores the whole canvas from before that frame was drawn.
            fill(lastX, lastY, lastW, lastH, 0);
        } else if (lastDisposal == 3 && saved != null) {
            System.arraycopy(saved, 0, canvas, 0, canvas.length);
        }
        // The snapshot is taken after the previous disposal and before this frame draws, so a
        // later restore brings back exactly what lay under this frame.
        if (disposal == 3) {
            saved = canvas.clone();
        }

        if (table != null && indexes != null) {
            for (int row = 0; row < h; row++) {
                // Interlaced data maps the decoded row to the picture row it belongs to, while
                // indexes stay in decode order, so row * w + col reads them as stored.
                int line = interlaced ? interlacedRow(row, h) : row;
                int cy = y + line;
                // Pixels beyond the screen are dropped; coordinates can't be negative because u16
                // is unsigned.
                if (cy >= height) {
                    continue;
                }
                for (int col = 0; col < w; col++) {
                    int cx = x + col;
                    if (cx >= width) {
                        continue;
                    }
                    int index = indexes[row * w + col] & 0xFF;
                    // Transparent pixels keep what the canvas already shows, which is how frames
                    // build on each other.
                    if (index != transparentIndex) {
                        canvas[cy * width + cx] = table[index];
                    }
                }
            }
        }
        // A disposal takes effect when the next frame arrives, so it is kept with this frame's
        // rectangle; the control values are then reset so a frame with no graphic control
        // extension of its own is opaque and kept.
        lastDisposal = disposal;
        lastX = x;
        lastY = y;
        lastW = w;
        lastH = h;
        disposal = 0;
        transparentIndex = -1;

        Frame frame = new Frame();
        // A mutable bitmap, so callers can copy, recycle and draw on it as on a decoded image.
        frame.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Each call copies the canvas into a new bitmap, so earlier frames stay intact as the
        // canvas changes.
        frame.bitmap.setPixels(canvas, 0, width, 0, 0, width, height);
        return frame;
    }

    private void fill(int x, int y, int w, int h, int color) {
        // Clipped to the screen on the right and bottom.
        for (int row = y; row < y + h && row < height; row++) {
            for (int col = x; col < x + w && col < width; col++) {
                canvas[row * width + col] = color;
            }
        }
    }

    // Rows of an interlaced image come in four passes: every 8th from 0, every 8th from 4, every
    // 4th from 2, every 2nd from 1.
    private static int interlacedRow(int row, int h) {
        // For h = 10 the passes hold 2, 1, 2 and 5 rows, so decoded rows 0-1 map to 0 and 8, row 2
        // to 4, rows 3-4 to 2 and 6, and rows 5-9 to 1, 3, 5, 7, 9.
        int pass1 = (h + 7) / 8;
        if (row < pass1) {
            return row * 8;
        }
        row -= pass1;
        int pass2 = (h + 3) / 8;
        if (row < pass2) {
            return row * 8 + 4;
        }
        row -= pass2;
        int pass3 = (h + 1) / 4;
        if (row < pass3) {
            return row * 4 + 2;
        }
        row -= pass3;
        return row * 2 + 1;
    }

    /**
     * Variable-length LZW decoding of one image's data sub-blocks into colour indexes.
     */
    private byte[] decodeLzw(int pixelCount) {
        if (pos >= data.length) {
            return null;
        }
        // The minimum code size byte comes before the data sub-blocks; a value outside 1-11 skips
        // the image and gives null.
        int minCodeSize = data[pos++] & 0xFF;
        if (minCodeSize < 1 || minCodeSize > 11) {
            skipSubBlocks();
            return null;
        }
        byte[] out = new byte[pixelCount];
        // clear and end are the two codes right after the literal colour indexes; with minCodeSize
        // 8 they are 256 and 257, and the first free table slot is 258.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        // The table holds at most 4096 entries (12-bit codes), each a prefix code plus one last
        // byte; stack gathers an entry's bytes in reverse.
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        int available = clear + 2;
        // Codes start one bit wider than the minimum code size.
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        int oldCode = -1;
        int first = 0;
        int bits = 0;
        int datum = 0;
        int written = 0;
        // blockLeft counts the bytes left in the current sub-block; terminated records that the
        // zero-length block ending the image was consumed.
        int blockLeft = 0;
        boolean done = false;
        boolean terminated = false;
        while (!done && pos < data.length) {
            // At a sub-block boundary the next size byte is read, and a zero size ends the image
            // data.
            if (blockLeft == 0) {
                blockLeft = data[pos++] & 0xFF;
                if (blockLeft == 0) {
                    terminated = true;
                    break;
                }
                continue;
            }
            // Bits are gathered least significant first: each new byte goes above the bits still
            // waiting in datum.
            datum |= (data[pos++] & 0xFF) << bits;
            bits += 8;
            blockLeft--;
            while (bits >= codeSize) {
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                // A clear code resets the width and the table; the code after it is then emitted
                // as a literal.
                if (code == clear) {
                    codeSize = minCodeSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                if (code == end) {
                    done = true;
                    break;
                }
                // The first code after a clear is a plain colour index with no table entry to add.
                if (oldCode == -1) {
                    if (written < pixelCount) {
                        out[written++] = suffix[code];
                    }
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                int top = 0;
                // A code not yet in the table stands for the previous string plus that string's
                // own first byte, so that byte is pushed first and decoding continues from
                // oldCode.
                if (code >= available) {
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                // Codes at or above clear are table entries: follow the prefix links back to a
                // literal, pushing the last byte of each.
                while (code >= clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xFF;
                stack[top++] = (byte) first;
                // The new entry is the previous string plus the current string's first byte. When
                // available reaches the next power of two the width grows, e.g. at 512 with 9-bit
                // codes it becomes 10 bits and the mask 1023; at 4096 the table is full and
                // nothing is added until a clear.
                if (available < 4096) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    if ((available & codeMask) == 0 && available < 4096) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                oldCode = inCode;
                // Output is capped at pixelCount; extra decoded bytes are dropped, and a short
                // stream leaves the rest as index 0.
                while (top > 0 && written < pixelCount) {
                    out[written++] = stack[--top];
                }
            }
        }
        // Skip whatever is left of this image's data, up to its terminating empty block.
        if (!terminated) {
            // Reached after the end code or when the data ran out mid-block; the rest of the
            // current sub-block is skipped before the remaining ones.
            pos += blockLeft;
            skipSubBlocks();
        }
        return out;
    }

    int getWidth() {
        // 0 when the data was rejected or closed, which GifDecoder records as the size.
        return data != null ? width : 0;
    }

    int getHeight() {
        return data != null ? height : 0;
    }

    public void close() {
        // Frees the buffers; later hasNext calls return false.
        data = null;
        canvas = null;
        saved = null;
    }
}
