/*
 * Builds the settings screen from R.xml.prefer, fills in defaults for stored values that are
 * missing, and wires each entry to a listener class in this package. Those listeners receive the
 * fragment and read or write its package-visible preference fields and shared editor, so onCreate
 * must assign them before any listener fires. Language changes and resets go through
 * applyLanguage, which updates the locale and finishes the activity with a result. The save path
 * chooser returns through onActivityResult.
 */
package com.media.zatashima.studio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.media.zatashima.studio.SettingActivity;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.view.NumberPickerPreference;

import java.util.Locale;

import org.pkgit.app.asb_a.R;

public class SettingFragment extends PreferenceFragment {
    /**
     * Default SharedPreferences of the application context, read in onCreate to find settings that
     * were never stored.
     */
    private SharedPreferences preferences;
    /**
     * Package-visible so the change and reset listeners can update values and summaries directly.
     */
    ListPreference languagePreference, backgroundVideoPreference, backgroundPreference, resolutionPreference;
    CheckBoxPreference compressPreference, hideNavigationPreference, notificationPreference;
    /**
     * One editor shared with the listeners; each write is followed by commit, which saves
     * synchronously.
     */
    android.content.SharedPreferences.Editor editor;
    NumberPickerPreference framePreference;
    private Preference proPreference, resetPreference;
    /**
     * Its summary holds the current save path and is sent to the chooser as the starting path.
     */
    Preference savePathPreference;

    /**
     * Replaces the resource locale and ends the activity with SettingActivity.updateKey so the caller can
     * rebuild itself in the new language.
     */
    public void applyLanguage(String language) {
        // Only a language code is given, so the locale has no country part; "en" yields plain
        // English.
        Locale locale = new Locale(language);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);

        Intent intent = new Intent();
        intent.putExtra(SettingActivity.updateKey, true);

        // setResult must come before finish so the caller receives RESULT_OK with the update flag.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and a missing save_Path extra both leave the stored path unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 13398:
                    String newPath = data.getStringExtra("save_Path");
                    if (newPath != null) {
                        editor.putString("setting_save_path", newPath);
                        editor.commit();
                        savePathPreference.setSummary(newPath);
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be inflated before any findPreference lookup below.
        addPreferencesFromResource(R.xml.prefer);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        editor = preferences.edit();

        proPreference = findPreference("setting_pro");
        framePreference = (NumberPickerPreference) findPreference("setting_frame");
        compressPreference = (CheckBoxPreference) findPreference("setting_compress_v2");

        hideNavigationPreference = (CheckBoxPreference) findPreference("hide_navigation_v2");
        hideNavigationPreference.setOnPreferenceChangeListener(new SettingPreferenceListener(this));

        notificationPreference = (CheckBoxPreference) findPreference("setting_notification");
        notificationPreference.setOnPreferenceChangeListener(new NotificationPreferenceListener(this));

        // hasNavigation is true below API 19, and otherwise only when AppUtils.hasNavigationBar
        // returns false. When true, the hide-navigation entry is removed and its field set to
        // null, which the reset listener checks.
        boolean hasNavigation = (Build.VERSION.SDK_INT >= 19) ? !AppUtils.hasNavigationBar(getActivity().getWindowManager()) : true;

        PreferenceCategory others = (PreferenceCategory) findPreference("category_others");
        if (hasNavigation) {
            if (others != null && hideNavigationPreference != null) {
                others.removePreference(hideNavigationPreference);
            }
            hideNavigationPreference = null;
        }
        // With AppUtils.showAds set, the pro entry is removed and nulled, so the listener below is
        // attached only when it remains.
        if (AppUtils.showAds) {
            others.removePreference(proPreference);
            proPreference = null;
        }

        if (proPreference != null) {
            proPreference.setOnPreferenceClickListener(new ActivityPreferenceClickListener(this));
        }
        // Each list setting follows one pattern. Read the stored string with a null default; if it
        // is absent, write and commit the default and set it on the preference. Then show the
        // entry label as summary and attach the change listener. On a first run, for example, no
        // language is found, "en" is stored, and the summary shows its label.
        String language = preferences.getString("setting_language", null);
        languagePreference = (ListPreference) findPreference("setting_language");
        if (language == null) {
            editor.putString("setting_language", "en");
            editor.commit();
            languagePreference.setValue("en");
        }
        languagePreference.setSummary(languagePreference.getEntry());
        languagePreference.setOnPreferenceChangeListener(new LanguagePreferenceListener(this));

        String background = preferences.getString("setting_background", null);
        backgroundPreference = (ListPreference) findPreference("setting_background");
        if (background == null) {
            editor.putString("setting_background", "1");
            editor.commit();
            backgroundPreference.setValue("1");
        }
        backgroundPreference.setSummary(backgroundPreference.getEntry());
        backgroundPreference.setOnPreferenceChangeListener(new BackgroundPreferenceListener(this));

        String videoBackground = preferences.getString("setting_background_video", null);
        backgroundVideoPreference = (ListPreference) findPreference("setting_background_video");
        if (videoBackground == null) {
            editor.putString("setting_background_video", "2");
            editor.commit();
            backgroundVideoPreference.setValue("2");
        }
        backgroundVideoPreference.setSummary(backgroundVideoPreference.getEntry());
        backgroundVideoPreference.setOnPreferenceChangeListener(new BackgroundVideoPreferenceListener(this));

        String resolution = preferences.getString("setting_resolutions", null);
        resolutionPreference = (ListPreference) findPreference("setting_resolutions");
        if (resolution == null) {
            editor.putString("setting_resolutions", "500");
            editor.commit();
            resolutionPreference.setValue("500");
        }
        resolutionPreference.setSummary(resolutionPreference.getEntry());
        resolutionPreference.setOnPreferenceChangeListener(new ResolutionPreferenceListener(this));

        savePathPreference = (Preference) findPreference("setting_save_path");
        // The save path default comes from AppUtils.savePath, and the summary shows the raw path
        // rather than a list label.
        String defaultPath = preferences.getString("setting_save_path", null);
        if (defaultPath == null) {
            editor.putString("setting_save_path", AppUtils.savePath);
            editor.commit();
            defaultPath = AppUtils.savePath;
        }
        savePathPreference.setSummary(defaultPath);
        savePathPreference.setOnPreferenceClickListener(new SavePathClickListener(this));

        resetPreference = findPreference("setting_reset");
        resetPreference.setOnPreferenceClickListener(new ResetSettingsClickListener(this));

        Preference version = (Preference) findPreference("setting_ver");
        version.setSummary("1.5.35");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // android.R.id.list is the list that PreferenceFragment puts in its layout. If it is
        // absent, the styling and SettingScrollListener are skipped.
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        if (listView != null) {
            listView.setVerticalScrollBarEnabled(false);
            listView.setSelector(R.drawable.list_item_drawable);
            listView.setOnScrollListener(new SettingScrollListener(this, listView));
        }
    }
}
