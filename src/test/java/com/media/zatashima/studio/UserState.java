package com.media.zatashima.studio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The phone of a user who has used the app before: media access granted, help seen, room on the disk. */
public final class UserState {
    private UserState() {
    }

    public static void returningUser() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        app.getSharedPreferences("help", Context.MODE_PRIVATE).edit().putBoolean("helpClicked_v2", true).commit();
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
    }
}
