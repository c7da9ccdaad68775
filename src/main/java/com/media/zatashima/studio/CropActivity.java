/*
 * Hosts an image crop screen. It loads the current bitmap from AppUtils, reads a crop rectangle,
 * rotation and flips from the intent, and keeps these starting values so reset can restore them.
 * Two panels under a bottom bar hold aspect-ratio presets and rotate/flip actions; opening one
 * closes the other, and the bar is animated between two dimension sizes. Finish passes the crop
 * result to CropResultCallback, and cancel returns RESULT_CANCELED. A connectivity receiver is
 * registered from onCreate to onDestroy, and a banner ad is configured according to network state.
 */
package com.media.zatashima.studio;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.view.TintedDrawable;
import com.media.zatashima.studio.view.crop.CropImageView;

import org.pkgit.app.asb_a.R;

public class CropActivity extends BaseActivity {
    AdView adView;
    LinearLayout cropContainer;
    LinearLayout rotateContainer;
    /**
     * Animated from spacerSize to buttonSpacing when a panel opens, and back when it closes.
     */
    LinearLayout bottomBar;
    private BroadcastReceiver connectivityReceiver;
    private FrameLayout cropButtonLayout;
    private FrameLayout rotateButtonLayout;
    private CropImageView cropImageView;
    private Bitmap sourceBitmap;
    int buttonSpacing;
    private int spacerSize;
    /**
     * The five preset buttons. selectPreset clears each one before marking one, so exactly one
     * stays highlighted.
     */
    private int[] cropPresetIds = new int[]{
            R.id.crop_1_1,
            R.id.crop_3_4,
            R.id.crop_free,
            R.id.crop_3_2,
            R.id.crop_16_9
    };
    /**
     * Remembered while the crop panel is closed and re-highlighted when it reopens. crop_free
     * matches the unfixed 1:1 ratio that initCropView sets.
     */
    int selectedPresetId = R.id.crop_free;
    /**
     * The starting crop, rotation and flips from the intent; reset restores the view to these.
     */
    private Rect cropRect;
    private float rotationDegrees = 0;
    private boolean flipHorizontal = false;
    private boolean flipVertical = false;
    /**
     * Lets onResume post the layout runnable only on the first resume.
     */
    private boolean firstResume = true;


    //判断是否需要显示广告
    void setupAds(boolean hasNetwork) {
        // When ads are turned off, the whole ad area is hidden and adView is left unconfigured.
        if (!AppUtils.showAds) {
            findViewById(R.id.ads_root).setVisibility(View.GONE);
        } else if (adView != null) {
            // The view is attached whether or not there is a network; only the request depends on
            // it.
            AppUtils.attachAdView(findViewById(R.id.ads_container), adView);
            if (hasNetwork) {
                // Tablets, as set by the is_tablet resource, get FULL_BANNER and the tablet unit
                // id; other devices get BANNER and the banner unit id. Each is set only while
                // still unset, so a later call keeps the first values.
                boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
                if (adView.getAdSize() == null) {
                    adView.setAdSize(isTablet ? AdSize.FULL_BANNER : AdSize.BANNER);
                }
                if (adView.getAdUnitId() == null) {
                    adView.setAdUnitId(isTablet ? getResources().getString(R.string.tablet_ads_id) : getResources().getString(R.string.banner_ads_unit_id));
                }
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setAdListener(new CropActivityAdListener(this));
                AppUtils.initAds(this, this);
            } else {
                // Without a network the ad view is hidden instead of being requested.
                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The id is stored so that onBottomBarOnClick can re-highlight it when the crop panel reopens.
     */
    void selectPreset(int presetId) {
        for (int id : cropPresetIds) {
            findViewById(id).setSelected(false);
        }
        findViewById(presetId).setSelected(true);
        selectedPresetId = presetId;
    }

    //获取crop数据
    private void initCropView() {
        cropImageView = findViewById(R.id.cropImageView);
        // AppUtils.getCurrentBitmap() must return a bitmap, because its size is read below;
        // onDestroy recycles this same bitmap.
        sourceBitmap = AppUtils.getCurrentBitmap();
        cropImageView.setImageBitmap(sourceBitmap);

        // image_rect must hold at least four floats: left, top, right and bottom, as fractions of
        // the bitmap size.
        float[] rect = getIntent().getFloatArrayExtra("image_rect");
        float left = rect[0], top = rect[1], right = rect[2], bottom = rect[3];

        flipHorizontal = getIntent().getBooleanExtra("flip_h", false);
        flipVertical = getIntent().getBooleanExtra("flip_v", false);
        rotationDegrees = getIntent().getFloatExtra("degree", 0);
        // Fractions become pixels, truncated toward zero. For example, left 0.25 on a 1000-px-wide
        // bitmap gives 250, and right 0.999 gives 999.
        cropRect = new Rect((int) (left * sourceBitmap.getWidth()), (int) (top * sourceBitmap.getHeight()),
                (int) (right * sourceBitmap.getWidth()), (int) (bottom * sourceBitmap.getHeight()));

        //crop数据的初始化
        cropImageView.setScaleType(CropImageView.ScaleType.FIT_CENTER);
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
        cropImageView.setAspectRatio(1, 1);
        cropImageView.setFixedAspectRatio(false);
        cropImageView.setMultiTouchEnabled(false);
        cropImageView.setShowCropOverlay(true);
        cropImageView.setShowProgressBar(false);
        cropImageView.setAutoZoomEnabled(true);
        cropImageView.setMaxZoom(4);
        // The float angle is truncated to an int, so 45.9 becomes 45.
        cropImageView.setRotatedDegrees((int) rotationDegrees);
        cropImageView.setFlippedHorizontally(flipHorizontal);
        cropImageView.setFlippedVertically(flipVertical);
        cropImageView.setCropRect(cropRect);

    }

    //编辑裁剪。。rotate按钮，圆形button等等图像的着色
    private void tintIcons() {
        TextView cropTextView = findViewById(R.id.btn_crop_txt);
        TextView rotateTextView = findViewById(R.id.btn_rotate_txt);
        TextView resetTextView = findViewById(R.id.btn_reset_txt);
        ImageView crop_flip_h_txt = findViewById(R.id.crop_flip_h_txt);
        ImageView crop_flip_v_txt = findViewById(R.id.crop_flip_v_txt);
        ImageView crop_rotate_ccw_txt = findViewById(R.id.crop_rotate_ccw_txt);
        ImageView crop_rotate_cw_txt = findViewById(R.id.crop_rotate_cw_txt);
        int textColor = getResources().getColor(R.color.accent_color);
        // Index 1 of getCompoundDrawables is the top drawable; the tinted copy goes back into the
        // top slot, and the other three slots are set to null.
        cropTextView.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(cropTextView.getCompoundDrawables()[1], textColor), null, null);
        rotateTextView.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(rotateTextView.getCompoundDrawables()[1], textColor), null, null);
        resetTextView.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(resetTextView.getCompoundDrawables()[1], textColor), null, null);
        crop_rotate_cw_txt.setImageDrawable(new TintedDrawable(crop_rotate_cw_txt.getDrawable(), textColor));
        crop_rotate_ccw_txt.setImageDrawable(new TintedDrawable(crop_rotate_ccw_txt.getDrawable(), textColor));
        crop_flip_v_txt.setImageDrawable(new TintedDrawable(crop_flip_v_txt.getDrawable(), textColor));
        crop_flip_h_txt.setImageDrawable(new TintedDrawable(crop_flip_h_txt.getDrawable(), textColor));
    }

