/*
 * Drives SettingActivity's SettingFragment. Listeners for the language and reset entries are
 * invoked directly. The video background entry and the save folder go through real taps on list
 * rows, a dialog and FileChooserActivity. Results are read back from the default
 * SharedPreferences, from preference summaries, and from the static AppUtils fields that
 * applySettings fills from those preferences.
 */
package com.media.zatashima.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.zatashima.studio.fragment.SettingFragment;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.view.FileItemView;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings: language, reset, and the save folder chosen in the folder browser. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The application's default SharedPreferences, the store the settings write to and the
     * assertions read.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Runs before every test, and SettingActivity is only built afterwards.
        AppUtils.disableAds(RuntimeEnvironment.getApplication());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * The fragment is found by id in the platform FragmentManager, not the support one.
     */
    private static SettingFragment fragmentOf(SettingActivity activity) {
        return (SettingFragment) activity.getFragmentManager().findFragmentById(R.id.setting_fragment);
    }

    @Test
    public void choosingALanguageEndsSettingsInThatLanguage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListPreference language = (ListPreference) fragmentOf(settings).findPreference("setting_language");
        // Invoking the change listener with "de" applies the choice as if it were picked from the
        // list.
        language.getOnPreferenceChangeListener().onPreferenceChange(language, "de");

        // A language change finishes Settings with RESULT_OK and updateKey set; handed to Home,
        // that result makes Home recreate itself.
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra(SettingActivity.updateKey, false));
        assertEquals("de", prefs.getString("setting_language", null));
        assertEquals("Einstellungen", settings.getString(R.string.settings));
    }

    @Test
    public void resetRestoresTheDefaults() {
        // Every setting gets a non-default value first, so each assertion below proves the reset
        // wrote it.
        prefs.edit().putString("setting_resolutions", "300").putString("setting_background", "2")
                .putString("setting_background_video", "0").putString("setting_language", "de")
                .putInt("setting_frame", 50).putBoolean("setting_compress_v2", false)
                .putBoolean("setting_notification", false).putString("setting_save_path", "/sdcard/Other").commit();
        // The static save path is changed too, so it does not already match the default.
        AppUtils.savePath = "/sdcard/Other";
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Preference reset = fragmentOf(settings).findPreference("setting_reset");
        reset.getOnPreferenceClickListener().onPreferenceClick(reset);

        assertEquals("500", prefs.getString("setting_resolutions", null));
        assertEquals("1", prefs.getString("setting_background", null));
        assertEquals("2", prefs.getString("setting_background_video", null));
        assertEquals("en", prefs.getString("setting_language", null));
        assertEquals(200, prefs.getInt("setting_frame", 0));
        assertTrue(prefs.getBoolean("setting_compress_v2", false));
        assertTrue(prefs.getBoolean("setting_notification", false));
        // The default save folder is AppUtils.savePathRoot.
        assertEquals(AppUtils.savePathRoot, prefs.getString("setting_save_path", null));
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra(SettingActivity.updateKey, false));
    }

    // the row of the list showing item, scrolled into view
    private static View row(ListView list, Object item) {
        // Positions are compared by equals, so item may be a Preference or an entry label;
        // setSelection scrolls that position into view and the idle lays it out. The child index
        // is the position minus the first visible one: position 7 with 5 first visible is child 2.
        // An item not in the list gives null.
        for (int i = 0; i < list.getCount(); i++) {
            if (!item.equals(list.getItemAtPosition(i))) continue;
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            return list.getChildAt(i - list.getFirstVisiblePosition());
        }
        return null;
    }

    @Test
    public void eachVideoBackgroundChoiceGivesTheColourItsLabelNames() {
        // Maps each label to the ARGB colour expected in AppUtils.videoBackgroundColor; White maps
        // to 0xfffafafa, not pure white.
        Map<String, Integer> colours = Map.of("White", 0xfffafafa, "Black", 0xff000000);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListPreference video = (ListPreference) fragmentOf(settings).findPreference("setting_background_video");
        AppUtils.applySettings(settings);
        // Before any tap, the colour must already follow whichever label the summary shows.
        assertEquals(colours.get(video.getSummary().toString()), (Integer) AppUtils.videoBackgroundColor);
        // Each label is chosen in turn: tap the preference's row to open its dialog, then tap the
        // label's row in that dialog.
        for (CharSequence label : video.getEntries()) {
            // a list takes a tap once its pressed state has shown
            Touch.tap(row((ListView) fragmentOf(settings).getView().findViewById(android.R.id.list), video));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The latest dialog is the list dialog the preference opened; its rows hold the entry
            // labels.
            Touch.tap(row(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), label));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The static colour only changes once applySettings reads the new value.
            AppUtils.applySettings(settings);
            assertEquals(label, video.getSummary());
            assertEquals(colours.get(label.toString()), (Integer) AppUtils.videoBackgroundColor);
        }
    }

    @Test
    public void folderChosenInTheBrowserBecomesTheSaveFolder() {
        // The start folder is savePathRoot and "Mine" is made beside it, so the chooser must go up
        // one level to reach it.
        File start = new File(AppUtils.savePathRoot);
        start.mkdirs();
        File chosen = new File(start.getParentFile(), "Mine");
        chosen.mkdirs();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Preference savePath = fragmentOf(settings).findPreference("setting_save_path");
        savePath.getOnPreferenceClickListener().onPreferenceClick(savePath);
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(FileChooserActivity.class.getName(), open.getComponent().getClassName());

        FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class, open).setup().get();
        // The path bar leads up to the parent folder, whose list holds "Mine".
        ViewGroup pathBar = (ViewGroup) chooser.findViewById(R.id.path_bar);
        // The path bar's second-to-last item must be the start folder's parent, as checked next;
        // tapping it lists that parent.
        FileItemView parent = (FileItemView) pathBar.getChildAt(pathBar.getChildCount() - 2);
        assertEquals(start.getParent(), parent.getPath());
        Touch.tap(parent);
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.file_list);
        // The list is measured and laid out at 480 by 800 by hand so the RecyclerView binds child
        // views to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = null;
        // Finds the child whose filename text is "Mine"; if none matches, row stays null and the
        // tap throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if ("Mine".contentEquals(((TextView) child.findViewById(R.id.filename)).getText())) row = child;
        }
        Touch.tap(row);
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting finishes the chooser with a result that carries the chosen folder.
        assertTrue(shadowOf(chooser).clickMenuItem(R.id.action_select));
        assertTrue(chooser.isFinishing());

        // The chooser's result goes back to Settings, which stores the path and shows it as the
        // summary.
        shadowOf(settings).receiveResult(open, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(chosen.getAbsolutePath(), prefs.getString("setting_save_path", null));
        assertEquals(chosen.getAbsolutePath(), savePath.getSummary());
        // AppUtils.savePath only follows once applySettings copies it from the preferences.
        AppUtils.applySettings(settings);
        assertEquals(chosen.getAbsolutePath(), AppUtils.savePath);
    }
}
