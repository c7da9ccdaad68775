/*
 * Keeps the background list setting and its summary in step when the user picks a new entry.
 */
package com.media.zatashima.studio.fragment;

import android.preference.Preference;

class BackgroundPreferenceListener implements Preference.OnPreferenceChangeListener {

    private final SettingFragment fragment;

    BackgroundPreferenceListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.backgroundPreference.setValue(newValue.toString());
        // getEntry is read after setValue, so the summary shows the label of the value just
        // chosen.
        fragment.backgroundPreference.setSummary(fragment.backgroundPreference.getEntry());

        return true;
    }
}
