/*
 * Declares native calls backed by the zatashima_c library, which the static block loads when the
 * class is first initialized.
 */
package com.media.zatashima.studio.encoder;

import android.content.Context;

public class Compression {

    static {
        System.loadLibrary("zatashima_c");
    }


    public native static boolean CompressSimple(byte[] bytes, String encoderPath);

	public native static int init(Context mContext);
    public native static int remove(String path);
}
