// Stand-in for com.duapps.ad.base.DuAdNetwork (DU ad SDK, no public artifact).
package com.duapps.ad.base;

import android.content.Context;

/** SDK set-up with the app's placement config (JSON); no ad server is contacted. */
public final class DuAdNetwork {
    private static String config;

    private DuAdNetwork() {
    }

    public static void init(Context context, String json) {
        config = json;
    }
}
