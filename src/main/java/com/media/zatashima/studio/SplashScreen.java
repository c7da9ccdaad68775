/*
 * Splash screen that fixes the app language and plays a scale-in of the icon. It writes back the
 * saved language, or a fallback chosen from the device language, and applies it to the resources
 * before inflating the layout. The icon then grows from nothing to full size over delayMillis,
 * with an animation listener attached.
 */
package com.media.zatashima.studio;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.media.zatashima.studio.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.pkgit.app.asb_a.R;

public class SplashScreen extends BaseActivity {
    FrameLayout adContainer;
    private AdView adView;
    private long delayMillis;

    public SplashScreen() {
        // Length of the icon animation in milliseconds, 1500 by default.
        this.delayMillis = 1500L;
    }

    public void finish() {
        super.finish();
        // Exit uses a fade-out, and the next screen gets no enter animation.
        overridePendingTransition(0, R.anim.fade_out_trim);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String string = defaultSharedPreferences.getString("setting_language", "");
        String language = Locale.getDefault().getLanguage();
        // Only a missing or empty setting triggers the fallback: a device language listed in
        // languageAlias is kept and any other becomes "en", so "fr" stays "fr" only if the array
        // contains it.
        if (string == null || string.isEmpty()) {
            if (new ArrayList(Arrays.asList(getResources().getStringArray(R.array.languageAlias))).contains(language)) {
                string = language;
            } else {
                string = "en";
            }
        }
        // The chosen code is saved, so later starts find a non-empty setting and skip the
        // fallback.
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putString("setting_language", string);
        edit.apply();
        Locale locale = new Locale(string);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // Updating the resource configuration before setContentView makes the splash layout, and
        // later lookups through these resources, use the chosen locale.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
        AppUtils.applyNavigationBarStyle((Activity) this, (Dialog) null);
        setContentView(R.layout.splash_layout);
        defaultSharedPreferences.getBoolean("show_ads_key", false);
        // the splash ad is switched off
        if (false && AppUtils.isNetworkConnected(this) && AppUtils.clearFirstAdsFlag(this)) {
            AppUtils.initAds(this, this);
            this.delayMillis = 6500;
            this.adContainer = (FrameLayout) findViewById(R.id.adView);
            this.adView = new AdView(this);
            this.adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            this.adView.setAdUnitId(getString(R.string.splash_ads_id));
            AdRequest.Builder builder = new AdRequest.Builder();
            this.adContainer.addView(this.adView);
            this.adView.setAdListener(new SplashScreenAdListener(this));
            this.adView.loadAd(builder.build());
            this.adContainer.setVisibility(View.INVISIBLE);
        }
        ImageView findViewById = (ImageView) findViewById(R.id.icon);
        // Scales x and y from 0 to 1 around the view's centre: pivot type 1 is relative to the
        // view itself, at 0.5 and 0.5.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(this.delayMillis);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        // Keeps the icon at full size after the animation ends instead of snapping back to scale
        // 0.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new SplashScreenAnimationListener(this));
        findViewById.startAnimation(scaleAnimation);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
    }
}
