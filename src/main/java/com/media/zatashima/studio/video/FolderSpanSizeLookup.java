/*
 * Sizes grid cells by asking the folder adapter whether a position holds a header.
 */
package com.media.zatashima.studio.video;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Date headers take a whole row, videos one cell.
 */
class FolderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final VideoSelectorActivity activity;
    final GridLayoutManager manager;

    FolderSpanSizeLookup(VideoSelectorActivity activity, GridLayoutManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        // With a span count of 3, a header returns 3 and fills its row, while each video returns
        // 1.
        return activity.folderAdapter.isHeaderAt(position) ? manager.getSpanCount() : 1;
    }
}
