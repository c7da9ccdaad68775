/*
 * Holds one encoded frame: its payload bytes, header bytes, index, key frame flag and a length
 * that is stored on its own.
 */
package com.media.zatashima.studio.model;

public class RawFrame {
    private byte[] data;
    private byte[] header;
    private int length;
    private int frameIndex;
    private boolean keyFrame;

    public RawFrame(byte[] data, byte[] header, int frameIndex, boolean keyFrame, int length) {
        // The arrays are stored as given, not copied.
        this.data = data;
        this.header = header;
        this.frameIndex = frameIndex;
        this.keyFrame = keyFrame;
        // length is fixed here; setData does not change it, so it can differ from data.length.
        this.length = length;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public void setHeader(byte[] header) {
        this.header = header;
    }

    public byte[] getHeader() {
        return header;
    }

    public int getLength() {
        return length;
    }

    public boolean isKeyFrame() {
        return keyFrame;
    }
}
