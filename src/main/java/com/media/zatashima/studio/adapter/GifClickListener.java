/*
 * On click, records this row as the FolderAdapter's selected position and rebinds every row so the
 * highlight moves. Then it reports the folder's name and items to the listener. When no listener
 * is set, nothing happens, not even the selection change.
 */
package com.media.zatashima.studio.adapter;

import android.view.View;

import com.media.zatashima.studio.model.FolderInfo;

class GifClickListener implements View.OnClickListener {
    final FolderAdapter adapter;
    final int position;
    final FolderInfo item;

    GifClickListener(FolderAdapter adapter, int position, FolderInfo item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            adapter.listener.onFolderSelected(item.getName(), item.getItems());
        }
    }
}
