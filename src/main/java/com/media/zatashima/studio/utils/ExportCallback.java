package com.media.zatashima.studio.utils;

import android.content.Context;

import com.media.zatashima.studio.StudioActivity;

/**
 * Finishes a GIF export. It closes progress, then posts ShowResultRunnable if a fragment is
 * current.
 */
final class ExportCallback implements MediaExporter.Callback{
    final Context context;
    final String path;
    final long startTime;
    final boolean fromEditor;

    ExportCallback(final Context context,final String path, final long startTime, final boolean fromEditor){
        this.context = context;
        this.path = path;
        this.startTime = startTime;
        this.fromEditor = fromEditor;
    }

    @Override
    public void onDone() {
        Control.finish();
        // Without a current fragment the result is never shown or tracked.
        if(((StudioActivity)context).getCurrentFragment()!= null) {
            ((StudioActivity)context).runOnUiThread(new ShowResultRunnable(ExportCallback.this));
        }
    }
}
