/*
 * Base activity that re-applies the navigation bar style on create, on resume and whenever the
 * window regains focus. On each resume it also checks the encoder license and installs a fresh
 * system UI visibility listener.
 */
package com.media.zatashima.studio;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

import com.media.zatashima.studio.encoder.Encoder;
import com.media.zatashima.studio.utils.AppUtils;

public class BaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // This is the PersistableBundle overload, which the platform calls only for activities
        // persisted across reboots; onResume and focus gain apply the style in the usual case.
        super.onCreate(savedInstanceState, persistentState);
        AppUtils.applyNavigationBarStyle(this, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.applyNavigationBarStyle(this, null);
        Encoder.checkLicense(this);
        if (false) {
            AppUtils.verifyActivity(this);
        }
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            AppUtils.applyNavigationBarStyle(this, null);
        }
    }
}
