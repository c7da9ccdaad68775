/*
 * Handles completion of a stored TextInfo deletion by posting a NotifyRunnable to the UI thread,
 * so the text history list redraws.
 */
package com.media.zatashima.studio.adapter;

import android.app.Activity;

class DeleteCallback implements co.uk.rushorm.core.RushCallback {
    final DeleteClickListener owner;
    DeleteCallback(DeleteClickListener deleteClickListener) {
        owner=deleteClickListener;
    }
    @Override
    public void complete() {
        ((Activity) owner.owner.context).runOnUiThread(new NotifyRunnable(this));
    }
}
