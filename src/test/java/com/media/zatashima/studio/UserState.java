/*
 * Sets up the Robolectric device as a returning user. The static FileProvider cache is cleared
 * first, media read permissions are granted through the application shadow, the help flag is
 * stored, and 100000 is registered for every block count of "/".
 */
package com.media.zatashima.studio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.Map;

/** The phone of a user who has used the app before: media access granted, help seen, room on the disk. */
public final class UserState {
    private UserState() {
    }

    public static void returningUser() {
        freshFileProvider();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // commit() writes before returning, so code that reads the flag right after this call
        // already sees true.
        app.getSharedPreferences("help", Context.MODE_PRIVATE).edit().putBoolean("helpClicked_v2", true).commit();
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
    }

    /** FileProvider keeps its roots in a static cache; each test has new storage folders. */
    public static void freshFileProvider() {
        try {
            // Reflection on a private static field, so a missing field surfaces as an
            // IllegalStateException wrapping the lookup failure.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
