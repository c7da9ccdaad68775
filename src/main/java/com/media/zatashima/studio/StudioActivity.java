/*
 * Hosts the app's screens in one container and holds what they share: showFragment swaps the
 * screen and remembers the previous index, while the toolbar methods switch title, spinner, edit
 * bar and menu items per screen mode. Requested menu visibility lives in menuItemsShown, so it
 * outlasts each rebuild of the menu. A loading cover and an overlay bitmap hide hand-offs until
 * the new screen is up. A static instance, set in onCreate and cleared in onDestroy, lets other
 * code reach the activity; connectivity drives the ads, and the receiver, recorder binding, banner
 * and billing helper set up here are released in onDestroy.
 */
package com.media.zatashima.studio;

import android.Manifest;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.media.zatashima.studio.billing.BillingResult;
import com.media.zatashima.studio.billing.IabHelper;
import com.media.zatashima.studio.controller.DialogController;
import com.media.zatashima.studio.fragment.BaseFragment;
import com.media.zatashima.studio.fragment.EditFragment;
import com.media.zatashima.studio.fragment.HomeFragment;
import com.media.zatashima.studio.fragment.MainFragment;
import com.media.zatashima.studio.fragment.QuickEditFragment;
import com.media.zatashima.studio.model.ActivityHelper;
import com.media.zatashima.studio.model.RatePrompt;
import com.media.zatashima.studio.screenrecord.RecorderService;
import com.media.zatashima.studio.utils.AppUtils;

import org.pkgit.app.asb_a.R;

import java.util.ArrayList;

/**
 * Main screen after the splash: a toolbar with title, spinner and menu over one of four screens
 * (0 Home, 1 Main, 2 Edit, 3 QuickEdit), a full-screen overlay for hand-offs between screens,
 * ads, permissions and the screen recorder. Also the process-wide context for the encoders.
 */
public class StudioActivity extends BaseActivity {
    /**
     * Distinct from the raw codes 513, 514 and 4102 handled in onActivityResult; the purchase code
     * is claimed by the billing helper before those are checked.
     */
    private static final int REQUEST_STORAGE = 512;
    private static final int REQUEST_PURCHASE = 515;

    private static StudioActivity instance;

    ImageView overlayImage;
    /**
     * Owned here: setOverlayBitmap recycles the previous bitmap whenever a different one replaces
     * it.
     */
    Bitmap backgroundBitmap;
    /**
     * While true, onBackPressed returns at once, before the screen or the rate sheet get a say.
     */
    boolean blockBack;
    View permissionLayout;
    AdView adView;
    InterstitialAd fullScreenAd;
    /**
     * Holds a RewardedVideoAd: showInterstitialAd plays it, while showInterstitial plays
     * fullScreenAd.
     */
    RewardedVideoAd interstitialAd;
    RecorderService recorderService;
    /**
     * onDestroy unbinds only while this is true and resets it afterwards.
     */
    boolean serviceBound;
    boolean recorderActive;

    private Toolbar toolbar;
    private TextView titleText;
    private MaterialSpinner spinner;
    private View editBar;
    private View toolbarDivider;
    private View loadingCover;
    private FrameLayout fragmentContainer;
    private Menu menu;
    /**
     * Requested visibility per menu item id, kept while menu is null and across rebuilds; an id
     * never put reads as hidden.
     */
    private final SparseBooleanArray menuItemsShown = new SparseBooleanArray();
    private DialogController dialogController;
    private ToolbarController toolbarController;
    private StudioActivityReceiver connectivityReceiver;
    private StudioActivityServiceConnection serviceConnection;
    private IabHelper billingHelper;

    private BaseFragment currentFragment;
    /**
     * -1 means no screen yet, so the first showFragment leaves previousIndex at its initial 0.
     */
    private int currentIndex = -1;
    private int previousIndex = 0;

    /**
     * Null before the first onCreate and after the stored activity is destroyed, so callers must
     * check.
     */
    public static StudioActivity getInstance() {
        return instance;
    }

