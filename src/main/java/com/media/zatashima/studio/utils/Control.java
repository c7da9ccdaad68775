/*
 * Static native update, init and finish calls; the class initializer loads their library first and
 * throws UnsatisfiedLinkError if it is absent.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;

public class Control {
    static {
        System.loadLibrary("zatashima_pr");
    }

    public static native int update(String msg);
    public static native void init(Context context);
    public static native int finish();
}
