// Stand-in for com.duapps.ad.StatsReporter (DU ad SDK, no public artifact).
package com.duapps.ad;

import android.content.Context;

/** Offer wall statistics: no stats server, every report is dropped. */
public final class StatsReporter {
    private StatsReporter() {
    }

    public static void reportOfferWallOpen(Context context, int pid, int offline) {
    }

    public static void reportOfferWallExit(Context context, int pid, long duration) {
    }

    public static void reportOfferWallLoad(Context context, int sid, long timeSpend, int platform) {
    }

    public static void reportOfferWallRefresh(Context context, int sid, long timeSpend) {
    }
}