    /**
     * Replaces the exit transition with a long fade-out for every finish path, including cancel
     * and the early finish in onCreate.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out_long);
    }

    public void onActionBarClick(View v) {
        // Both bars are hidden on every action-bar click, before the id is checked.
        findViewById(R.id.main_bottom).setVisibility(View.INVISIBLE);
        findViewById(R.id.actionbar).setVisibility(View.INVISIBLE);
        int id = v.getId();
        if (id == R.id.btn_close || id == R.id.cancelBtn) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.finishBtn) {
            // The listener is set before getCropResult is called, so CropResultCallback is in
            // place when the result arrives.
            cropImageView.setOnCropFinishedListener(new CropResultCallback(this));
            cropImageView.getCropResult();
        }
    }

    public void onSubBottomBarOnClick(View v) {
        // Presets highlight their button and set a ratio, with crop_free using an unfixed 1:1.
        // Flip and rotate cases (by ±90 degrees) act on the image only and leave the preset
        // selection alone. Other ids are ignored.
        switch (v.getId()) {
            case R.id.crop_1_1:
                selectPreset(v.getId());
                cropImageView.setAspectRatio(1, 1);
                cropImageView.setFixedAspectRatio(true);
                return;
            case R.id.crop_3_2:
                selectPreset(v.getId());
                cropImageView.setAspectRatio(3, 2);
                cropImageView.setFixedAspectRatio(true);
                return;
            case R.id.crop_16_9:
                selectPreset(v.getId());
                cropImageView.setAspectRatio(16, 9);
                cropImageView.setFixedAspectRatio(true);
                return;
            case R.id.crop_3_4:
                selectPreset(v.getId());
                cropImageView.setAspectRatio(3, 4);
                cropImageView.setFixedAspectRatio(true);
                return;
            case R.id.crop_free:
                selectPreset(v.getId());
                cropImageView.setAspectRatio(1, 1);
                cropImageView.setFixedAspectRatio(false);
                return;
            case R.id.crop_flip_h:
                cropImageView.flipImageHorizontally();
                return;
            case R.id.crop_flip_v:
                cropImageView.flipImageVertically();
                return;
            case R.id.crop_rotate_cw:
                cropImageView.rotateImage(90);
                return;
            case R.id.crop_rotate_ccw:
                cropImageView.rotateImage(-90);
                return;
            default:
                return;
        }
    }

    public void onBottomBarOnClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_crop) {
            // Closing shrinks the bar from buttonSpacing to spacerSize and passes
            // CropActivityEndHideListener to the animation.
            if (cropContainer.getVisibility() == View.VISIBLE) {
                v.setSelected(false);
                AppUtils.animateViewIntWithListener(bottomBar, buttonSpacing, spacerSize, new CropActivityEndHideListener(this));
            } else {
                // If the rotate panel is open, the bar is already at buttonSpacing, so that panel
                // is simply hidden with no size animation.
                if (rotateContainer.getVisibility() == View.VISIBLE) {
                    rotateContainer.setVisibility(View.GONE);
                } else {
                    AppUtils.animateViewInt(bottomBar, spacerSize, buttonSpacing);
                }
                int[] buttonPosition = new int[2];
                v.getLocationOnScreen(buttonPosition);
                // The reveal is centered on the button's horizontal midpoint on screen; for
                // example, a button at x=200 that is 120 px wide gives 260.
                AppUtils.revealViewAt(cropContainer, buttonPosition[0] + (v.getWidth() / 2));
                v.setSelected(true);
                selectPreset(selectedPresetId);
            }
            // Runs in both branches, so the rotate button is never left highlighted beside the
            // crop button.
            rotateButtonLayout.setSelected(false);
        } else if (id == R.id.btn_rotate) {
            // Mirrors the crop branch for the rotate panel, with CropActivityFadeListener on close
            // and no preset handling.
            if (rotateContainer.getVisibility() == View.VISIBLE) {
                v.setSelected(false);
                AppUtils.animateViewIntWithListener(bottomBar, buttonSpacing, spacerSize, new CropActivityFadeListener(this));
            } else {
                if (cropContainer.getVisibility() == View.VISIBLE) {
                    cropContainer.setVisibility(View.GONE);
                } else {
                    AppUtils.animateViewInt(bottomBar, spacerSize, buttonSpacing);
                }
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                AppUtils.revealViewAt(rotateContainer, location[0] + (v.getWidth() / 2));
                v.setSelected(true);
            }
            cropButtonLayout.setSelected(false);
        } else if (id == R.id.btn_reset) {
            // Any open panel is collapsed first; if none is open, the bar is left as it is.
            if (cropContainer.getVisibility() == View.VISIBLE || rotateContainer.getVisibility() == View.VISIBLE) {
                cropButtonLayout.setSelected(false);
                rotateButtonLayout.setSelected(false);
                AppUtils.animateViewIntWithListener(bottomBar, buttonSpacing, spacerSize, new CropActivityHideListener(this));
            }
            selectedPresetId = R.id.crop_free;
            selectPreset(selectedPresetId);
            // Auto-zoom stays off while the view is rebuilt and is switched back on at the end.
            cropImageView.setAutoZoomEnabled(false);
            Bitmap tmp = cropImageView.getBitmap();
            cropImageView.setImageBitmap(null);
            cropImageView.setImageBitmap(tmp);
            // Passes the starting angle minus the current one: a view that started at 90 and is
            // now at 180 gives -90.
            cropImageView.setRotatedDegrees((int) (-cropImageView.getRotatedDegrees() + rotationDegrees));
            cropImageView.setFlippedHorizontally(flipHorizontal);
            cropImageView.setFlippedVertically(flipVertical);
            cropImageView.setCropRect(cropRect);
            cropImageView.setAspectRatio(1, 1);
            cropImageView.setFixedAspectRatio(false);
            cropImageView.setAutoZoomEnabled(true);
        }
    }




    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without an intent there is no crop data, so the activity finishes before any view is
        // inflated.
        if (getIntent() == null) {
            finish();
            return;
        }
        setContentView(R.layout.crop_layout);
        cropContainer = findViewById(R.id.crop_container);
        rotateContainer = findViewById(R.id.rotate_container);
        bottomBar = findViewById(R.id.bottom_bar);
        cropButtonLayout = findViewById(R.id.btn_crop);
        rotateButtonLayout = findViewById(R.id.btn_rotate);
        spacerSize = getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);
        buttonSpacing = getResources().getDimensionPixelSize(R.dimen.bottom_panel_height);
        findViewById(R.id.cancelBtn).setOnClickListener(new CropClickListener(this));
        findViewById(R.id.finishBtn).setOnClickListener(new CropActivityClickListener(this));

        // Both calls need the views from setContentView; initCropView also needs the intent
        // checked above.
        tintIcons();
        initCropView();
        cropButtonLayout.setSelected(true);

        adView = new AdView(this);
        connectivityReceiver = new CropActivityReceiver(this);
        // Broadcasts go to CropActivityReceiver until onDestroy unregisters it; setupAds then runs
        // once with the current network state.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        setupAds(AppUtils.isNetworkConnected(this));
    }

    protected void onDestroy() {
        super.onDestroy();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        // The view drops the bitmap before it is recycled, so it no longer points at recycled
        // pixels.
        cropImageView.setImageBitmap(null);
        AppUtils.recycleBitmap(sourceBitmap);
    }

    protected void onResume() {
        super.onResume();
        // Posting through cropContainer defers CropActivityLayoutRunnable to the UI thread's
        // queue; the flag keeps later resumes from posting it again.
        if (firstResume) {
            cropContainer.post(new CropActivityLayoutRunnable(this));
            firstResume = false;
        }
    }
}
