/*
 * Hosts a drawing screen whose PaintView paints over one or two background bitmaps and, when one
 * exists, the current bitmap, inside a rectangle passed in the intent. The intent's paint_mode
 * flag sets the default stroke size, the fallback pen color, whether the color picker and second
 * background appear, and the size limits. A bottom bar grows into either a pen panel or an eraser
 * panel, and its buttons forward undo, redo and reset to the PaintView. Saving runs on a worker
 * thread while a loading dialog shows. A connectivity receiver registered in onCreate and
 * unregistered in onDestroy keeps the banner ad in step with the network.
 */
package com.media.zatashima.studio.drawing;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.media.zatashima.studio.BaseActivity;
import com.media.zatashima.studio.StudioApplication;
import com.media.zatashima.studio.controller.DialogController;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.view.ColorPickerView;
import com.media.zatashima.studio.view.LoadingDialog;
import com.media.zatashima.studio.view.TintedDrawable;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

public class DrawingActivity extends BaseActivity implements View.OnClickListener, PaintView.PaintDrawListener {

    private BroadcastReceiver connectivityReceiver;
    /**
     * Lets onResume post its runnable only on the first resume of this instance.
     */
    private boolean firstResume = true;
    /**
     * Read from the intent in onCreate before anything that depends on it. When false, the size is
     * multiplied by four, the color picker and second background are skipped, and both seekbars
     * allow up to 100 instead of 60.
     */
    private boolean paintMode = true;
    /**
     * Stays 15 in paint mode and becomes 60 otherwise, because onCreate multiplies it before the
     * seekbars and stroke width are set.
     */
    private int defaultSize = 15;    // default paint size
    /**
     * Passed to the PaintView as its default pen color, and used as the pen color whenever
     * paintMode is false and the picker is hidden.
     */
    private int fallbackColor;
    private LoadingDialog loadingDialog;
    private AppCompatImageView bgImage, bgImage2;
    private Bitmap firstBitmap, secondBitmap;
    PaintView paintView;
    View penColorView;
    FrameLayout btnColor;
    private FrameLayout penColorBottom, btnEraser, btnUndo, btnRedo, btnReset;
    LinearLayout penContainer, eraserContainer, bottomBar;
    private DiscreteSeekBar penSizeSeekBar, eraserSizeSeekBar;
    TextView paintSizeText, eraserSizeText;
    private ColorPickerView colorPicker;
    AdView adView;

