/*
 * Click handler for a text history row's delete button: removes the entry at its bound position
 * from the adapter's list, then deletes it from storage with a DeleteCallback.
 */
package com.media.zatashima.studio.adapter;

import android.view.View;

import com.media.zatashima.studio.model.TextInfo;

class DeleteClickListener implements View.OnClickListener {
    final TextHistoryAdapter owner;
    final int position;
    DeleteClickListener(TextHistoryAdapter textHistoryAdapter, int position) {
        owner=textHistoryAdapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        ((TextInfo) owner.items.remove(this.position)).delete(new DeleteCallback(this));
    }
}
