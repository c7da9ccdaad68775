/*
 * Hooks a view holder implements to react when dragging starts and ends.
 */
package com.media.zatashima.studio.adapter.touch;

public interface ItemTouchViewHolder {

    void onItemSelected();

    void onItemClear();
}
