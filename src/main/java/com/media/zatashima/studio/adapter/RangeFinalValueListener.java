/*
 * Final-value callback for a DecoAdapter row slider. It converts the 1-based thumb values to
 * 0-based indices on the StickerItem and notifies the adapter's changeListener; for example,
 * thumbs 3 and 8 store start 2 and end 7.
 */
package com.media.zatashima.studio.adapter;

import com.media.zatashima.studio.decoration.StickerItem;
import com.media.zatashima.studio.view.listener.NumberPairCallback;

class RangeFinalValueListener implements NumberPairCallback {
    final DecoAdapter adapter;
    final StickerItem range;

    RangeFinalValueListener(DecoAdapter adapter, StickerItem range) {
        this.adapter = adapter;
        this.range = range;
    }

    @Override
    public void onProgressChanged(Number min, Number max) {
        this.range.setStartIndex(min.intValue() - 1);
        this.range.setEndIndex(max.intValue() - 1);
        if (this.adapter.changeListener != null) {
            this.adapter.changeListener.onRangeChanged();
        }
    }
}
