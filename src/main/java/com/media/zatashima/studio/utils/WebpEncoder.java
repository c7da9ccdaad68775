/*
 * Static native bindings loaded at class initialization: Init takes a path, size and settings int,
 * AddFrame takes per-frame buffers and flags.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;

public class WebpEncoder {

    static {
        System.loadLibrary("zatashima_w");
    }

    public static native int Init(Context context, String path, int w, int h, int settings);
    public static native void Close();

    public static native int AddFrame(int w, int h,
                                   byte[] buffer, byte[] mask, boolean repeat, boolean onlyAlpha,  int keyframe);
}
