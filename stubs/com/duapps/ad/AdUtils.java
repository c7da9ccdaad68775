// Stand-in for com.duapps.ad.AdUtils (DU ad SDK, no public artifact).
package com.duapps.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** SDK helpers. */
public final class AdUtils {
    private static int pid;

    private AdUtils() {
    }

    /** Facebook media views are off: no Audience Network ads are requested. */
    public static boolean isMediaViewEnabled() {
        return false;
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void initialize(int placementId) {
        pid = placementId;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void release(Context context) {
    }
}
