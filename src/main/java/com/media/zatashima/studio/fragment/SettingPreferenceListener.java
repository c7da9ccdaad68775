package com.media.zatashima.studio.fragment;

import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

/**
 * Hide-navigation option: stores the choice at once and applies it to the settings window (the
 * other screens apply it when they resume).
 */
class SettingPreferenceListener implements Preference.OnPreferenceChangeListener {
    private final SettingFragment fragment;

    SettingPreferenceListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean hide = Boolean.TRUE.equals(newValue);
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                .putBoolean(preference.getKey(), hide).commit();
        if (hide) {
            AppUtils.applyNavigationBarStyle(fragment.getActivity(), null);
        } else {
            fragment.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        return true;
    }
}
