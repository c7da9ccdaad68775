/*
 * Live callback for a DecoAdapter row slider. On each change it shows the 1-based thumb numbers in
 * the row's labels, stores them 0-based in the StickerItem and notifies changeListener, so the
 * item is current before the final-value callback writes the same values.
 */
package com.media.zatashima.studio.adapter;

import android.widget.TextView;

import com.media.zatashima.studio.decoration.StickerItem;
import com.media.zatashima.studio.view.listener.NumberPairListener;

class RangeValueChangeListener implements NumberPairListener {
    final DecoAdapter adapter;
    final TextView startView, endView;
    final StickerItem range;

    RangeValueChangeListener(DecoAdapter adapter, TextView startView, TextView endView, StickerItem range) {
        this.adapter = adapter;
        this.startView = startView;
        this.endView = endView;
        this.range = range;
    }

    @Override
    public void onRangeChanged(Number min, Number max) {
        this.startView.setText("" + min.intValue());
        this.endView.setText("" + max.intValue());
        this.range.setStartIndex(min.intValue() - 1);
        this.range.setEndIndex(max.intValue() - 1);
        if (this.adapter.changeListener != null) {
            this.adapter.changeListener.onRangeChanged();
        }
    }
}
