/*
 * Runs the app's home screen. onCreateView inflates the layout, fetches the activity's dialog
 * controller, tints the toolbar icons and shows or hides the bottom bar from AppUtils.showAds.
 * onViewCreated then opens an export dialog or a help dialog. Each click on a home button goes
 * through onBottomBarOnClick, which checks the storage permission and network where the action
 * needs them and then starts a picker, dialog or activity with a request code. onActivityResult
 * routes on that code to a settings refresh, an interstitial, the trimmer, a GifShareFragment, or
 * a posted TabSwitchRunnable. Most click and result paths use studioController, so they depend on
 * onCreateView having run first.
 */
package com.media.zatashima.studio.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.duapps.ad.offerwall.ui.OfferWallAct;
import com.media.zatashima.studio.SettingActivity;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.StudioApplication;
import com.media.zatashima.studio.controller.DialogController;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.view.TintDrawableWithBorder;

import java.io.File;
import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

public class HomeFragment extends BaseFragment {

    /**
     * Set in onCreateView; tintToolbarIcons and updateBottomBarVisibility look views up inside it,
     * so they can only run after inflation.
     */
    private View rootView;

    /**
     * Taken from the activity's getDialogFactory in onCreateView; stays null until then, while
     * loadSelectedList, the click handler and the result handler all call through it.
     */
    private DialogController studioController;
    /**
     * Placed on the left or right edge at random in onCreateView, and visible only while ads are
     * shown.
     */
    private View triggerIcon;
    private View playStoreButton;
    private View myGifButton;

