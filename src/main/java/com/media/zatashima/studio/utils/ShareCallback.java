/*
 * Completion callback that ends progress and, while the activity shows a fragment, posts a
 * CompressResultTask built from this object to the UI thread; context, path and startTime are
 * package-visible fields.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;

import com.media.zatashima.studio.StudioActivity;

final class ShareCallback implements MediaExporter.Callback{
    final Context context;
    final String path;
    final long startTime;

    ShareCallback(final Context context, final String path, final long startTime){
        this.context = context;
        this.path = path;
        this.startTime = startTime;
    }

    @Override
    public void onDone() {
        Control.finish();
        if(((StudioActivity)context).getCurrentFragment()!= null) {
            ((StudioActivity)context).runOnUiThread(new CompressResultTask(this));
        }
    }
}
