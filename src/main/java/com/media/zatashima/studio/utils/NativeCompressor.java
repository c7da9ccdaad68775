/*
 * Static native Compress taking an argument array, with its library loaded at class
 * initialization.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;

public class NativeCompressor {

    static {
        System.loadLibrary("zatashima_o");
    }

    public static native int Compress(Context context, String[] arguments);
    public static native void init(Context context);
}
