/*
 * Handles a tap on a settings entry by calling AppUtils.openVideoToGifMarket with the settings
 * fragment's current activity.
 */
package com.media.zatashima.studio.fragment;

import android.preference.Preference;

import com.media.zatashima.studio.utils.AppUtils;

class ActivityPreferenceClickListener implements Preference.OnPreferenceClickListener {

    private final SettingFragment fragment;

    ActivityPreferenceClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AppUtils.openVideoToGifMarket(fragment.getActivity());
        // Returning true tells the preference framework that the click was handled.
        return true;
    }
}
