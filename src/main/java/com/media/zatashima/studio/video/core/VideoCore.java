/*
 * Static holder for the application context, filled in by init.
 */
package com.media.zatashima.studio.video.core;

import android.content.Context;

/**
 * Process-wide state of the video trimmer: the application context it works in, set once at
 * application start.
 */
public final class VideoCore {
    private static Context appContext;

    private VideoCore() {
    }

    public static void init(Context context) {
        // Storing getApplicationContext() rather than the passed context keeps the static field
        // from holding an activity or service.
        appContext = context.getApplicationContext();
    }
}
