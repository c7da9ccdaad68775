// Stand-in for com.duapps.ad.offerwall.ui.PullUpForMore (DU ad SDK, no public artifact).
package com.duapps.ad.offerwall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.duapps.ad.R;

/** List footer: 0 "pull up for more", 2 loading more, 3 no more pages (hidden). */
public class PullUpForMore extends TextView {
    private int options = 0;

    public PullUpForMore(Context context) {
        this(context, null);
    }

    public PullUpForMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setFooterViewOptions(0);
    }

    public int getFooterViewOptions() {
        return options;
    }

    public void setFooterViewOptions(int options) {
        this.options = options;
        setVisibility(options == 3 ? View.GONE : View.VISIBLE);
        setText(options == 2 ? R.string.duapps_ad_offer_wall_loading : R.string.duapps_ad_offer_wall_pull_up);
    }
}
