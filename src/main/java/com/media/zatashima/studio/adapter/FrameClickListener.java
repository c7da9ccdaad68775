/*
 * Click handler for a frame thumbnail: it reports its bound position to FrameAdapter's
 * IndexListener when one is set.
 */
package com.media.zatashima.studio.adapter;

import android.view.View;

class FrameClickListener implements View.OnClickListener {
    final FrameAdapter adapter;
    final int position;

    FrameClickListener(FrameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) adapter.listener.onIndexSelected(position);
    }
}
