/*
 * Covers the start of the app: SplashScreen opens StudioActivity and finishes, and SplashScreen
 * stores a language. StudioActivity shows the help once, and Home holds off the picker until
 * storage permissions are granted. Each test builds its activities with Robolectric and advances
 * the main looper by hand, so timed work such as the splash delay only runs inside idleFor.
 */
package com.media.zatashima.studio;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.media.zatashima.studio.fragment.HomeFragment;
import com.media.zatashima.studio.fragment.TutorialDialogFragment;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: splash, its language rule, and StudioActivity with the Home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensStudioWithHome() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Two simulated seconds let the splash's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StudioActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The static getInstance must return the activity just built.
        assertSame(studio, StudioActivity.getInstance());
        assertTrue(studio.getCurrentFragment() instanceof HomeFragment);
        assertTrue(studio.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
    }

    @Test
    public void splashFallsBackToEnglishAndKeepsAChosenLanguage() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Locale device = Locale.getDefault();
        // The JVM's default locale is shared by every test in the run, so it is restored in
        // finally even when an assertion fails.
        try {
            // "fr" is not in languageAlias
            Locale.setDefault(Locale.FRENCH);
            // With no stored language and a default outside the list, the splash stores "en".
            Robolectric.buildActivity(SplashScreen.class).setup();
            assertEquals("en", prefs.getString("setting_language", null));

            // A stored choice is kept and applied to the splash's resources even though the
            // default locale is still French.
            prefs.edit().putString("setting_language", "de").commit();
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            assertEquals("de", splash.getResources().getConfiguration().locale.getLanguage());
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void homeShowsTheHelpOnlyOnFirstVisit() {
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The help dialog is the first support fragment.
        TutorialDialogFragment help = (TutorialDialogFragment) studio.getSupportFragmentManager().getFragments().get(0);
        View next = help.getView().findViewById(R.id.tutorial_next);
        // One tap on next per page in tutorial_pages goes past the last page, which closes the
        // help.
        for (int page = 0; page < studio.getResources().getStringArray(R.array.tutorial_pages).length; page++) {
            Touch.tap(next);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(studio.getSupportFragmentManager().getFragments().isEmpty());

        // A second StudioActivity in the same test finds no fragments, so the first visit's
        // dismissal was remembered.
        StudioActivity again = Robolectric.buildActivity(StudioActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void homeAsksForStorageBeforeOpeningThePicker() {
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View permissionLayout = studio.findViewById(R.id.permission_layout);

        // Without granted permissions the tap shows permission_layout instead of starting the
        // picker.
        Touch.tap(studio.findViewById(R.id.home_edit));
        assertEquals(View.VISIBLE, permissionLayout.getVisibility());
        // the system's permission screen comes, not the picker
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(studio).getNextStartedActivity().getAction());

        Application app = RuntimeEnvironment.getApplication();
        String[] storage = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        // The permissions are granted in the shadow application, then the result is delivered with
        // the request code Home used, as the system would answer.
        shadowOf(app).grantPermissions(storage);
        studio.onRequestPermissionsResult(shadowOf(studio).getLastRequestedPermission().requestCode, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, permissionLayout.getVisibility());

        Touch.tap(studio.findViewById(R.id.home_edit));
        Intent picker = shadowOf(studio).getNextStartedActivity();
        // The class name is a string literal here, so a rename of ImageSelectorActivity must be
        // made here too.
        assertEquals("com.media.zatashima.studio.ImageSelectorActivity", picker.getComponent().getClassName());
    }
}
