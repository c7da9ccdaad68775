/*
 * Completion callback for a save: it ends progress and, while the activity shows a fragment, posts
 * ShowLdResultRunnable to the UI thread, which reads path and startTime from this object.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;

import com.media.zatashima.studio.StudioActivity;

final class SaveCallback implements MediaExporter.Callback{
    final Context context;
    final String path;
    final long startTime;

    SaveCallback(final Context context,final String path, final long startTime){
        this.context = context;
        this.path = path;
        this.startTime = startTime;
    }

    @Override
    public void onDone() {
        Control.finish();
        if(((StudioActivity)context).getCurrentFragment()!= null) {
            ((StudioActivity)context).runOnUiThread(new ShowLdResultRunnable(SaveCallback.this));
        }
    }
}
