/*
 * Restores the settings screen to its defaults when the reset entry is tapped. For each list
 * setting it writes the default through the fragment's editor, sets the same value on the
 * preference, refreshes the summary and commits. It then resets the frame picker and checkboxes,
 * and ends by applying English, which finishes the settings activity.
 */
package com.media.zatashima.studio.fragment;

import android.preference.Preference;

import com.media.zatashima.studio.utils.AppUtils;

class ResetSettingsClickListener implements Preference.OnPreferenceClickListener {

    private final SettingFragment fragment;

    ResetSettingsClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.editor.putString("setting_save_path", AppUtils.savePathRoot);
        fragment.savePathPreference.setSummary(AppUtils.savePathRoot);
        fragment.editor.commit();

        // The resolution, frame and hide-navigation references are null-checked. SettingFragment
        // sets hideNavigationPreference to null when it removes that entry.
        if (fragment.resolutionPreference != null) {
            fragment.editor.putString("setting_resolutions", "500");
            fragment.resolutionPreference.setValue("500");
            fragment.resolutionPreference.setSummary(fragment.resolutionPreference.getEntry());
            fragment.editor.commit();
        }
        fragment.editor.putString("setting_background", "1");
        fragment.backgroundPreference.setValue("1");
        fragment.backgroundPreference.setSummary(fragment.backgroundPreference.getEntry());
        fragment.editor.commit();

        fragment.editor.putString("setting_background_video", "2");
        fragment.backgroundVideoPreference.setValue("2");
        fragment.backgroundVideoPreference.setSummary(fragment.backgroundVideoPreference.getEntry());
        fragment.editor.commit();

        fragment.editor.putString("setting_language", "en");
        fragment.languagePreference.setValue("en");
        fragment.languagePreference.setSummary(fragment.languagePreference.getEntry());
        fragment.editor.commit();

        if (fragment.framePreference != null) {
            fragment.framePreference.setValue(200);
            fragment.framePreference.setSummary(String.valueOf(200));
        }

        fragment.compressPreference.setChecked(true);

        if (fragment.hideNavigationPreference != null) {
            fragment.hideNavigationPreference.setChecked(false);
        }

        fragment.notificationPreference.setChecked(true);

        // applyLanguage comes last because it finishes the activity, so every write above must
        // already be committed.
        fragment.applyLanguage("en");
        return true;
    }
}
