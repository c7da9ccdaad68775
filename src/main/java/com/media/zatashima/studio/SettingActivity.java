/*
 * Settings screen with a toolbar and a banner ad. onCreate creates the ad view and loads it when
 * the network is connected. It registers a connectivity receiver, which onDestroy unregisters.
 * refreshAds gives classes in the package access to the private loadAds. The screen also counts
 * its openings in a shared preference, stopping at 3.
 */
package com.media.zatashima.studio;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.media.zatashima.studio.utils.AppUtils;

import org.pkgit.app.asb_a.R;

public class SettingActivity extends BaseActivity {
    public static String updateKey;
    AdView adView;
    private BroadcastReceiver connectivityReceiver;
    private Toolbar toolbar;

    static {
        updateKey = "update_key";
        
    }

    /**
     * Static entry point to the private loadAds; z is passed through unchanged as its load flag.
     */
    static void refreshAds(SettingActivity activity, boolean z) {
        activity.loadAds(z);
    }

    /**
     * When ads are enabled, attaches the banner to ads_container. With loadAds true it also sets
     * the size and unit id if they are unset and starts a request. If ads are disabled, or loadAds
     * is false, the banner ends up GONE, so a start without network attaches it but hides it.
     */
    private void loadAds(boolean loadAds) {
        if (AppUtils.showAds) {
            if (this.adView == null) {
                return;
            }
            AppUtils.attachAdView((FrameLayout) findViewById(R.id.ads_container), this.adView);
            if (loadAds) {
                AppUtils.initAds(this, this);
                boolean tablet = getResources().getBoolean(R.bool.is_tablet);
                // Size and unit id are filled only when unset, so later calls keep the first
                // values; tablets get FULL_BANNER and the tablet unit id, other devices BANNER and
                // the banner unit id.
                if (this.adView.getAdSize() == null) {
                    this.adView.setAdSize(tablet ? AdSize.FULL_BANNER : AdSize.BANNER);
                }
                if (this.adView.getAdUnitId() == null) {
                    AdView adView = this.adView;
                    Resources resources = getResources();
                    int i;
                    if (tablet) {
                        i = R.string.tablet_ads_id;
                    } else {
                        i = R.string.banner_ads_unit_id;
                    }
                    adView.setAdUnitId(resources.getString(i));
                }
                this.adView.loadAd(new AdRequest.Builder().build());
                this.adView.setAdListener(new SettingActivityAdListener(this));
                return;
            }
        }
        this.adView.setVisibility(View.GONE);
    }

    /**
     * Below API 21, swaps between the divider and plain background drawables. From API 21, uses a
     * white background with elevation when z is true and 0 elevation otherwise.
     */
    public void setToolbarDivider(boolean z) {
        if (this.toolbar != null) {
            if (Build.VERSION.SDK_INT < 21) {
                this.toolbar.setBackgroundResource(z ? R.drawable.actionbar_bg_divider : R.drawable.actionbar_bg_no_divider);
            } else {
                this.toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                this.toolbar.setElevation(z ? (float) getResources().getDimensionPixelOffset(R.dimen.elevation) : 0.0f);
            }
        }
    }

    public void finish() {
        super.finish();
        // The closing screen leaves with the down_out animation, and the screen beneath gets no
        // enter animation.
        overridePendingTransition(0, R.anim.down_out);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.setting_layout);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator((int) R.drawable.ic_back_black);
        // The ad view has to exist before loadAds runs, because loadAds attaches and configures
        // it.
        this.adView = new AdView(this);
        this.connectivityReceiver = new SettingActivityReceiver(this);
        registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        loadAds(AppUtils.isNetworkConnected(this));
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Counter capped at 3: stored values 0, 1 and 2 become 1, 2 and 3, and 3 is left
        // unchanged.
        int i = defaultSharedPreferences.getInt("show_ads_setting", 0);
        if (i < 3) {
            defaultSharedPreferences.edit().putInt("show_ads_setting", i + 1).apply();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.connectivityReceiver != null) {
            unregisterReceiver(this.connectivityReceiver);
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // For this item id the screen finishes with its exit animation, and the event is still
        // handed to the superclass.
        if (menuItem.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
    }

    protected void onPostResume() {
        super.onPostResume();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }
}
