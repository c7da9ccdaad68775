/*
 * Keeps the resolution list setting and its summary in step when the user picks a new entry.
 */
package com.media.zatashima.studio.fragment;

import android.preference.Preference;

class ResolutionPreferenceListener implements Preference.OnPreferenceChangeListener {

    private final SettingFragment fragment;

    ResolutionPreferenceListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.resolutionPreference.setValue(newValue.toString());
        // getEntry is read after setValue, so the summary shows the label of the value just
        // chosen.
        fragment.resolutionPreference.setSummary(fragment.resolutionPreference.getEntry());

        return true;
    }
}
