// Stand-in for com.duapps.ad.HeaderItemView (DU ad SDK, no public artifact).
package com.duapps.ad;

import android.content.Context;
import android.widget.LinearLayout;

/** One block of the offer wall header. */
public abstract class HeaderItemView extends LinearLayout {
    public HeaderItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Shows the block's current data again. */
    public void refresh() {
    }

    public void startAutoScroll() {
    }

    public void stopAutoScroll() {
    }
}