    /**
     * Returns true only when the arguments hold a non-null "selected_list"; in that case it first
     * opens the option dialog with an ExportOptionListener that receives the whole bundle.
     * onViewCreated uses a true result to skip the help dialog.
     */
    private boolean loadSelectedList() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<Parcelable> res = bundle.getParcelableArrayList("selected_list");
            if (res != null) {
                studioController.showOptionDialog(new ExportOptionListener(this, bundle));
                return true;
            }
        }
        return false;
    }

    /**
     * The play store and my-GIF buttons are always in opposite states: with showAds true the play
     * store button, trigger icon and bottom bar show and my-GIF is gone; with false it is the
     * reverse.
     */
    private void updateBottomBarVisibility() {
        playStoreButton.setVisibility(!AppUtils.showAds ? View.GONE : View.VISIBLE);
        myGifButton.setVisibility(AppUtils.showAds ? View.GONE : View.VISIBLE);

        if (AppUtils.showAds) {
            triggerIcon.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
        } else {
            triggerIcon.setVisibility(View.GONE);
            rootView.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the drawables of the three toolbar buttons in TintDrawableWithBorder. The play store
     * image must hold a LayerDrawable with a layer whose id is R.id.bitmap, otherwise the cast or
     * the color-filter call fails.
     */
    private void tintToolbarIcons() {
        ImageButton removeAds = (ImageButton) rootView.findViewById(R.id.remove_ads);
        ImageButton report = (ImageButton) rootView.findViewById(R.id.home_report);
        ImageButton pro = (ImageButton) rootView.findViewById(R.id.home_pro);
        // getColor returns resolved color values, not resource ids, so these two ints are the
        // actual colors passed to the tint drawable.
        int selectedColorId = getResources().getColor(R.color.md_purple_A700);
        int rippleColorId = getResources().getColor(R.color.new_color_midle);

        removeAds.setImageDrawable(new TintDrawableWithBorder(removeAds.getDrawable(), selectedColorId, rippleColorId));
        report.setImageDrawable(new TintDrawableWithBorder(report.getDrawable(), selectedColorId, rippleColorId));
        pro.setImageDrawable(new TintDrawableWithBorder(pro.getDrawable(), selectedColorId, rippleColorId));

        ImageView image = (ImageView) playStoreButton.findViewById(R.id.home_play_store_image);
        LayerDrawable layerDrawable = (LayerDrawable) image.getDrawable();
        Drawable shape = layerDrawable.findDrawableByLayerId(R.id.bitmap);
        // SRC_ATOP paints white only over that layer's opaque pixels, which keeps its shape.
        shape.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The post puts ShowLoadingRunnable behind the work already queued on the main thread, so it
     * runs after the click case that called this has made its picker call.
     */
    private void runDeferred() {
        new Handler(Looper.getMainLooper()).post(new ShowLoadingRunnable(this));
    }

    @Override
    public void refresh() {

    }

    /**
     * Returns false, so this fragment never takes a back press for itself.
     */
    @Override
    public boolean canHandleBack() {
        return false;
    }

    /**
     * Public entry point that reapplies the bottom bar state after AppUtils.showAds changes.
     */
    public void refreshBottomBar() {
        updateBottomBarVisibility();
    }

    @Override
    public void onActionBarClick(View actionBarView) {
    }

    /**
     * Sets the title first, then dispatches on the clicked view's id. Actions that need storage
     * ask for the permission instead of running when it is missing. Any exception thrown by an
     * action is swallowed, so a failed action leaves the screen as it was. Each request code
     * passed here selects a branch of onActivityResult.
     */
    @Override
    public void onBottomBarOnClick(View bottomBarView) {
        try {
            ((StudioActivity) getActivity()).setTitleText(getResources().getString(R.string.setting_gif));
            int id = bottomBarView.getId();
            switch (id) {
                // Code 4104 sends the picked GIF through the edit branch of onActivityResult,
                // which posts a TabSwitchRunnable.
                case R.id.home_edit:
                    if (((StudioActivity) getActivity()).hasStoragePermission()) {
                        runDeferred();
                        ((StudioApplication) getActivity().getApplication()).sendEvent("HOME", "EDIT");
                        AppUtils.pickGif(getActivity(), this, 1, 2, true, false, false, 4104);
                    } else {
                        ((StudioActivity) getActivity()).requestStoragePermission(false);
                    }
                    break;
                // Needs no storage permission; the chosen tool is handled by
                // HomeItemClickListener.
                case R.id.home_gif_studio:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("HOME", "TOOLS");
                    studioController.showConvertToolsDialog(new HomeItemClickListener(this));
                    break;
                case R.id.home_my_gif:
                    if (((StudioActivity) getActivity()).hasStoragePermission()) {
                        ((StudioApplication) getActivity().getApplication()).sendEvent("HOME", "MY_GIF");
                        Bundle bundle = new Bundle();
                        // Opens fragment 1 on its screen 0 and replaces the title that was set at
                        // the top of this method.
                        bundle.putInt("current_screen", 0);
                        ((StudioActivity) getActivity()).showFragment(1, bundle);
                        ((StudioActivity) getActivity()).setTitleText(getResources().getString(R.string.spinner_gif));
                    } else {
                        ((StudioActivity) getActivity()).requestStoragePermission(false);
                    }
                    break;
                case R.id.home_setting:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("HOME", "SETTING");
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    // Code 4371 makes onActivityResult apply the settings, and recreate the activity
                    // when the language changed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 4371);
                    // Slides the settings screen up with no exit animation for this activity.
                    getActivity().overridePendingTransition(R.anim.up_in, 0);
                    break;
                case R.id.home_image:
                    if (((StudioActivity) getActivity()).hasStoragePermission()) {
                        runDeferred();
                        ((StudioApplication) getActivity().getApplication()).sendEvent("HOME", "IMAGES");
                        AppUtils.openImageSelectorWithCode(getActivity(), this, AppUtils.maxFrames, 1, true, true, true, 0);
                    } else {
                        ((StudioActivity) getActivity()).requestStoragePermission(false);
                    }
                    break;
                case R.id.home_record:
                    if (((StudioActivity) getActivity()).hasStoragePermission()) {
                        ((StudioApplication) getActivity().getApplication()).sendEvent("HOME", "RECORD_VIDEO");
                        AppUtils.startVideoCapture(getActivity(), this);
                    } else {
                        ((StudioActivity) getActivity()).requestStoragePermission(false);
                    }
                    break;
                case R.id.home_video:
                    if (((StudioActivity) getActivity()).hasStoragePermission()) {
                        ((StudioApplication) getActivity().getApplication()).sendEvent("HOME", "VIDEO");
                        AppUtils.openVideoSelector(getActivity(), this);
                    } else {
                        ((StudioActivity) getActivity()).requestStoragePermission(false);
                    }
                    break;
                // Code 4114 has no RESULT_OK branch; while ads are shown, onActivityResult posts a
                // PermissionCheckRunnable for it whatever the result code is.
                case R.id.home_to_image:
                    if (((StudioActivity) getActivity()).hasStoragePermission()) {
                        runDeferred();
                        ((StudioApplication) getActivity().getApplication()).sendEvent("HOME", "GIF_TO_IMAGE");
                        AppUtils.pickGifToImage(getActivity(), this, 1, 2, true, false, false, 4114);
                    } else {
                        ((StudioActivity) getActivity()).requestStoragePermission(false);
                    }
                    break;
                // Code 4112 opens GifShareFragment in MODE 2 once the pick succeeds.
                case R.id.home_to_video:
                    if (((StudioActivity) getActivity()).hasStoragePermission()) {
                        runDeferred();
                        ((StudioApplication) getActivity().getApplication()).sendEvent("HOME", "GIF_TO_VIDEO");
                        AppUtils.pickGif(getActivity(), this, 1, 2, true, false, false, 4112);
                    } else {
                        ((StudioActivity) getActivity()).requestStoragePermission(false);
                    }
                    break;
                // Needs both storage and a network connection; no analytics event is sent when
                // offline.
                case R.id.home_video_link:
                    if (((StudioActivity) getActivity()).hasStoragePermission()) {
                        if (AppUtils.isNetworkConnected(getActivity())) {
                            ((StudioApplication) getActivity().getApplication()).sendEvent("HOME", "DOWNLOAD");
                            studioController.showDownloadLinkDialog((StudioActivity) getActivity());
                        } else {
                            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        ((StudioActivity) getActivity()).requestStoragePermission(false);
                    }
                    break;
                case R.id.home_quick_edit:
                    if (((StudioActivity) getActivity()).hasStoragePermission()) {
                        runDeferred();
                        ((StudioApplication) getActivity().getApplication()).sendEvent("HOME", "Q_EDIT");
                        AppUtils.pickGif(getActivity(), this, 1, 2, true, false, false, 4105);
                    } else {
                        ((StudioActivity) getActivity()).requestStoragePermission(false);
                    }
                    break;
                // Needs a network but no storage permission; on return, request 4120 shows an
                // interstitial half of the time.
                case R.id.home_play_store:
                    if (AppUtils.isNetworkConnected(getActivity())) {
                        Intent i = new Intent(getActivity(), OfferWallAct.class);
                        Bundle b = new Bundle();
                        // The offer wall id is the app's integer resource offer_wall_pid.
                        b.putInt("pid", getResources().getInteger(R.integer.offer_wall_pid));
                        b.putString("KEY_TAB_BACKGROUND_COLOR", "#fafafa");
                        b.putString("KEY_TAB_INDICATOR_COLOR", "#ff6b9a");
                        b.putString("KEY_TAB_TEXT_COLOR", "#434f74");
                        i.putExtras(b);
                        startActivityForResult(i, 4120);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The dialog has an OK listener and no second listener (null is passed).
                case R.id.home_pro:
                    if (AppUtils.isNetworkConnected(getActivity())) {
                        Dialog dialog = studioController.createHtmlMessageDialog(R.string.pro, new DialogOkListener(this), null).create();
                        AppUtils.showDialog((Context) getActivity(), dialog);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Code 4113 opens GifShareFragment in MODE 1 once the pick succeeds.
                case R.id.home_compress:
                    if (((StudioActivity) getActivity()).hasStoragePermission()) {
                        runDeferred();
                        ((StudioApplication) getActivity().getApplication()).sendEvent("HOME", "COMPRESS");
                        AppUtils.pickGif(getActivity(), this, 1, 2, true, false, false, 4113);
                    } else {
                        ((StudioActivity) getActivity()).requestStoragePermission(false);
                    }
                    break;
                case R.id.home_report:
                    AppUtils.sendFeedbackEmail(getActivity(), false);
                    break;
                // On Lollipop and later the developer message takes priority; if it is not due,
                // the recorder starts when the overlay permission is held and an action dialog is
                // shown otherwise. Older versions only get a message dialog.
                case R.id.home_record_screen:
                    if (((StudioActivity) getActivity()).hasStoragePermission()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (AppUtils.shouldShowDevMessage(getActivity())) {
                                studioController.showDevMessageDialog(getActivity());
                            } else {
                                ((StudioApplication) getActivity().getApplication()).sendEvent("HOME", "SCREEN_RECORD");
                                if (((StudioActivity) getActivity()).hasOverlayPermission()) {
                                    ((StudioActivity) getActivity()).startRecorderService();
                                } else {
                                    ((StudioActivity) getActivity()).showActionDialog();
                                }
                            }
                        } else {
                            Dialog dialog = studioController.createMessageDialog(getString(R.string.screen_record_msg)).create();
                            AppUtils.showDialog((Context) getActivity(), dialog);
                        }
                    } else {
                        ((StudioActivity) getActivity()).requestStoragePermission(false);
                    }
                    break;
                case R.id.remove_ads:
                    ((StudioActivity) getActivity()).purchase(false);
                    break;
                case R.id.btn_close:
                    getActivity().onBackPressed();
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Request-code side effects such as settings, interstitials and the permission check run
     * first, whatever the result code. The RESULT_OK routing follows, and every branch that
     * handles a result returns early. Anything that falls through, including cancelled results and
     * settings returns without an update, ends by hiding the overlay.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4371) {
            if (data != null && data.getBooleanExtra(SettingActivity.updateKey, false)) {
                AppUtils.applySettings(getActivity());
                // Returns before the overlay is hidden, because the activity is being recreated
                // anyway.
                getActivity().recreate();
                return;
            } else {
                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // With a count of 3 or more the interstitial shows about half the time; with 2 or
                // less it never shows.
                int count = p.getInt("show_ads_setting", 0);
                if (count >= 3 && AppUtils.isRandomPercent(50)) {
                    ((StudioActivity) getActivity()).showInterstitial();
                }
                AppUtils.applySettings(getActivity());
            }
        } else {
            if (requestCode == 4120) {
                if (AppUtils.isRandomPercent(50)) ((StudioActivity) getActivity()).showInterstitial();
            } else if (AppUtils.showAds && requestCode == 4114) {
                // new Handler() binds to the calling thread's looper, so the runnable runs after
                // this callback returns.
                new Handler().post(new PermissionCheckRunnable(this));
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4370) {
                ((StudioActivity) getActivity()).setOverlayVisible(true);
                // A camera that wrote into the given output file may return no Intent or Uri, or
                // the output's own Uri, which gives no path: the recording is capturedVideoPath.
                Uri selectedImage = data != null ? data.getData() : null;
                String path = selectedImage != null ? AppUtils.getPathFromUri(getActivity(), selectedImage) : null;
                if (path == null) path = AppUtils.capturedVideoPath;
                AppUtils.openTrimmer(getActivity(), this, path, true);
                // Hides the loading state 3500 ms after the trimmer is opened.
                new Handler().postDelayed(new HideLoadingRunnable(this), 3500);
                return;
            }

            // Returns without hiding the overlay.
            if (requestCode == 4116) {
                return;
            }

            // The progress dialog is set to processing and made non-dismissible before the share
            // fragment starts. The data Intent must carry extras with the list, because getExtras
            // is used without a null check. The list is copied into a new bundle with input_type
            // 4361, and MODE becomes 2 for 4112 or 1 for 4113.
            if ((requestCode == 4112) || (requestCode == 4113)) {
                studioController.getProgressDialog().setMessage(getResources().getString(R.string.processing));
                studioController.getProgressDialog().setDismissible(false);
                ArrayList<Parcelable> list = data.getExtras().getParcelableArrayList("selected_list");
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("selected_list", list);
                bundle.putInt("input_type", 4361);
                GifShareFragment fragment = new GifShareFragment();
                if (requestCode == 4112) {
                    File file = new File(Environment.DIRECTORY_MOVIES);
                    if (!file.exists() || file.isFile()) {
                        file.mkdir();
                    }
                    bundle.putInt("MODE", 2);
                } else if (requestCode == 4113) {
                    bundle.putInt("MODE", 1);
                }
                fragment.setArguments(bundle);
                // Shown as a dialog through the activity's support fragment manager, with no tag.
                fragment.show(((StudioActivity) getActivity()).getSupportFragmentManager(), null);
                return;
            } else if (requestCode == 4105 || requestCode == 4104 ||
                    requestCode == 4102 || requestCode == 4101) {
                ((StudioActivity) getActivity()).setOverlayVisible(true);
                ((StudioActivity) getActivity()).setAdsVisible(AppUtils.showAds);
                ((StudioActivity) getActivity()).getToolbarController().show();
                ((StudioActivity) getActivity()).setOverlayBitmap(AppUtils.getCurrentBitmap());
                // For the edit codes the overlay shows the current bitmap, ads follow the flag and
                // the toolbar is shown before the tab switch. TabSwitchRunnable receives the data
                // and the code and runs after this callback has returned.
                studioController.getProgressDialog().setMessage(getResources().getString(R.string.processing));
                studioController.getProgressDialog().setDismissible(false);
                Handler h = new Handler();
                h.post(new TabSwitchRunnable(this, data, requestCode));
                return;
            }
        }
        ((StudioActivity) getActivity()).setOverlayVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((StudioActivity) getActivity()).setHomeToolbar();

        // The home toolbar is set on the activity before super.onCreate. The fragment is already
        // attached here, so getActivity is available.
        super.onCreate(savedInstanceState);

        trackEvent("HomeFragment");
        ((StudioActivity) getActivity()).setAdsVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the view to the container
        // itself.
        rootView = inflater.inflate(R.layout.home_fragment, container, false);
        AppUtils.setupView(getActivity(), rootView);

        studioController = ((StudioActivity) getActivity()).getDialogFactory();

        triggerIcon = rootView.findViewById(R.id.trigger_icon);

        // randomly place the trigger icon on the left or right edge
        FrameLayout.LayoutParams iconLayoutParams = (FrameLayout.LayoutParams) triggerIcon.getLayoutParams();
        // The parity of the current time in milliseconds picks the side: even places the icon on
        // the left, odd on the right.
        iconLayoutParams.gravity = (System.currentTimeMillis() % 2 == 0
                ? Gravity.CENTER_VERTICAL | Gravity.LEFT
                : Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        triggerIcon.setLayoutParams(iconLayoutParams);

        playStoreButton = rootView.findViewById(R.id.home_play_store);
        myGifButton = rootView.findViewById(R.id.home_my_gif);

        // Must follow the lookups above: tinting reads playStoreButton, and
        // updateBottomBarVisibility needs triggerIcon and both buttons.
        tintToolbarIcons();
        updateBottomBarVisibility();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSubMenuOnClick(View view) {

    }

    /**
     * loadSelectedList runs before the preference check, so the export dialog always opens when
     * the arguments carry a list.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        SharedPreferences pref = getActivity().getSharedPreferences("help", Context.MODE_PRIVATE);
        boolean dialogShown = loadSelectedList();
        boolean helpShown = pref.getBoolean("helpClicked_v2", false);

        // The help dialog is posted only when no export dialog opened and "helpClicked_v2" in the
        // "help" preferences is still false.
        if (dialogShown || helpShown) {
            return;
        }
        new Handler(getActivity().getMainLooper()).post(new ShowDialogRunnable(this));
    }
}
