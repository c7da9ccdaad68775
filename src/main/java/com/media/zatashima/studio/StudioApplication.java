/*
 * Application class that sets up the app's libraries once, in onCreate, and holds shared analytics
 * state. onCreate stores the analytics instance in a static field, and getTracker lazily builds
 * one tracker from it. The send methods report screens, events and timings only after that tracker
 * exists. Memory callbacks go to Glide so its image cache shrinks when the system asks.
 */
package com.media.zatashima.studio;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import co.uk.rushorm.android.AndroidInitializeConfig;
import co.uk.rushorm.core.RushCore;

import com.duapps.ad.base.DuAdNetwork;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.media.zatashima.studio.model.TextInfo;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.video.core.VideoCore;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.pkgit.app.asb_a.R;

public class StudioApplication extends MultiDexApplication {
    private static GoogleAnalytics analyticsInstance = null;
    private static Tracker tracker = null;

    /**
     * Reads the du_json.txt asset into a string in 4096-byte chunks until read returns 0 or -1. On
     * an IOException it logs the error and returns whatever was read so far, possibly nothing. The
     * bytes are decoded with the platform default charset.
     */
    private String readDuJsonAsset(Context context) {
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            bufferedInputStream = new BufferedInputStream(context.getAssets().open("du_json.txt"));
            byte[] bArr = new byte[4096];
            while (true) {
                int read = bufferedInputStream.read(bArr);
                if (read > 0) {
                    byteArrayOutputStream.write(bArr, 0, read);
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            Log.e("", "IOException :" + e.getMessage());
        } finally {
            closeQuietly(bufferedInputStream);
        }
        return byteArrayOutputStream.toString();
    }

    /**
     * Closes the stream and ignores any close error; null, left when the asset failed to open, is
     * skipped.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one tracker; analyticsInstance is
     * set in onCreate, so this must run after it.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = analyticsInstance.newTracker((int) R.xml.global_tracker);
        }
        return tracker;
    }

    public void sendScreen(String screenName) {
        // Without a tracker, which only getTracker creates, the hit is dropped silently; sendEvent
        // and sendTiming follow the same rule.
        if (tracker == null) return;
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void sendEvent(String category, String action) {
        if (tracker == null) return;
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(category);
        builder.setAction(action);
        tracker.send(builder.build());
    }

    public void sendTiming(String category, String action, long value) {
        if (tracker == null) return;
        tracker.send(new HitBuilders.TimingBuilder(category, action, value).build());
    }

    public void onCreate() {
        super.onCreate();
        AppUtils.disableAds(this);
        MobileAds.initialize(this, getString(R.string.app_ads_id));
        analyticsInstance = GoogleAnalytics.getInstance((Context) this);
        VideoCore.init(this);
        com.androidnetworking.AndroidNetworking.initialize(getApplicationContext());
        // The ORM is initialised with one model class, TextInfo.
        List arrayList = new ArrayList();
        arrayList.add(TextInfo.class);
        RushCore.initialize(new AndroidInitializeConfig(getApplicationContext(), arrayList));
        // Any exception from the ad network setup is swallowed, so application start continues.
        try {
            DuAdNetwork.init(this, readDuJsonAsset(getApplicationContext()));
        } catch (Exception e) {
        }
    }

    public void onLowMemory() {
        super.onLowMemory();
        com.bumptech.glide.Glide.get(this).clearMemory();
    }

    public void onTrimMemory(int i) {
        super.onTrimMemory(i);
        // The system's trim level goes straight to Glide, which frees memory according to that
        // level.
        com.bumptech.glide.Glide.get(this).trimMemory(i);
    }
}
