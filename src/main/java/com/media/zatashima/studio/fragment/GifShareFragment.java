/*
 * Full-screen dialog that previews one selected GIF, shows its file details, and offers share,
 * delete and set-as actions, plus compress or frame export depending on the mode argument.
 * onCreate reads the selected URIs and the mode from the arguments. onCreateView looks up and
 * wires every view, registers a connectivity receiver that drives the banner ad, and then starts
 * GifDecodeTask on a separate thread. The shared gifDrawable is central to playback: toggling it
 * opens or closes the frame seek bar, SaveFrameTask reads frames from it, and onDestroyView
 * recycles it and clears the field so later callers see null. handleBack unwinds the open panels
 * one layer at a time before the dialog closes.
 */
package com.media.zatashima.studio.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.IntentPickerSheetView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.StudioApplication;
import com.media.zatashima.studio.controller.DialogController;
import com.media.zatashima.studio.model.ActivityHelper;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.video.util.TimeFormatter;
import com.media.zatashima.studio.view.LoadingDialog;
import com.media.zatashima.studio.view.TintedDrawable;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import java.io.File;
import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifShareFragment extends AdDialogFragment {

    View rootView;
    BottomSheetLayout bottomSheet;
    AdView adView;
    RelativeLayout controlBar;
    LinearLayout shareContainer, detailContainer;
    DiscreteSeekBar seekBar;
    TextView countText;
    private TextView titleView;
    private ImageView controlButton, doneButton;
    /**
     * Holds the media from the "selected_list" argument. Sharing, details, set-as and delete act
     * only on the first entry, so the list must hold at least one URI.
     */
    ArrayList<Uri> selectedUris;
    private BroadcastReceiver connectivityReceiver;
    private View triggerIcon, adsFullView;
    GifImageView gifPreview;
    /**
     * Task cancelled through dismiss() and cleared in onDestroyView.
     */
    uk.co.senab.photoview.PhotoViewAttacher pendingTask;

    Handler handler;
    /**
     * Latch for stopGifOnce. It is set on the first call even when there was no live drawable to
     * stop, so later dismissals never stop the GIF again.
     */
    private boolean gifStopped = false;
    View shareBottomBar = null;

    private TextView totalText;
    /**
     * Becomes true only at the end of onCreateView, after every setup call has run.
     */
    boolean viewReady = false;

    /**
     * Shared playback drawable. It is null until assigned and is set back to null in onDestroyView
     * after recycling, so every user checks for null and isRecycled first.
     */
    GifDrawable gifDrawable = null;

    private View.OnClickListener controlClickListener = new DelegatingClickListener(this);
    /**
     * The done button and the compress bottom button share this listener.
     */
    private View.OnClickListener bottomBarClickListener = new GifShareSaveClickListener(this);

    LoadingDialog loadingDialog;
    DialogController controller;

    /**
     * Zero-based starting frame, or -1 for none. animateControlBar shows it one-based, so 4
     * becomes seek position 5 and -1 becomes 1.
     */
    int initialProgress = -1;

    /**
     * Screen variant from the "MODE" argument, 0 by default. Modes 0 and 4 hide the done button
     * and are the only ones that allow the back-press interstitial.
     */
    int mode = 0;

    pl.droidsonroids.gif.transforms.Transform frameListener = new GifShareFrameListener(this);

    /**
     * Shows or hides the banner according to AppUtils.showAds and the given network state.
     * setupConnectivity calls it with the current state.
     */
    void updateAds(boolean isNetworkConnected) {
        if (AppUtils.showAds) {
            if (adView != null) {
                // The ad view is attached to its container on every call, before the method
                // decides whether to load.
                AppUtils.attachAdView((FrameLayout) rootView.findViewById(R.id.ads_container), adView);

                if (isNetworkConnected) {
                    AppUtils.initAds(getActivity(), this);
                    boolean isTablet = (getResources().getBoolean(R.bool.is_tablet));
                    // AdView accepts its size and ad unit id only once, so each is set only while
                    // still unset. Later calls reuse the values already set.
                    if (adView.getAdSize() == null) {
                        //Add some attrs for banner ads
                        adView.setAdSize(isTablet ? AdSize.FULL_BANNER : AdSize.BANNER);
                    }

                    if (adView.getAdUnitId() == null) {
                        adView.setAdUnitId(isTablet ? getResources().getString(R.string.tablet_ads_id) : getResources().getString(R.string.banner_ads_unit_id));
                    }
                    // Create an ad request.
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();

                    // Start loading the ad in the background.
                    adView.loadAd(adRequest);
                    adView.setAdListener(new BannerAdListener(this));
                } else {
                    // When offline, only the ad view itself is hidden; its container stays
                    // visible.
                    adView.setVisibility(View.GONE);
                }
            }
        } else {
            // With ads disabled app-wide, both the banner container and the full ad view are
            // hidden and no request is made.
            rootView.findViewById(R.id.ads_container).setVisibility(View.GONE);
            adsFullView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the control bar with a scale animation.
     * @param showControl true to show the control bar, false to hide it
     */
    private void animateControlBar(boolean showControl) {
        // Any exception, such as a missing view or a null drawable before decoding finishes, is
        // swallowed and the rest of the animation is skipped.
        try {
            Animation scaleAnim;
            if (showControl) {
                // Converts the zero-based initialProgress to the one-based seek bar. The count and
                // total labels then read the seek bar and the frame count.
                seekBar.setProgress(initialProgress >= 0 ? initialProgress + 1 : 1);
                countText.setText(String.valueOf(seekBar.getProgress()));
                totalText.setText(String.valueOf(gifDrawable.getNumberOfFrames()));
                // Grows vertically from zero to full height, pivoting at the bottom centre so the
                // bar rises from its lower edge.
                scaleAnim = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 1f);
                scaleAnim.setDuration(getResources().getInteger(R.integer.short_animation_open));
                controlBar.setVisibility(View.VISIBLE);
                getView().findViewById(R.id.divider).setVisibility(View.GONE);
            } else {
                // The bar is kept visible so the shrink can play; the end of the animation is left
                // to GifShareDividerAnimationListener.
                controlBar.setVisibility(View.VISIBLE);
                scaleAnim = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 1f);
                scaleAnim.setDuration(getResources().getInteger(R.integer.short_animation_open));
                scaleAnim.setAnimationListener(new GifShareDividerAnimationListener(this));
            }
            controlBar.startAnimation(scaleAnim);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * The play button shows only while playback is paused. The frame control bar opens when paused
     * and closes when running.
     */
    void updatePlayButton(boolean isRunning) {
        if (controlButton != null) {
            controlButton.setVisibility(isRunning ? View.GONE : View.VISIBLE);
        }
        animateControlBar(!isRunning);
    }

    /**
     * Each press closes one layer: an open share panel slides down first, then an open bottom
     * sheet is dismissed, and only then does the dialog itself close.
     */
    void handleBack() {
        if (shareContainer.getVisibility() == View.VISIBLE) {
            hideShareContainer();
        } else if (bottomSheet.isSheetShowing()) {
            bottomSheet.dismissSheet();
        } else {
            dismiss();
            if (AppUtils.showAds) {
                Boolean isAdsRemoved = ActivityHelper.getAdsRemoved(getContext(), false);
                // After closing, an interstitial can appear only in modes 0 and 4. The stored
                // ads-removed flag must be non-null and false, AppUtils.shouldShowAds must agree,
                // and the 75 percent random check must pass; a null flag skips the ad.
                if ((mode == 0 || mode == 4) && isAdsRemoved != null && !isAdsRemoved && AppUtils.shouldShowAds(getActivity()) && AppUtils.isRandomPercent(75)) {
                    ((StudioActivity) getActivity()).showInterstitialAd();
                }
            }
        }
    }

    private void hideShareContainer() {
        // Visibility is not changed here; hiding the panel after the slide is left to
        // BottomAnimationListener.
        Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        slideDown.setAnimationListener(new BottomAnimationListener(this));
        shareContainer.startAnimation(slideDown);
    }

    void delayedDismiss() {
        try {
            // Runs ActionRunnable on the main thread 750 ms later. If the fragment is detached and
            // getActivity() is null, the exception is ignored and nothing is scheduled.
            new Handler(getActivity().getMainLooper()).postDelayed(new ActionRunnable(this), 750);
        } catch (Exception ignored) {}
    }

    /**
     * Shares only the first selected URI as image/gif. Android M and later use the system chooser;
     * older versions show an IntentPickerSheetView inside the bottom sheet.
     */
    void shareGif() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            Uri contentUri = selectedUris.get(0);
            if (selectedUris.get(0).toString().startsWith("file://")) {
                File gifFile = new File(selectedUris.get(0).getPath());
                contentUri = AppUtils.getMediaUri(getActivity(), gifFile);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.setType("image/gif");
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
        } else {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            Uri contentUri = selectedUris.get(0);
            if (selectedUris.get(0).toString().startsWith("file://")) {
                File gifFile = new File(selectedUris.get(0).getPath());
                contentUri = AppUtils.getMediaUri(getActivity(), gifFile);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.setType("image/gif");

            IntentPickerSheetView sheet = new IntentPickerSheetView(getActivity(),
                    shareIntent, getResources().getString(R.string.share), new ShareItemListener(this,shareIntent));
            // Target apps in the older picker are ordered by GifShareItemComparator.
            sheet.setSortMethod(new GifShareItemComparator(this));
            bottomSheet.showWithSheetView(sheet);
        }
    }

    private void setupConnectivity() {
        adsFullView.setVisibility(View.GONE);
        adsFullView.setOnClickListener(new StudioActivityClickListener(this));
        // Applies the current network state once, right away.
        updateAds(AppUtils.isNetworkConnected(getActivity()));
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new GifShareConnectivityReceiver(this);
        // Registered once per created view; onDestroyView unregisters it, so the two calls must
        // stay paired.
        getContext().registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Requires gifDrawable to be set, because the seek range comes from its frame count: a
     * 12-frame GIF gives positions 1 to 12.
     */
    void setupControlBar() {
        if (controlBar != null) {
            countText = (TextView) controlBar.findViewById(R.id.text_count);
            totalText = (TextView) controlBar.findViewById(R.id.text_total);
            seekBar = (DiscreteSeekBar) controlBar.findViewById(R.id.control_seekbar);
            seekBar.setMax(gifDrawable.getNumberOfFrames());
            seekBar.setMin(1);
            seekBar.setProgress(1);
            seekBar.setOnProgressChangeListener(new PreviewDelaySeekListener(this));
            // Handler(Callback) binds to the looper of the calling thread, so
            // PlaybackMessageHandler receives its messages on that thread.
            handler = new Handler(new PlaybackMessageHandler(this));
        }
    }

    /**
     * Reads the file behind the first selected URI together with the decoded drawable, so both
     * must be available. Each line is built as "Label: value" from string resources.
     */
    void showDetails() {
        File detailFile = new File(AppUtils.getPathFromUri(getActivity(), selectedUris.get(0)));
        String name = detailFile.getName();
        String size = android.text.format.Formatter.formatFileSize(getActivity(), detailFile.length());
        String resolution = gifDrawable.getIntrinsicWidth() + "x" + gifDrawable.getIntrinsicHeight();
        String frameCount = String.valueOf(gifDrawable.getNumberOfFrames());
        String duration = TimeFormatter.formatDuration(gifDrawable.getDuration());
        String path = detailFile.getParent();
        // replaceFirst treats the external storage root as a regular expression and replaces it
        // with the device label, so a folder under the root is shown relative to that label.
        path = path.replaceFirst(Environment.getExternalStorageDirectory().getAbsolutePath(), getResources().getString(R.string.allshare_nearby_my_device));

        name = getResources().getString(R.string.detail_title) + ": " + name;
        size = getResources().getString(R.string.file_size) + ": " + size;
        resolution = getResources().getString(R.string.detail_resoluton) + ": " + resolution;
        frameCount = getResources().getString(R.string.detail_no_of_frame) + ": " + frameCount;
        duration = getResources().getString(R.string.detail_duration) + ": " + duration;
        path = getResources().getString(R.string.detail_path) + ": " + path;
        ((TextView)rootView.findViewById(R.id.title)).setText(name);
        ((TextView)rootView.findViewById(R.id.resolution)).setText(resolution);
        ((TextView)rootView.findViewById(R.id.size)).setText(size);
        ((TextView)rootView.findViewById(R.id.size)).setTextColor(mode == 1 ? Color.RED : getResources().getColor(R.color.dark_text_color));
        ((TextView)rootView.findViewById(R.id.path)).setText(path);
        ((TextView)rootView.findViewById(R.id.noOfFrame)).setText(frameCount);
        ((TextView)rootView.findViewById(R.id.duration)).setText(duration);

        // Fade-ins start at index 1, so the title is not animated. Offsets grow by 150 ms: size at
        // 150, resolution at 300, frame count at 450, duration at 600 and path at 750.
        int[] animIds = new int[] {R.id.title, R.id.size, R.id.resolution, R.id.noOfFrame, R.id.duration, R.id.path};
        for (int i = 1; i <= animIds.length -1; i++) {
            Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_detail);
            fadeIn.setStartOffset(150 * i);
            rootView.findViewById(animIds[i]).startAnimation(fadeIn);
        }
        //Selecting the view starts its marquee scrolling
        rootView.findViewById(R.id.path).setSelected(true);
    }

    /**
     * Setup social media buttons
     */
    private void setupShareButtons() {
        // The share panel starts hidden; the share bottom button and handleBack toggle it.
        shareContainer = (LinearLayout) rootView.findViewById(R.id.share_container);
        shareContainer.setVisibility(View.GONE);

        //Social buttons
        shareContainer.findViewById(R.id.facebook).setOnClickListener(new ShareToFacebookListener(this));
        shareContainer.findViewById(R.id.skype).setOnClickListener(new GifSkypeShareClickListener(this));
        shareContainer.findViewById(R.id.messenger).setOnClickListener(new GifFacebookShareClickListener(this));
        shareContainer.findViewById(R.id.whatsapp).setOnClickListener(new WhatsAppShareClickListener(this));
        shareContainer.findViewById(R.id.viber).setOnClickListener(new ViberShareClickListener(this));
        shareContainer.findViewById(R.id.snapchat).setOnClickListener(new SnapchatShareClickListener(this));
        shareContainer.findViewById(R.id.twitter).setOnClickListener(new GifTwitterShareClickListener(this));
        shareContainer.findViewById(R.id.tumblr).setOnClickListener(new GifTumblrShareClickListener(this));
        shareContainer.findViewById(R.id.pinterest).setOnClickListener(new GifPinterestShareClickListener(this));
        shareContainer.findViewById(R.id.more).setOnClickListener(new GifShareActionClickListener(this));
    }

    /**
     * Acts only on a live drawable that is playing. It then updates the play button and control
     * bar from the new running state; otherwise it does nothing.
     */
    void pauseGif() {
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            if (gifDrawable.isPlaying()) {
                gifDrawable.pause();
                updatePlayButton(gifDrawable.isRunning());
            }
        }
    }

    /**
     * Flips a live drawable between pause and start, then syncs the play button and control bar to
     * the result.
     */
    void toggleGif() {
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            if (gifDrawable.isRunning()) {
                gifDrawable.pause();
            } else {
                gifDrawable.start();
            }
            updatePlayButton(gifDrawable.isRunning());
        }
    }

    private void stopGifOnce() {
        if (!gifStopped) {
            if (gifDrawable != null && !gifDrawable.isRecycled()) {
                gifDrawable.stop();
            }
            gifStopped = true;
        }
    }

    /**
     * Deletes the selected file and finishes after a minimum display time of the progress dialog.
     */
    public class DeleteFileTask extends AsyncTask<Void, Void, Void> {

        /**
         * Exposes the outer fragment to DoneToastRunnable, which receives this task.
         */
        final GifShareFragment fragment = GifShareFragment.this;
        LoadingDialog progressDialog;
        /**
         * Stays 0 unless onPreExecute created the dialog. In that case the elapsed time below is
         * the full wall-clock value, far above 550 ms, so the runnable runs at once.
         */
        private long startTime = 0;

        @Override
        protected Void doInBackground(Void... voids) {
            // Deletes the file behind the first selected URI. The result of delete is ignored, so
            // the post step runs whether or not a file was removed.
            File convertedFile = new File(AppUtils.getPathFromUri(getActivity(), selectedUris.get(0)));
            convertedFile.delete();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            final Runnable r = new DoneToastRunnable(this);
            long endTime = System.currentTimeMillis();
            // Keeps the progress dialog up for at least 550 ms. A delete that ends after 200 ms
            // delays the runnable by 350 ms; one that takes 600 ms runs it at once.
            if (endTime - startTime < 550) {
                new Handler().postDelayed(r, 550 - (endTime - startTime));
            } else {
                r.run();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a controller, no dialog is created and startTime stays 0.
            if (controller != null) {
                progressDialog = controller.createProgressDialog(true, 1.0F);
                progressDialog.setMessage(getResources().getString(R.string.processing));
                progressDialog.setBackgroundResource(R.drawable.dialog_background);
                progressDialog.setCancelable(false);
                startTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Saves the given frame as an image and opens it for sharing.
     */
    class SaveFrameTask extends AsyncTask<Integer, Void, String> {

        private LoadingDialog progressDialog;

        @Override
        protected String doInBackground(Integer... indexes) {
            // Returns null once the drawable is recycled or gone; then only the progress dialog is
            // dismissed.
            if (gifDrawable != null && !gifDrawable.isRecycled()) {
                // indexes[0] is the frame to render. The bitmap is saved as a timestamp-named PNG,
                // its size is stored, and then it is recycled.
                Bitmap sharedBitmap = gifDrawable.seekToFrameAndGet(indexes[0]);
                String path = AppUtils.saveBitmapAsPng(sharedBitmap, AppUtils.getTimestamp());
                // The image share screen reads the size of its images from this pair.
                AppUtils.frameWidth = sharedBitmap.getWidth();
                AppUtils.frameHeight = sharedBitmap.getHeight();
                AppUtils.recycleBitmap(sharedBitmap);
                return path;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String sharedBitmapPath) {
            super.onPostExecute(sharedBitmapPath);

            // The dialog is dismissed in both cases. A null path means the drawable was gone, and
            // nothing else happens.
            progressDialog.dismiss();
            if (sharedBitmapPath != null) {
                AppUtils.scanMediaFile(getActivity(), sharedBitmapPath);
                try {
                    Bundle bundle = new Bundle();
                    ArrayList<Uri> updatedSelectedList = new ArrayList<Uri>();
                    updatedSelectedList.add(Uri.parse("file://" + sharedBitmapPath));
                    bundle.putParcelableArrayList("selected_list", updatedSelectedList);
                    bundle.putInt("input_type", 4359);

                    ShareImageFragment shareImageFragment = new ShareImageFragment();
                    shareImageFragment.setArguments(bundle);
                    shareImageFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), null);
                    // The image screen opens first, and this fragment closes 750 ms later through
                    // delayedDismiss.
                    GifShareFragment.this.delayedDismiss();
                } catch (Exception e) {
                    // If opening the image screen throws, the user is told where the PNG was
                    // saved, starting from its parent folder: for /x/Frames/a.png the parent is
                    // Frames and the toast shows Frames/a.png.
                    File saveFile = new File(sharedBitmapPath);
                    saveFile = saveFile.getParentFile();

                    String parentDir = saveFile.getName();
                    String subPath = sharedBitmapPath.substring(sharedBitmapPath.indexOf(parentDir) );
                    Toast.makeText(getActivity(), String.format(getString(R.string.saved_in_ps), subPath), Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Unlike DeleteFileTask, this assumes controller is non-null.
            progressDialog = controller.createProgressDialog(true, 1.0F);
            progressDialog.setMessage(getResources().getString(R.string.processing));
            progressDialog.setBackgroundResource(R.drawable.dialog_background);
            progressDialog.setCancelable(false);
        }
    }


    private void setupBottomBarButtons() {
        rootView.findViewById(R.id.btn_close).setOnClickListener(new GifShareRefreshClickListener(this));
        rootView.findViewById(R.id.bottom_share).setOnClickListener(new GifShareBottomBarClickListener(this));
        rootView.findViewById(R.id.bottom_delete).setOnClickListener(new BottomBarTapListener(this));
        rootView.findViewById(R.id.bottom_setas).setOnClickListener(new BottomBarPressListener(this));
        rootView.findViewById(R.id.bottom_compress).setOnClickListener(bottomBarClickListener);
    }

    /**
     * Tint icons of bottom bar
     */
    private void tintBottomBarIcons() {
        // Each label's top compound drawable (index 1) is replaced by an accent-tinted wrapper;
        // the left, right and bottom slots are set to null.
        TextView shareSet = (TextView) rootView.findViewById(R.id.bottom_share_txt);
        TextView deleteSet = (TextView) rootView.findViewById(R.id.bottom_delete_txt);
        TextView setasSet = (TextView) rootView.findViewById(R.id.bottom_setas_txt);
        TextView compressSet = (TextView) rootView.findViewById(R.id.bottom_compression_txt);

        int colorTint = getResources().getColor(R.color.accent_color);
        shareSet.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(shareSet.getCompoundDrawables()[1], colorTint), null, null);
        deleteSet.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(deleteSet.getCompoundDrawables()[1], colorTint), null, null);
        setasSet.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(setasSet.getCompoundDrawables()[1], colorTint), null, null);
        compressSet.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(compressSet.getCompoundDrawables()[1], colorTint), null, null);

    }

    private void showGuideToast() {
        //Show toast msg
        Toast guideToast = Toast.makeText(getActivity(), getString(R.string.gif_to_frame_guide), Toast.LENGTH_LONG);
        guideToast.show();
    }
    /**
     * Set title text for Toolbar
     */
    private void setTitleForMode() {
        // Needs titleView, and in mode 4 also shareBottomBar, so it runs only after onCreateView
        // has looked them up.
        TextView textView =  titleView;
        switch (mode) {
            case 1:
                textView.setText(R.string.bottom_compress);
                break;
            case 2:
                textView.setText(R.string.home_gif_to_video);
            break;
            case 3:
                textView.setText(R.string.home_gif_to_image);
                showGuideToast();
            break;
            default:
                // Mode 4 falls into the default branch: it only adds horizontal card padding to
                // the share bar and then takes the same title as mode 0 or any unknown mode.
                if (mode == 4) {
                    int paddingSize = getResources().getDimensionPixelSize(R.dimen.card_padding);
                    shareBottomBar.setPadding(paddingSize, 0, paddingSize, 0);
                }
                textView.setText(R.string.setting_gif);
        }
    }

    /**
     * Every dismissal through dismiss() also stops the GIF once.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        stopGifOnce();
    }

    /**
     * Handles share, set-as and delete clicks; any other view id is ignored.
     */
    public void onBottomBarOnClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_share:
                // Opening the share panel hides the detail container. Closing goes through
                // hideShareContainer so the slide-down plays.
                if (shareContainer.getVisibility() != View.VISIBLE) {
                    Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                    slideUp.setInterpolator(AppUtils.createInterpolator());
                    shareContainer.setVisibility(View.VISIBLE);
                    detailContainer.setVisibility(View.GONE);
                    shareContainer.startAnimation(slideUp);
                } else {
                    hideShareContainer();
                }
                break;
            case R.id.bottom_setas:
                // Only the first selected URI is used.
                AppUtils.setAsImage(getActivity(), selectedUris.get(0), true);
                break;
            case R.id.bottom_delete:
                // A new task is created on every click, since an AsyncTask instance can run only
                // once.
                new DeleteFileTask().execute();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Tracker t = ((StudioApplication) getActivity().getApplication()).getTracker();
        t.setScreenName("ShareFragment");
        t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        // Style 0 is DialogFragment.STYLE_NORMAL, combined here with a full-screen theme.
        setStyle(0, R.style.FullScreenDialogStyle);

        Bundle args = getArguments();
        // Without arguments, selectedUris stays null and mode stays 0.
        if (args != null) {
            selectedUris = args.getParcelableArrayList("selected_list");
            mode = args.getInt("MODE", 0);
        }

        DialogController theController = ((StudioActivity) getActivity()).getDialogFactory();
        // Falls back to a new DialogController when the activity has none. The progress dialog it
        // supplies is made non-cancelable.
        theController = theController != null ? theController : new DialogController(getActivity());
        loadingDialog = theController.getProgressDialog();
        if (!loadingDialog.isCancelable()) {
            loadingDialog.setCancelable(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike onCreate, this takes the activity's controller as it is, which may be null;
        // SaveFrameTask needs it to be non-null.
        controller = ((StudioActivity) getActivity()).getDialogFactory();
        rootView = inflater.inflate(R.layout.share_fragment, container, false);
        shareBottomBar = rootView.findViewById(R.id.share_bottombar);
        gifPreview = (GifImageView) rootView.findViewById(R.id.gif_preview);
        controlButton = (ImageButton) rootView.findViewById(R.id.controlBtn);
        // Tapping either the play button or the preview itself goes through the same
        // DelegatingClickListener.
        controlButton.setOnClickListener(controlClickListener);
        gifPreview.setOnClickListener(controlClickListener);
        bottomSheet = (BottomSheetLayout) rootView.findViewById(R.id.bottomsheet);
        controlBar = (RelativeLayout) rootView.findViewById(R.id.control_bar);

        // A fresh AdView is created for each created view; updateAds sets its size and unit id
        // later.
        adView =  new AdView(getActivity());
        doneButton = (ImageView) rootView.findViewById(R.id.done_btn);
        titleView = (TextView) rootView.findViewById(R.id.actionbar_title);
        triggerIcon = rootView.findViewById(R.id.trigger_icon);
        adsFullView = rootView.findViewById(R.id.ads_full);
        detailContainer = (LinearLayout) rootView.findViewById(R.id.detail_container);
        // The done button is hidden in modes 0 and 4 and shown in all other modes.
        doneButton.setVisibility(mode == 0  || mode == 4 ? View.GONE : View.VISIBLE);

        if (AppUtils.showAds) {
            triggerIcon.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) triggerIcon.getLayoutParams();
            // The trigger icon sits at the right centre in modes 0 and 4 and is centred otherwise.
            layoutParams.gravity = (mode == 0 || mode == 4) ? Gravity.RIGHT | Gravity.CENTER : Gravity.CENTER;

            if (AppUtils.showAds) {
                Animation animFlip = AnimationUtils.loadAnimation(getActivity(), R.anim.flip_animation);
                triggerIcon.startAnimation(animFlip);
            }
        } else {
            triggerIcon.setVisibility(View.GONE);
        }

        doneButton.setOnClickListener(bottomBarClickListener);
        rootView.findViewById(R.id.bottom_compress).setVisibility(mode == 4 ? View.VISIBLE : View.GONE);
        // Order matters: every view used by these setup calls is looked up above, and updateAds
        // inside setupConnectivity reads rootView and adsFullView.
        setTitleForMode();
        setupShareButtons();
        setupConnectivity();
        tintBottomBarIcons();
        setupBottomBarButtons();
        //Finish all views setup
        viewReady = true;

        final long startTime = System.currentTimeMillis();
        // GifDecodeTask receives the start time and runs on its own maximum-priority thread, so
        // this method returns before decoding ends and gifDrawable may still be null.
        Thread decodeGif = new Thread(new GifDecodeTask(this, startTime));
        decodeGif.setPriority(Thread.MAX_PRIORITY);
        decodeGif.start();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration made in setupConnectivity.
        getContext().unregisterReceiver(connectivityReceiver);

        if (pendingTask != null) {
            pendingTask.cleanup();
        }
        pendingTask = null;
        if (gifPreview != null) {
            // The drawable is detached from the view before it is recycled, so the view no longer
            // holds a drawable whose native memory is freed.
            gifPreview.setImageDrawable(null);
        }
        gifPreview = null;
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.recycle();
        }
        // With the field cleared, pauseGif, toggleGif and SaveFrameTask see null and do nothing
        // once the view is gone.
        gifDrawable = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Non-cancelable, so the default back action does not close the dialog; key events go to
        // BackKeyListener instead.
        setCancelable(false);
        getDialog().setOnKeyListener(new BackKeyListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the dialog window to fill the screen in both directions.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
