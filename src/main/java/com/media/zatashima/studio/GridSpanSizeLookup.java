package com.media.zatashima.studio;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Header positions take the value of layoutManager.getSpanCount(); every other item takes a single span.
 */
class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final ImageSelectorActivity activity;
    final GridLayoutManager layoutManager;

    GridSpanSizeLookup(ImageSelectorActivity imageSelectorActivity, GridLayoutManager gridLayoutManager) {
        this.activity = imageSelectorActivity;
        this.layoutManager = gridLayoutManager;
    }

    public int getSpanSize(int i) {
        return this.activity.imageAdapter.isHeaderAt(i) ? this.layoutManager.getSpanCount() : 1;
    }
}
