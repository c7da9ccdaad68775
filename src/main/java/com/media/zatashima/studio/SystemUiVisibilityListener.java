/*
 * Calls AppUtils.applyNavigationBarStyle for its activity, with a null dialog, on every system UI
 * visibility change, whatever the new flags are.
 */
package com.media.zatashima.studio;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final BaseActivity activity;

    SystemUiVisibilityListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onSystemUiVisibilityChange(int i) {
        AppUtils.applyNavigationBarStyle((Activity) this.activity, (Dialog) null);
    }
}
