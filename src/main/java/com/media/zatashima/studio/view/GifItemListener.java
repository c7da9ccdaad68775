/*
 * Callback for item taps and long presses in a list, each given the view and its position.
 */
package com.media.zatashima.studio.view;

import android.view.View;

/**
 * Taps and long presses on an item of a GIF list or tool chooser, with the item's position.
 */
public interface GifItemListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
