/*
 * Hosts the trimming screen for one video, whose path arrives in the launching intent. onCreate
 * reads the duration, rejects unreadable files and clips under 100 ms, caps the trim range at 60
 * seconds, and registers this activity as the trimmer view's TrimListener. onTrimVideo packs the
 * chosen range, the URI and the input type into the result intent, while back and cancel return
 * RESULT_CANCELED. setupAds shows or hides a banner, and ConnectivityReceiver reruns it on each
 * connectivity broadcast.
 */
package com.media.zatashima.studio.video;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.deb.jump.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.media.zatashima.studio.BaseActivity;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.StudioApplication;
import com.media.zatashima.studio.databinding.VideoTrimmerBinding;
import com.media.zatashima.studio.fragment.HomeFragment;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.video.trimmer.TrimListener;

import java.util.ArrayList;

public class TrimmerActivity extends BaseActivity implements TrimListener {

    AdView adView;
    private VideoTrimmerBinding binding;
    private BroadcastReceiver connectivityReceiver;
    private String videoPath;

    /**
     * isNONE carries whether the network is connected: true loads the banner and false hides the
     * ad view. With ads turned off the whole container is hidden, and while adView is null, as it
     * is when onCreate rejects the video, nothing happens.
     */
    void setupAds(boolean isNONE)
    {
        if(!AppUtils.showAds) {
            binding.adsContainer.setVisibility(View.GONE);
            return;
        }

        if(adView == null) return;

        AppUtils.attachAdView(binding.adsContainer, adView);
        if (isNONE)
        {
            AppUtils.initAds(this, this);
            boolean isTabletSizes = getResources().getBoolean(org.pkgit.app.asb_a.R.bool.is_tablet);
            // Size and unit id are set only when still null, because this method reruns on each
            // connectivity change and an AdView accepts its size and unit id only once.
            if(adView.getAdSize() == null)
                adView.setAdSize(isTabletSizes ? AdSize.FULL_BANNER : AdSize.BANNER);
            if(adView.getAdUnitId() == null)
                adView.setAdUnitId(isTabletSizes ? getResources().getString(org.pkgit.app.asb_a.R.string.tablet_ads_id) : getResources().getString(org.pkgit.app.asb_a.R.string.banner_ads_unit_id));

            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);

            // The listener shows the banner once an ad loads and hides it on a failed load or a
            // close.
            adView.setAdListener(new TrimmerAdListener(this));
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTrimVideo(Uri trimmedUri, long startTime, long endTime, Bitmap thumbnail) {
        ArrayList<Uri> selectedUris = new ArrayList<>();
        selectedUris.add(0, Uri.parse(trimmedUri != null ? "file://" + trimmedUri.toString() : "file://" + videoPath));
        Bundle args = new Bundle();
        // For an OK result to request 4102, VideoSelectorActivity.onActivityResult passes this
        // intent on as its own result, so these keys reach its caller.
        args.putParcelableArrayList("selected_list", selectedUris);
        args.putLong("video_start", startTime);
        args.putLong("video_end", endTime);
        args.putInt("input_type", 4360);

        setResult(RESULT_OK, new Intent().putExtras(args));
        // The thumbnail is stored in AppUtils before finishing so that
        // VideoSelectorActivity.showHackFrame can copy it.
        AppUtils.setCurrentBitmap(thumbnail);

        // With the selector alive, it shows the thumbnail frame and hides its root view before
        // this screen closes. Otherwise the overlay is turned on after finish, because finish
        // itself turns it off.
        if(VideoSelectorActivity.getInstance() != null) {
            VideoSelectorActivity.getInstance().showHackFrame();
            finish();
        } else {
            finish();
            //turn on overlay visible if not selector activity
            if(StudioActivity.getInstance() != null && StudioActivity.getInstance().getCurrentFragment() instanceof HomeFragment)
                StudioActivity.getInstance().setOverlayVisible(true);
        }
    }


    /**
     * Public with a single View parameter, the form Android needs for click handlers named in a
     * layout; it opens the market page.
     */
    public void bottomBarClick(View v)
    {
        AppUtils.openMarketPage(this);
    }

    /**
     * Also turns the StudioActivity overlay off, so any caller that wants it on must set it after
     * calling finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, org.pkgit.app.asb_a.R.anim.trim_video_dow_out);
        if(StudioActivity.getInstance() != null)
            StudioActivity.getInstance().setOverlayVisible(false);
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel, so the caller gets RESULT_CANCELED.
        onCancel();
    }

    @Override
    public void onCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((StudioApplication)getApplication()).sendScreen("TrimmerActivity");

        binding = DataBindingUtil.setContentView(this, org.pkgit.app.asb_a.R.layout.activity_trimmer);

        Bundle args = getIntent().getExtras();
        if (args != null) {
            videoPath = args.getString("path");
        }

        // videoLength stays 0 when reading fails, and the length check below treats that as too
        // short.
        long videoLength = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);

            // The duration is in milliseconds; a missing value makes parseLong throw and leads to
            // the catch.
            videoLength = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            retriever.release();
        } catch (Exception ignore) {
            // finish only schedules the close, so onCreate keeps running past this point.
            finish();
            Toast.makeText(this, getResources().getString(org.pkgit.app.asb_a.R.string.unsupported_files), Toast.LENGTH_LONG).show();
        }

        if (binding.trimmerView != null) {
            //if video is shorter than 100 ms, finish the activity
            if(videoLength >= 100) {
                // adView is created only for accepted videos, and setupAds returns early while it
                // is null.
                adView = new AdView(this);

                binding.trimmerView.setOnTrimVideoListener(TrimmerActivity.this);
                // The selectable range is capped at 60000 ms, e.g. a 95000 ms video allows at most
                // 60000 ms, while a 42000 ms video allows all 42000.
                binding.trimmerView.setMaxDuration(videoLength > 60000 ? 60000 : videoLength);
                binding.trimmerView.setVideoURI(Uri.parse(videoPath));

                // Ads are set up once for the current state, and the receiver registered next
                // repeats this on every connectivity broadcast.
                setupAds(AppUtils.isNetworkConnected(this));

                this.connectivityReceiver = new ConnectivityReceiver(this);
                registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
            else {
                Toast.makeText(this, "The selected video is too short", Toast.LENGTH_LONG).show();
                finish();
            }
        }
	}

	@Override
    protected void onDestroy() {
	    super.onDestroy();
		binding.trimmerView.destroy();

        // The receiver exists only for accepted videos, so it is unregistered only when it was
        // created.
        if(connectivityReceiver != null)
            unregisterReceiver(this.connectivityReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.trimmerView.pause();
        binding.trimmerView.setRestoreState(true);
    }

    @Override
    public void onResume() {

        super.onResume();
    }
}
