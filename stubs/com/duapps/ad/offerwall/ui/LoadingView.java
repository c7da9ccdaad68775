// Stand-in for com.duapps.ad.offerwall.ui.LoadingView (DU ad SDK, no public artifact).
package com.duapps.ad.offerwall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duapps.ad.R;

/**
 * The offer wall's load state: 0 loaded (hidden), 1 loading (spinner), 2 no ads (message, tap to
 * retry).
 */
public class LoadingView extends LinearLayout {
    private int state = 1;
    private final ProgressBar progress;
    private final TextView message;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(progress);
        addView(message);
        setLoadingState(1);
    }

    public int getState() {
        return state;
    }

    public void setLoadingState(int state) {
        this.state = state;
        setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        progress.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        message.setText(state == 2 ? R.string.duapps_ad_offer_wall_no_ads : R.string.duapps_ad_offer_wall_loading);
        message.setVisibility(state == 1 || state == 2 ? View.VISIBLE : View.GONE);
    }
}
