/*
 * Two Home scenarios. The first walks from Home to SettingActivity and changes the language
 * through the preference's change listener. It hands the settings result back to Home and checks
 * that the controller now holds a recreated StudioActivity showing Home with German strings. The
 * second registers Media under the "media" authority so startup counts its image rows. It waits
 * for the repeating alarm the startup thread schedules, raises the count by one, and fires the
 * alarm's PendingIntent until a notification appears.
 */
package com.media.zatashima.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;

import com.media.zatashima.studio.fragment.HomeFragment;
import com.media.zatashima.studio.fragment.SettingFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Home with settings: the language chosen there, and the new-media notification. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHomeTest {
    /** MediaStore stand-in: a number of image rows, no videos. */
    public static class Media extends ContentProvider {
        /**
         * Number of rows query returns for an images URI; being static, the test sets it without a
         * reference to the provider instance, and the value holds for every query until changed.
         */
        static int images;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; nothing else needs setting up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            // Only URIs whose path contains "/images/" get rows, one per index 0 to images-1 in
            // the single "_id" column; any other URI, or a count of zero, gives an empty cursor.
            for (int i = 0; uri.getPath().contains("/images/") && i < images; i++) cursor.addRow(new Object[]{i});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // no first-run help over Home
        RuntimeEnvironment.getApplication().getSharedPreferences("help", Context.MODE_PRIVATE).edit()
                .putBoolean("helpClicked_v2", true).commit();
    }

    @Test
    public void languageChosenInSettingsRecreatesHomeInThatLanguage() {
        // The controller is kept so its get() can be asked again after the activity recreates
        // itself.
        ActivityController<StudioActivity> controller = Robolectric.buildActivity(StudioActivity.class).setup();
        StudioActivity studio = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // the settings entry lies below the window's edge: the finger drags Home up first
        Touch.scrollIntoView(studio.findViewById(R.id.home_setting));
        Touch.tap(studio.findViewById(R.id.home_setting));
        Intent open = shadowOf(studio).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        SettingFragment fragment = (SettingFragment) settings.getFragmentManager().findFragmentById(R.id.setting_fragment);
        ListPreference language = (ListPreference) fragment.findPreference("setting_language");
        // Calling the listener directly applies the choice without opening the list dialog.
        language.getOnPreferenceChangeListener().onPreferenceChange(language, "de");
        shadowOf(studio).receiveResult(open, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // After recreation the controller's get() returns the new instance, which is why studio
        // and recreated must differ.
        StudioActivity recreated = controller.get();
        assertNotSame(studio, recreated);
        assertTrue(recreated.getCurrentFragment() instanceof HomeFragment);
        assertEquals("Einstellungen", recreated.getString(R.string.settings));
    }

    @Test
    public void withNotificationsOnTheAlarmAnnouncesANewImage() throws Exception {
        // Registered before StudioActivity starts, so the startup count reads three image rows.
        Robolectric.buildContentProvider(Media.class).create("media");
        Media.images = 3;
        Context app = RuntimeEnvironment.getApplication();
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // the startup work runs on its own thread
        for (int i = 0; i < 100 && alarms.getScheduledAlarms().isEmpty(); i++) Thread.sleep(50);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // Three days is 259200000 ms.
        assertEquals(TimeUnit.DAYS.toMillis(3), alarm.getIntervalMs());
        // The stored count matches the three rows the provider returned, so raising it below
        // creates the difference the alarm reports.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("no_of_image_key", -1));

        // One image more than the stored count is what the alarm should announce.
        Media.images = 4;
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // a quarter of the alarms are skipped at random
        for (int i = 0; i < 30 && shadowOf(notifications).size() == 0; i++) {
            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one notification, because the loop stops at the first round that was not
        // skipped.
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("GIF", notification.getChannelId());
        // getSavedIntent gives the Intent wrapped in the PendingIntent, which is what a tap on the
        // notification sends.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StudioActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
    }
}