    /**
     * Takes the top bar away and fades it back in, for the editor's panels that need the whole
     * screen.
     */
    public class ToolbarController {
        /**
         * Returns early when already visible, so the fade-in plays only on a real change; hide has
         * no animation.
         */
        public void show() {
            if (toolbar.getVisibility() == View.VISIBLE) return;
            toolbar.setVisibility(View.VISIBLE);
            toolbar.startAnimation(AnimationUtils.loadAnimation(StudioActivity.this, R.anim.fade_in));
        }

        public void hide() {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screens are made anew below (showFragment), so the framework restores none of them.
        super.onCreate(null);
        // Set before the startup thread and the posted runnables below are created, so getInstance
        // already returns this activity when they run.
        instance = this;
        setContentView(R.layout.studio_activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleText = (TextView) findViewById(R.id.toolbar_title);
        spinner = (MaterialSpinner) findViewById(R.id.toolbar_spinner);
        spinner.setItems(getResources().getStringArray(R.array.studio_screens));
        spinner.setOnItemSelectedListener(new StudioActivitySpinnerListener(this));
        editBar = findViewById(R.id.edit_toolbar);
        findViewById(R.id.toolbar_cancel).setOnClickListener(new StudioActivityToolbarClickListener(this));
        findViewById(R.id.toolbar_apply).setOnClickListener(new StudioActivityClickListener(this));
        toolbarDivider = findViewById(R.id.toolbar_divider);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        overlayImage = (ImageView) findViewById(R.id.overlay_image);
        loadingCover = findViewById(R.id.loading_cover);
        permissionLayout = findViewById(R.id.permission_layout);

        // The fragments ask for the dialog factory in their onCreateView, so it comes first.
        dialogController = new DialogController(this);
        toolbarController = new ToolbarController();

        // The banner is created bare; updateAds gives it a size and unit id on its first online
        // call.
        adView = new AdView(this);
        fullScreenAd = new InterstitialAd(this);
        fullScreenAd.setAdUnitId(getString(R.string.full_ads_id));
        fullScreenAd.setAdListener(new StudioAdClosedListener(this));
        interstitialAd = MobileAds.getRewardedVideoAdInstance(this);
        interstitialAd.setRewardedVideoAdListener(new StudioAdListener(this));
        connectivityReceiver = new StudioActivityReceiver(this);
        // Unregistered in onDestroy; the first load follows the current connectivity.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        updateAds(AppUtils.isNetworkConnected(this));

        // Read by NotificationReceiver: it notifies only while the app was opened lately.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong("last_time_opened", System.currentTimeMillis()).apply();
        // Alarm, encoders and the FFmpeg loader start off the UI thread.
        new Thread(new StudioActivityStartupRunnable(this)).start();
        // Posted, so it runs on the UI thread only after onCreate and the first showFragment have
        // returned.
        new Handler().post(new StudioActivityInitRunnable(this));

        // Home always comes first, with or without shared media.
        showFragment(0, sharedMedia(getIntent()));
    }

    /**
     * GIFs shared into the app go to Home as its selected_list, which then offers what to do with
     * them; null when nothing was shared.
     */
    private static Bundle sharedMedia(Intent intent) {
        ArrayList<Uri> uris = null;
        // Example: ACTION_SEND with one stream gives a one-element list; ACTION_SEND without a
        // stream, or a MULTIPLE list that is absent or empty, gives null.
        if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            uris = new ArrayList<>();
            uris.add((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        }
        if (uris == null || uris.isEmpty()) return null;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("selected_list", uris);
        return bundle;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        if (adView != null) {
            adView.destroy();
        }
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        // Cleared only if the stored activity is this one, so a newer instance whose onCreate
        // already ran keeps its entry.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Replaces the shown screen: 0 Home, 1 Main, 2 Edit, 3 QuickEdit. The screen shown before is
     * kept, so the editors can go back to where they were opened from.
     */
    public void showFragment(int index, Bundle args) {
        BaseFragment fragment;
        switch (index) {
            case 1:
                fragment = new MainFragment();
                break;
            case 2:
                fragment = new EditFragment();
                break;
            case 3:
                fragment = new QuickEditFragment();
                break;
            default:
                // Any other index, negatives included, shows Home and is stored as 0.
                index = 0;
                fragment = new HomeFragment();
                break;
        }
        if (args != null) {
            fragment.setArguments(args);
        }
        // previousIndex changes only on a real switch: Main to Edit sets it to 1, and showing Edit
        // again from Edit leaves it at 1.
        if (currentIndex >= 0 && currentIndex != index) {
            previousIndex = currentIndex;
        }
        currentIndex = index;
        currentFragment = fragment;
        // Only Main reads current_screen, to select the spinner entry; without the key the spinner
        // keeps its selection.
        if (index == 1 && args != null) {
            setSpinnerIndex(args.getInt("current_screen", getSpinnerIndex()));
        }
        editBar.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        // A new screen starts with no menu items; it shows the ones it needs when it comes up.
        new Handler().post(new StudioActivityHideMenuRunnable(this));
        FragmentManager manager = getFragmentManager();
        // commitAllowingStateLoss lets the swap happen even after state was saved, at the price of
        // that change being lost if the activity is later restored.
        manager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        // Rebuilding the menu makes onCreateOptionsMenu apply menuItemsShown again.
        invalidateOptionsMenu();
        // Home and the gallery end no hand-off of their own: the cover goes once they are up.
        if (index < 2) {
            // For 2 and 3 nothing here removes the cover; it stays until setOverlayVisible(false)
            // or hideOverlayImage runs. The post puts the removal after the fragment commit, which
            // also runs later on the UI thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    setOverlayVisible(false);
                }
            });
        }
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public int getPreviousFragmentIndex() {
        return previousIndex;
    }

    public int getSpinnerIndex() {
        return spinner.getSelectedIndex();
    }

    public void setSpinnerIndex(int index) {
        spinner.setSelectedIndex(index);
    }

    public DialogController getDialogFactory() {
        return dialogController;
    }

    public ToolbarController getToolbarController() {
        return toolbarController;
    }

    /**
     * After leaving the editor: state 0 is the plain bar of the list screens; the flag is whether
     * the list below is scrolled.
     */
    public void setState(int state, boolean scrolled) {
        // state is read only as zero or non-zero: any non-zero value shows the edit bar and hides
        // the title.
        editBar.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        titleText.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        setToolbarDivider(scrolled);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * Home draws its own top bar, so the activity's one goes away.
     */
    public void setHomeToolbar() {
        toolbar.setVisibility(View.GONE);
        // Also drops the container's top margin, since no toolbar sits above the screen now.
        setFragmentTopMargin(false);
        setAllMenuItemsVisible(false);
    }

    public void setDetailToolbar() {
        // Leaves the toolbar and edit bar as they were; only spinner, title and menu items change.
        spinner.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        setAllMenuItemsVisible(false);
    }

    public void setQuickEditToolbar() {
        spinner.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        editBar.setVisibility(View.GONE);
        setAllMenuItemsVisible(false);
        // Everything was hidden just before, so this single true leaves save as the only visible
        // item.
        setMenuItemVisible(R.id.action_save, true);
    }

    /**
     * The editor's bar: cancel and apply, and the save action.
     */
    public void refreshToolbar() {
        spinner.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        editBar.setVisibility(View.VISIBLE);
        setAllMenuItemsVisible(false);
        setMenuItemVisible(R.id.action_save, true);
    }

    /**
     * The list screens' bar: the local screens (0, 3) show their title and the sort action, the
     * online ones the spinner.
     */
    public void applyToolbarState(boolean localScreen, boolean scrolled) {
        toolbar.setVisibility(View.VISIBLE);
        editBar.setVisibility(View.GONE);
        titleText.setVisibility(localScreen ? View.VISIBLE : View.GONE);
        spinner.setVisibility(localScreen ? View.GONE : View.VISIBLE);
        setAllMenuItemsVisible(false);
        setMenuItemVisible(R.id.action_settings, localScreen);
        setToolbarDivider(scrolled);
    }

    public void showSelectionMode(boolean scrolled) {
        spinner.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        setAllMenuItemsVisible(false);
        setMenuItemVisible(R.id.action_delete, true);
        setMenuItemVisible(R.id.action_cancel, true);
        setToolbarDivider(scrolled);
    }

    public void setSelectedCount(int count) {
        // Overwrites the title, so a screen leaving selection has to set its title again through
        // setTitleText.
        titleText.setText(String.valueOf(count));
    }

    public void setToolbarDivider(boolean show) {
        toolbarDivider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The local screens sit below the toolbar; the others run under it.
     */
    public void setFragmentTopMargin(boolean margin) {
        // The cast requires MarginLayoutParams from the container's parent; setLayoutParams is
        // what makes the new margin take effect in layout.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fragmentContainer.getLayoutParams();
        params.topMargin = margin ? getResources().getDimensionPixelSize(R.dimen.studio_toolbar_height) : 0;
        fragmentContainer.setLayoutParams(params);
    }

    /**
     * Kept for the menu made later, or made again after a screen change.
     */
    public void setMenuItemVisible(int menuId, boolean visible) {
        menuItemsShown.put(menuId, visible);
        // Recording comes before the null check, so a call made before the menu exists takes
        // effect when it is created; an id absent from studio_menu is only recorded.
        if (menu == null) return;
        MenuItem item = menu.findItem(menuId);
        if (item != null) item.setVisible(visible);
    }

    public void setMenuItemEnabled(int menuId, boolean enabled) {
        // Not recorded: before the menu exists, or after invalidateOptionsMenu rebuilds it, items
        // have their menu-file enabled state.
        if (menu == null) return;
        MenuItem item = menu.findItem(menuId);
        if (item != null) {
            item.setEnabled(enabled);
            // The action view is switched too, because an item with an action view takes clicks
            // through that view.
            if (item.getActionView() != null) item.getActionView().setEnabled(enabled);
        }
    }

    /**
     * Five ids switched as a group; each call records them as well as applying them.
     */
    private void setAllMenuItemsVisible(boolean visible) {
        setMenuItemVisible(R.id.action_delete, visible);
        setMenuItemVisible(R.id.action_cancel, visible);
        setMenuItemVisible(R.id.action_detail, visible);
        setMenuItemVisible(R.id.action_save, visible);
        setMenuItemVisible(R.id.action_settings, visible);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.studio_menu, menu);
        this.menu = menu;
        // Only the items the shown screen asked for are visible.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(menuItemsShown.get(item.getItemId(), false));
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The cover over everything while a picker, the trimmer or a screen change is under way.
     */
    public void setOverlayVisible(boolean visible) {
        loadingCover.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOverlayBitmap(Bitmap bitmap) {
        // The ImageView lets go before recycle, so it never draws a recycled bitmap; the same
        // bitmap passed again is kept, and null recycles the old one and hides the view.
        if (backgroundBitmap != null && backgroundBitmap != bitmap && !backgroundBitmap.isRecycled()) {
            overlayImage.setImageBitmap(null);
            backgroundBitmap.recycle();
        }
        backgroundBitmap = bitmap;
        overlayImage.setImageBitmap(bitmap);
        overlayImage.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
    }

    /**
     * After delayMs the next screen is up: the cover goes, and the overlay image with it, faded out
     * (back is blocked meanwhile) or at once.
     */
    public void hideOverlayImage(int delayMs, final boolean animate) {
        // Both branches end in StudioActivityAnimationListener: through the fade's end, or by
        // calling onAnimationEnd(null) at once, so that method must accept a null animation.
        overlayImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                setOverlayVisible(false);
                if (animate) {
                    Animation fade = new AlphaAnimation(1.0f, 0.0f);
                    fade.setDuration(getResources().getInteger(R.integer.short_animation_close));
                    fade.setAnimationListener(new StudioActivityAnimationListener(StudioActivity.this));
                    overlayImage.startAnimation(fade);
                } else {
                    new StudioActivityAnimationListener(StudioActivity.this).onAnimationEnd(null);
                }
            }
        }, delayMs);
    }

    public void setAdsVisible(boolean visible) {
        // Needs both the caller's wish and the global flag; visible true with ads off still hides
        // the container.
        findViewById(R.id.ads_container).setVisibility(visible && AppUtils.showAds ? View.VISIBLE : View.GONE);
    }

    /**
     * With ads on and a connection the banner is requested, and the full-screen ads too; else the
     * banner is hidden.
     */
    public void updateAds(boolean connected) {
        if (AppUtils.showAds && connected) {
            AppUtils.attachAdView((FrameLayout) findViewById(R.id.ads_container), adView);
            AppUtils.initAds(this, this);
            // is_tablet decides size and unit id together, so the two always match.
            boolean tablet = getResources().getBoolean(R.bool.is_tablet);
            // Size and unit id can be set only once on an AdView.
            if (adView.getAdSize() == null) {
                adView.setAdSize(tablet ? AdSize.FULL_BANNER : AdSize.BANNER);
            }
            if (adView.getAdUnitId() == null) {
                adView.setAdUnitId(getString(tablet ? R.string.tablet_ads_id : R.string.banner_ads_unit_id));
            }
            // A listener is set on every call; the newest replaces the earlier one.
            adView.setAdListener(new StudioAdVisibilityListener(this));
            adView.loadAd(new AdRequest.Builder().build());
            // Full-screen and rewarded ads are requested only when not already loaded, so a
            // connectivity change does not ask again over a ready ad.
            if (!fullScreenAd.isLoaded()) {
                fullScreenAd.loadAd(new AdRequest.Builder().build());
            }
            if (!interstitialAd.isLoaded()) {
                interstitialAd.loadAd(getString(R.string.ads_video), new AdRequest.Builder().build());
            }
            return;
        }
        // Only the banner is hidden; a full-screen or rewarded ad loaded earlier stays, and the
        // show methods still check showAds at call time.
        adView.setVisibility(View.GONE);
    }

    public void showInterstitial() {
        // showAds is checked at call time, so turning ads off stops a loaded ad from showing.
        if (AppUtils.showAds && fullScreenAd.isLoaded()) {
            fullScreenAd.show();
        }
    }

    public void showInterstitialAd() {
        if (AppUtils.showAds && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private String[] storagePermissions() {
        // From API 33 image and video read permissions replace the storage pair; below that READ
        // and WRITE external storage are asked together.
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public boolean hasStoragePermission() {
        // Example: API 29 to 32 checks only READ_EXTERNAL_STORAGE, 33 and up both media
        // permissions, below 29 read and write.
        for (String permission : storagePermissions()) {
            // Writing is not a runtime permission from Android 10 on.
            if (Build.VERSION.SDK_INT >= 29 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) continue;
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the permission note and asks; after a "never ask again" the settings dialog comes
     * instead (its yes opens the app's settings, for a result when forResult is set).
     */
    public void requestStoragePermission(boolean forResult) {
        permissionLayout.setVisibility(View.VISIBLE);
        permissionLayout.setAlpha(1.0f);
        // The stored flag separates a first call from a later one, since no rationale is shown
        // both before the first request and after never ask again; only the first permission of
        // the array is tested.
        boolean asked = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("storage_permission_asked", false);
        if (asked && !ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermissions()[0])) {
            AppUtils.showDialog((Context) this, dialogController.createPermissionDialog(
                    new AppSettingsClickListener(this, forResult), new FinishDialogListener(this)).create());
            return;
        }
        // The flag is written before the request, so the next call already counts as a repeat.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("storage_permission_asked", true).apply();
        ActivityCompat.requestPermissions(this, storagePermissions(), REQUEST_STORAGE);
    }

    private void hidePermissionLayout() {
        if (permissionLayout.getVisibility() == View.VISIBLE) {
            // Only alpha is animated here; any change of visibility at the end rests with
            // StudioActivityAnimatorListener.
            permissionLayout.animate().alpha(0.0f).setListener(new StudioActivityAnimatorListener(this)).start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the real permission state, not grantResults, so a partial grant or an empty,
        // cancelled result keeps the note up.
        if (requestCode == REQUEST_STORAGE && hasStoragePermission()) {
            hidePermissionLayout();
        }
    }

    public boolean hasOverlayPermission() {
        return Settings.canDrawOverlays(this);
    }

    public void startRecorderService() {
        // Each call replaces serviceConnection, and onDestroy unbinds only the one stored last.
        serviceConnection = new StudioActivityServiceConnection(this);
        bindService(new Intent(this, RecorderService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Screen recording needs the overlay permission: the dialog's yes opens its settings screen.
     */
    public void showActionDialog() {
        AppUtils.showDialog((Context) this, dialogController.createRecordFailureDialog(
                new OverlayPermissionClickListener(this), null).create());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The billing helper sees every result first; a request it claims goes no further.
        if (billingHelper != null && billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // 513: storage granted hides the note, otherwise the request comes again with forResult
        // set. 514: the recorder starts only if overlays are now allowed.
        if (requestCode == 513) {
            if (hasStoragePermission()) {
                hidePermissionLayout();
            } else {
                requestStoragePermission(true);
            }
        } else if (requestCode == 514 && hasOverlayPermission()) {
            startRecorderService();
        } else if (requestCode == 4102 && currentFragment instanceof HomeFragment) {
            // The trimmer opened for a downloaded video link: Home takes it as a picked video.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Connects to the store; when it answers, the owned "remove ads" item is applied.
     */
    public void initBilling() {
        billingHelper = new IabHelper(this);
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(BillingResult result) {
                // The setup result is not checked: the stored ads-removed flag is applied either
                // way.
                onEmpty();
            }
        });
    }

    /**
     * Applies the ads-removed flag: once bought, no ad place is shown any more.
     */
    public void onEmpty() {
        // getAdsRemoved may give null; only an explicit true while ads are still on acts, and once
        // showAds is false later calls do nothing.
        Boolean removed = ActivityHelper.getAdsRemoved(this, false);
        if (removed != null && removed && AppUtils.showAds) {
            // showAds is static, so the change reaches every screen and every later activity in
            // this process.
            AppUtils.showAds = false;
            setAdsVisible(false);
            if (currentFragment instanceof HomeFragment) {
                ((HomeFragment) currentFragment).refreshBottomBar();
            }
        }
    }

    /**
     * Starts the store's purchase of "remove ads"; a refusal is shown in a message dialog. The flag
     * is not used by the one-item store.
     */
    public void purchase(boolean consume) {
        if (billingHelper == null) {
            // The helper is made on first use and reused after that.
            initBilling();
        }
        billingHelper.launchPurchaseFlow(this, IabHelper.SKU_REMOVE_ADS, REQUEST_PURCHASE, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(BillingResult result, String sku) {
                // Success applies the stored flag through onEmpty; a user cancel stays silent, any
                // other failure shows the result's message.
                if (result.isSuccess()) {
                    onEmpty();
                } else if (result.getResponse() != BillingResult.RESPONSE_USER_CANCELED) {
                    AppUtils.showDialog((Context) StudioActivity.this, dialogController.createMessageDialog(result.getMessage()).create());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Order matters: blockBack, then the screen's own handling, then the Home rate sheet, and
        // only then the default behaviour.
        if (blockBack) return;
        if (currentFragment != null && currentFragment.canHandleBack()) return;
        // Leaving from Home offers the rate sheet first; its answer closes the app.
        if (currentFragment instanceof HomeFragment && RatePrompt.showRateDialog(this, true)) return;
        super.onBackPressed();
    }

    /**
     * Each forwards the tap to the shown screen; currentFragment is null only before onCreate's
     * first showFragment.
     */
    public void onActionBarClick(View view) {
        if (currentFragment != null) currentFragment.onActionBarClick(view);
    }

    public void onBottomBarOnClick(View view) {
        if (currentFragment != null) currentFragment.onBottomBarOnClick(view);
    }

    public void onSubMenuOnClick(View view) {
        if (currentFragment != null) currentFragment.onSubMenuOnClick(view);
    }
}
