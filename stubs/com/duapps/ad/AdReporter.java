// Stand-in for com.duapps.ad.AdReporter (DU ad SDK, no public artifact).
package com.duapps.ad;

import android.content.Context;

/** Show reports: no report server, reports are dropped. */
public final class AdReporter {
    private AdReporter() {
    }

    public static void report(Context context, AdTrackData data, int position) {
    }
}
