/*
 * Click handler for one file row: it hands the File at its bound position in FileListAdapter's
 * list to the adapter's DirectoryListener, and does nothing if no listener is set.
 */
package com.media.zatashima.studio.adapter;

import android.view.View;

import java.io.File;

class FileClickListener implements View.OnClickListener {
    final FileListAdapter adapter;
    final int position;

    FileClickListener(FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) adapter.listener.onDirectorySelected(adapter.files.get(position));
    }
}
