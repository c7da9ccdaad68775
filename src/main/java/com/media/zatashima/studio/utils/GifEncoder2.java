/*
 * Native encoder binding with its own library, loaded at class initialization. Only initEncoder
 * reaches the private Init, and AddFrame, Close and initialize are native calls.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;

public class GifEncoder2 {

    static {
        System.loadLibrary("zatashima_e2");
    }

    public static native int AddFrame(int[] pixels, byte[] palette, byte[] disposalMode);
    public static native void Close();
    public static native void initialize(Context context);

    private static native int Init(Context context, String path,
                                   int w, int h, int numFrames, int delay, int quality,
                                   boolean transparent, boolean repeat);

    /**
     * Forwards the arguments with 256 fixed in the fourth slot. It maps native status 0 to true
     * and any other status to false.
     */
    public static boolean initEncoder(Context context, String path, int w, int h, int delay, int quality,
                                    boolean transparent, boolean repeat){

        int colorCount = 256;
        int encoderResult = Init(context, path, w, h, colorCount, delay, quality, transparent, repeat);

        return encoderResult == 0;
    }
}