    /**
     * With ads off, the whole ads root is hidden. With ads on, the banner is attached and then
     * loaded when a network is available, or hidden when it is not. The receiver can call this
     * again on each connectivity change.
     */
    void updateAds(boolean networkOn) {
        if (AppUtils.showAds) {
            if (adView != null) {
                AppUtils.attachAdView((FrameLayout)findViewById(R.id.ads_container), adView);
                if (networkOn) {
                    boolean useISBanner = getResources().getBoolean(R.bool.is_tablet);
                    // Size and unit id are set only while unset, so later reconnects reuse them.
                    // AdView accepts each of these only once.
                    if (adView.getAdSize() == null) {
                        adView.setAdSize(useISBanner ? AdSize.FULL_BANNER : AdSize.BANNER);
                    }
                    if (adView.getAdUnitId() == null) {
                        adView.setAdUnitId(useISBanner ? getResources().getString(R.string.tablet_ads_id) : getResources().getString(R.string.banner_ads_unit_id));
                    }
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new AdLoadListener(this));
                    AppUtils.initAds(this, this);
                } else {
                    adView.setVisibility(View.GONE);
                }
            }
        } else {
            findViewById(R.id.ads_root).setVisibility(View.GONE);
        }
    }

    /**
     * If the pen panel is open, the bar shrinks from panel height to bar height and
     * HideBottomPanelListener handles the end of the animation. Otherwise the current size and
     * color go to the PaintView and the panel is revealed.
     */
    private void togglePenPanel() {
        int smSize = getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);
        int lgSize = getResources().getDimensionPixelSize(R.dimen.bottom_panel_height);
        int[] location = new int[2];
        if (penContainer.getVisibility() == View.VISIBLE) {
            AppUtils.animateViewIntWithListener(bottomBar, lgSize, smSize, new HideBottomPanelListener(this));
            onPanelsHidden();
        } else {
            // In paint mode the stroke takes the picker's color, otherwise fallbackColor.
            paintView.setPenSizeAndColor(penSizeSeekBar.getProgress(), paintMode ? colorPicker.getCurrentColor() : fallbackColor);// set paint size
            // When the eraser panel is open, the bar is already at panel height, so the panels
            // swap without resizing it.
            if (eraserContainer.getVisibility() == View.VISIBLE) {
                eraserContainer.setVisibility(View.GONE);
            } else {
                AppUtils.animateViewInt(bottomBar, smSize, lgSize);
                onPanelShown();
            }
            // reveal the panel from the middle of the button
            btnColor.getLocationOnScreen(location);
            // Reveals from the button's horizontal center: a button at x 200 and 120 wide gives
            // 260.
            AppUtils.revealViewAt(penContainer, location[0] + btnColor.getWidth() / 2);
        }
        // The pen button is selected whether the panel opens or closes; onClick clears the eraser
        // button's selection.
        btnColor.setSelected(true);
    }

    /**
     * Mirrors togglePenPanel for the eraser, ending the shrink through EraserPanelAnimListener.
     */
    private void toggleEraserPanel() {
        int smSize = getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);
        int lgSize = getResources().getDimensionPixelSize(R.dimen.bottom_panel_height);
        int[] location = new int[2];
        if (eraserContainer.getVisibility() == View.VISIBLE) {
            AppUtils.animateViewIntWithListener(bottomBar, lgSize, smSize, new EraserPanelAnimListener(this));
            onPanelsHidden();
        } else {
            paintView.setEraserSize(eraserSizeSeekBar.getProgress());
            if (penContainer.getVisibility() == View.VISIBLE) {
                penContainer.setVisibility(View.GONE);
            } else {
                AppUtils.animateViewInt(bottomBar, smSize, lgSize);
                onPanelShown();
            }
            // reveal the panel from the middle of the button
            btnEraser.getLocationOnScreen(location);
            AppUtils.revealViewAt(eraserContainer, location[0] + btnEraser.getWidth() / 2);
        }
        btnEraser.setSelected(true);
    }

    private void saveDrawing() {
        // The dialog is shown before the save thread starts. onDestroy dismisses it if it is still
        // showing.
        loadingDialog.show(false);
        new Thread(new SaveRunnable(this)).start();
    }

    /**
     * Called each time the bar grows to panel height; it has no body.
     */
    final void onPanelShown() {
    }

    /**
     * Called from both toggles and from reset; it has no body.
     */
    private void onPanelsHidden() {
    }

    private void setupEraserPanel() {
        eraserContainer = findViewById(R.id.eraser_container);
        int midMargin = 0;
        // On screens whose smallest width is at least 599dp, each side is padded by an eighth of
        // the width: 1600px gives 200px left and right.
        if (getResources().getConfiguration().smallestScreenWidthDp >= 599) {
            midMargin = (int)(getResources().getDisplayMetrics().widthPixels * 0.125f);
        }
        eraserContainer.setPadding(midMargin, 0, midMargin, 0);
        eraserSizeSeekBar = findViewById(R.id.seekbar_eraser_size);
        eraserSizeSeekBar.setOnProgressChangeListener(new EraserSizeListener(this));
        // Starts at defaultSize (15, or 60 outside paint mode) against a maximum of 60 or 100.
        eraserSizeSeekBar.setProgress(defaultSize);
        eraserSizeSeekBar.setMax(paintMode ? 60 : 100);
    }

    private void setupPenPanel() {
        penContainer = findViewById(R.id.pen_container);
        int midMargin = 0;
        if (getResources().getConfiguration().smallestScreenWidthDp >= 599) {
            midMargin = (int)(getResources().getDisplayMetrics().widthPixels * 0.125f);
        }
        penContainer.setPadding(midMargin, 0, midMargin, 0);
        colorPicker = findViewById(R.id.text_color_picker);
        colorPicker.setOnColorUpdated(new PenColorListener(this));
        // Outside paint mode the picker is hidden, so the pen keeps fallbackColor.
        colorPicker.setVisibility(paintMode ? View.VISIBLE : View.GONE);
        penSizeSeekBar = findViewById(R.id.seekbar_pen_size);
        penSizeSeekBar.setOnProgressChangeListener(new PenSizeListener(this));
        penSizeSeekBar.setProgress(defaultSize);
        penSizeSeekBar.setMax(paintMode ? 60 : 100);
    }

    @Override
    public void onDrawStart() {
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    @Override
    public void onPathsChanged(ArrayList<PathItem> paths) {
        // Path updates are forwarded to updatePaths, which has no body.
        updatePaths(paths);
    }

    private void updatePaths(ArrayList<PathItem> paths) {
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every exit, including cancel: no enter animation, and a long fade out.
        overridePendingTransition(0, R.anim.fade_out_long);
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable. Each label keeps only that drawable,
     * tinted with the accent color, and its left, right and bottom drawables are cleared.
     */
    private void setupTextColors() {
        TextView modeColor = findViewById(R.id.btn_color_txt);
        TextView modeEraser = findViewById(R.id.btn_eraser_txt);
        TextView modeUndo = findViewById(R.id.btn_undo_txt);
        TextView modeRedo = findViewById(R.id.btn_redo_txt);
        TextView modeReset = findViewById(R.id.btn_reset_txt);
        int tintColor = getResources().getColor(R.color.accent_color);
        modeColor.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(modeColor.getCompoundDrawables()[1], tintColor), null, null);
        modeEraser.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(modeEraser.getCompoundDrawables()[1], tintColor), null, null);
        modeUndo.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(modeUndo.getCompoundDrawables()[1], tintColor), null, null);
        modeRedo.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(modeRedo.getCompoundDrawables()[1], tintColor), null, null);
        modeReset.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(modeReset.getCompoundDrawables()[1], tintColor), null, null);
    }

    // action bar
    public void onActionBarClick(View v) {
        // Both bars are hidden for any id, even one no case handles. Close and cancel return
        // RESULT_CANCELED; finish starts the save.
        findViewById(R.id.main_bottom).setVisibility(View.INVISIBLE);
        findViewById(R.id.actionbar).setVisibility(View.INVISIBLE);
        switch (v.getId()) {
            case R.id.btn_close:
            case R.id.cancelBtn:    setResult(RESULT_CANCELED); finish(); break;
            case R.id.finishBtn:    saveDrawing(); break;
        }
    }

    @Override
    public void onClick(View v) {
        // Opening or closing one panel deselects the other panel's button. Undo, redo and reset
        // leave the selection as it is.
        FrameLayout targetBtn = null;
        switch (v.getId()) {
            case R.id.btn_color:    togglePenPanel(); targetBtn = btnEraser; break;
            case R.id.btn_eraser:   toggleEraserPanel(); targetBtn = btnColor; break;
            case R.id.btn_undo:     paintView.undo(); break;
            case R.id.btn_redo:     paintView.redo(); break;
            case R.id.btn_reset:
                // Reset clears the drawing, then collapses the bar only if one of the panels was
                // open.
                paintView.reset();
                int smSize = getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);
                int lgSize = getResources().getDimensionPixelSize(R.dimen.bottom_panel_height);
                if (penContainer.getVisibility() == View.VISIBLE || eraserContainer.getVisibility() == View.VISIBLE) {
                    penContainer.setVisibility(View.GONE);
                    eraserContainer.setVisibility(View.GONE);
                    AppUtils.animateViewInt(bottomBar, lgSize, smSize);
                }
                onPanelsHidden();
                break;
        }
        if (targetBtn != null) targetBtn.setSelected(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((StudioApplication) getApplication()).sendScreen("DrawingActivity");
        setContentView(R.layout.activity_paint);

        // Must come first: defaultSize, fallbackColor and the panel setup all depend on it.
        paintMode = getIntent().getBooleanExtra("paint_mode", true);
        // 15 stays 15 in paint mode and becomes 60 otherwise.
        defaultSize *= paintMode ? 1 : 4;
        // Paint mode and the other mode each use their own fallback color string.
        fallbackColor = Color.parseColor(paintMode ? "#ff37fee1" : "#fffafafa");
        bgImage = findViewById(R.id.img_bg);
        bgImage2 = findViewById(R.id.img_bg2);
        paintView = (PaintView) findViewById(R.id.view_paint);
        paintView.setColor(Color.BLACK);
        paintView.setTextColor(Color.BLACK);
        paintView.setStrokeWidth(defaultSize);
        paintView.setOnDrawListener(this);

        penColorView = findViewById(R.id.pen_color);
        penColorBottom = findViewById(R.id.pen_color_bottom);
        paintView.setDefaultPenColor(fallbackColor);

        penColorBottom.setVisibility(paintMode ? View.VISIBLE : View.GONE);

        firstBitmap = AppUtils.renderBitmapWithCrop(AppUtils.getFirstItem(), true);
        if (firstBitmap != null) bgImage.setImageBitmap(firstBitmap);
        if (paintMode) {
            // The second background is loaded only in paint mode, so secondBitmap stays null
            // otherwise.
            secondBitmap = AppUtils.renderBitmapWithCrop(AppUtils.getSecondItem(), true);
            bgImage2.setImageBitmap(secondBitmap);
        }
        // The shared current bitmap is handed over only while it exists and has not been recycled.
        if (AppUtils.getCurrentBitmap() != null && !AppUtils.getCurrentBitmap().isRecycled()) {
            paintView.setBitmap(AppUtils.getCurrentBitmap());
        }
        // The intent must carry screen_rect with at least four floats, read as left, top, right,
        // bottom.
        float[] screenRect = getIntent().getFloatArrayExtra("screen_rect");
        float left = screenRect[0];
        float top = screenRect[1];
        float right = screenRect[2];
        float bottom = screenRect[3];
        paintView.setDrawRect(new RectF(left, top, right, bottom));

        bottomBar = findViewById(R.id.bottom_bar);
        btnColor = findViewById(R.id.btn_color);
        btnColor.setOnClickListener(this);
        // Starts selected because the pen is the active tool when the screen opens.
        btnColor.setSelected(true);
        btnEraser = findViewById(R.id.btn_eraser);
        btnEraser.setOnClickListener(this);
        btnUndo = findViewById(R.id.btn_undo);
        btnUndo.setOnClickListener(this);
        btnRedo = findViewById(R.id.btn_redo);
        btnRedo.setOnClickListener(this);
        btnReset = findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(this);
        paintSizeText = (TextView)findViewById(R.id.paint_size);
        eraserSizeText = (TextView)findViewById(R.id.eraser_size);
        // Cancel and finish use their own listener classes instead of onClick or onActionBarClick.
        findViewById(R.id.cancelBtn).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.finishBtn).setOnClickListener(new FinishClickListener(this));
        loadingDialog = new DialogController(this).createProgressDialog(false, 1.0f);

        setupTextColors();
        setupPenPanel();
        setupEraserPanel();

        adView = findViewById(R.id.adView);
        // Registered here and unregistered in onDestroy. The initial ad state comes from the
        // current connectivity.
        connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        updateAds(AppUtils.isNetworkConnected(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the activity's window goes away so it is not left
        // attached.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        unregisterReceiver(connectivityReceiver);
        // The backgrounds and the shared current bitmap are recycled once the screen is gone.
        // Nothing may draw them after this point.
        AppUtils.recycleBitmap(firstBitmap);
        AppUtils.recycleBitmap(secondBitmap);
        AppUtils.recycleCurrentBitmap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            // Posting to penContainer defers the runnable until the view hierarchy from onCreate
            // has been processed.
            penContainer.post(new ResumeRunnable(this));
        }
    }
}
