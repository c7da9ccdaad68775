/*
 * Stores a newly picked language and shows its label as the summary. It then calls applyLanguage,
 * which updates the locale and finishes the settings activity.
 */
package com.media.zatashima.studio.fragment;

import android.preference.Preference;

class LanguagePreferenceListener implements Preference.OnPreferenceChangeListener {

    private final SettingFragment fragment;

    LanguagePreferenceListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.languagePreference.setValue(newValue.toString());
        fragment.languagePreference.setSummary(fragment.languagePreference.getEntry());
        // applyLanguage runs last because it finishes the activity.
        fragment.applyLanguage(newValue.toString());
        return true;
    }
}
