/*
 * Reads and writes one boolean of the default shared preferences under KEY_ADS_REMOVED;
 * AppUtils.disableAds reads it at start to decide AppUtils.showAds.
 */
package com.media.zatashima.studio.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The "ads removed" flag: set once the store reports the remove-ads item as owned.
 */
public class ActivityHelper {
    public static final String KEY_ADS_REMOVED = "ads_removed";

    /**
     * Returns the stored flag, or def when none is stored yet; null when the settings can't be read.
     */
    public static Boolean getAdsRemoved(Context context, boolean def) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(KEY_ADS_REMOVED, def);
    }

    public static void setAdsRemoved(Context context, boolean removed) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a following getAdsRemoved already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_ADS_REMOVED, removed).apply();
    }
}
