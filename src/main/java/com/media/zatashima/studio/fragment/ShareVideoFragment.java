/*
 * Shows one video, the first Uri of the "selected_list" argument, in a full-screen dialog where
 * the user can play, pause and seek it, read its file details, share it or delete it. onCreate
 * logs a screen view and reads the arguments and progress dialog; onCreateView inflates the
 * layout, wires the share buttons, ad banner, connectivity receiver and listener classes, then
 * points the VideoView at the file. setupVideoSize stores the MediaPlayer, and updateControls and
 * showDetails read it, so it must run before them.
 */
package com.media.zatashima.studio.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Formatter;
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
import android.widget.VideoView;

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

public class ShareVideoFragment extends AdDialogFragment {

    /**
     * Registered in setupConnectivity and unregistered in onDestroyView.
     */
    private BroadcastReceiver connectivityReceiver;
    BottomSheetLayout bottomSheet;
    ArrayList<Uri> selectedUris;
    /**
     * Set only by setupVideoSize; updateControls, showDetails and onDestroyView use it afterwards.
     */
    private MediaPlayer mediaPlayer;
    LoadingDialog loadingDialog;
    private View bottomBar = null;
    View rootView;
    private View adsFullView;
    VideoView videoView;
    private ImageView controlButton;
    /**
     * Built in bindListeners on the main looper; togglePlayback sends an empty message 1 when
     * starting and removes pending message 0 when pausing.
     */
    Handler playbackHandler;
    RelativeLayout controlBar;
    private FrameLayout playView;
    LinearLayout shareContainer, detailContainer;
    DiscreteSeekBar controlSeekBar;
    TextView countText;
    private TextView totalText;
    AdView adView;
    boolean isLoaded = false;

    private  DialogController controller;

    /**
     * Deletes the file behind the first selected Uri off the main thread, then runs
     * VideoShareDoneToastRunnable no sooner than 550 ms after onPreExecute.
     */
    public class DeleteVideoTask extends AsyncTask<Void, Void, Void> {

        final ShareVideoFragment owner = ShareVideoFragment.this;
        private long startTime = 0;
        LoadingDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {
            String filePath = AppUtils.getPathFromUri(getActivity(), selectedUris.get(0));
            File file = new File(filePath);
            file.delete();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            final Runnable showDone = new VideoShareDoneToastRunnable(this);
            long endTime = System.currentTimeMillis();
            // Example: if deletion took 200 ms, showDone is posted with a 350 ms delay; at 550 ms
            // or more it runs at once.
            if (endTime - startTime < 550L) {
                new Handler().postDelayed(showDone, 550L - (endTime - startTime));
            } else {
                showDone.run();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no controller, no progress dialog is made and startTime stays 0, so
            // onPostExecute runs showDone at once.
            if (controller != null) {
                progressDialog = controller.createProgressDialog(true, 1.0f);
                progressDialog.setMessage(getResources().getString(R.string.processing));
                progressDialog.setBackgroundResource(R.drawable.dialog_background);
                progressDialog.setCancelable(false);
                startTime = System.currentTimeMillis();
            }

        }
    }

    /**
     * The value is a position in milliseconds, cast to int as VideoView.seekTo takes.
     */
    void seekVideo(long duration) {
        if(videoView != null) {
            videoView.seekTo((int) duration);
        }
    }

    /**
     * Fits the video inside playView keeping its aspect ratio: if the video is wider in proportion
     * than the container, width fills and height shrinks, otherwise height fills. Example: a
     * 1920x1080 video (1.78) in a 1000x1000 container (1.0) gets 1000x562. It relies on playView
     * having been measured.
     */
    void setupVideoSize(MediaPlayer mp) {
        mediaPlayer = mp;
        final ViewGroup.LayoutParams surfaceViewParam = videoView.getLayoutParams();
        final float videoProportion = (float) mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();
        final int containerWidth = playView.getMeasuredWidth();
        final int containerHeight = playView.getMeasuredHeight();
        final float containerProportion = (float) containerWidth / (float) containerHeight;

        if (videoProportion > containerProportion) {
            surfaceViewParam.width = containerWidth;
            surfaceViewParam.height = (int) ((float) containerWidth / videoProportion);
        } else {
            surfaceViewParam.width = (int) (videoProportion * (float) containerHeight);
            surfaceViewParam.height = containerHeight;
        }
        videoView.setLayoutParams(surfaceViewParam);
        // Runs OverlayFadeRunnable 150 ms after the new size is set.
        videoView.postDelayed(new OverlayFadeRunnable(this), 150);
    }

    /**
     * With ads on, reattaches the one AdView to the ads container; load=true initializes ads, sets
     * size and unit id when they are still unset, and requests an ad, while load=false hides the
     * banner. With ads off, the container and adsFullView are hidden.
     */
    void updateAds(final boolean load) {
        if (AppUtils.showAds) {
            if(adView != null) {
                AppUtils.attachAdView((FrameLayout)rootView.findViewById(R.id.ads_container), adView);
                if (load) {
                    AppUtils.initAds(getActivity(), this);
                    boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
                    // The null checks leave size and unit id as first set when this runs again
                    // with load=true; tablets get the full banner and the tablet unit id.
                    if (adView.getAdSize() == null) {
                        adView.setAdSize(isTablet ? AdSize.FULL_BANNER : AdSize.BANNER);
                    }
                    if (adView.getAdUnitId() == null) {
                        adView.setAdUnitId(isTablet ? getResources().getString(R.string.tablet_ads_id) : getResources().getString(R.string.banner_ads_unit_id));
                    }

                    AdRequest adRequest = new AdRequest.Builder().build();

                    adView.loadAd(adRequest);
                    adView.setAdListener(new AdLoadListener(this));
                } else {
                    adView.setVisibility(View.GONE);
                }
            }
        } else {
            rootView.findViewById(R.id.ads_container).setVisibility(View.GONE);
            adsFullView.setVisibility(View.GONE);
        }
    }

    /**
     * Scales the control bar vertically about its bottom edge: opening grows it from zero height
     * and hides the divider at once, closing shrinks it to zero and leaves the rest to
     * VideoShareDividerAnimationListener. Both use the short_animation_open duration.
     */
    private void animateDetail(boolean isOpen) {
        Animation animation;
        if (isOpen) {
            animation = new ScaleAnimation(1f, 1f, 0.0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
            animation.setDuration(getResources().getInteger(R.integer.short_animation_open));
            controlBar.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.divider).setVisibility(View.GONE);
        } else {
            controlBar.setVisibility(View.VISIBLE);
            animation = new ScaleAnimation(1f, 1f, 1f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
            animation.setDuration(getResources().getInteger(R.integer.short_animation_open));
            animation.setAnimationListener(new VideoShareDividerAnimationListener(this));
        }
        controlBar.startAnimation(animation);
    }

    /**
     * Back is handled in order: an open share bar is closed first, then an open bottom sheet, and
     * only then is the dialog dismissed.
     */
    void handleBack() {
        if (shareContainer.getVisibility() == View.VISIBLE) {
            hideShareBar();
        } else if (bottomSheet.isSheetShowing()) {
            bottomSheet.dismissSheet();
        } else {
            dismiss();
            if (AppUtils.showAds) {
                Boolean isUpgraded = ActivityHelper.getAdsRemoved(getContext(), false);
                // After dismissing, an interstitial is shown only when getAdsRemoved gives false
                // (null counts as no), a 75 percent random check passes and shouldShowAds agrees.
                if (isUpgraded != null && !isUpgraded && AppUtils.isRandomPercent(75) && AppUtils.shouldShowAds(getActivity())) {
                    ((StudioActivity) getActivity()).showInterstitial();
                }
            }
        }
    }

    private void hideShareBar() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        // SwitchViewListener receives the slide-down animation's callbacks.
        animation.setAnimationListener(new SwitchViewListener(this));
        shareContainer.startAnimation(animation);
    }

    void shareVideo() {
        Intent share;
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            Uri uri;
            if (selectedUris.get(0).toString().startsWith("file://")) {
                String filePath = selectedUris.get(0).getPath();
                File file = new File(filePath);
                uri = AppUtils.getMediaUri(getActivity(), file);
            } else {
                uri = selectedUris.get(0);
            }
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("video/*");
            startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));

        } else {
            share = new Intent(Intent.ACTION_SEND);
            Uri uri;
            if (selectedUris.get(0).toString().startsWith("file://")) {
                String filePath = selectedUris.get(0).getPath();
                File file = new File(filePath);
                uri = AppUtils.getMediaUri(getActivity(), file);
            } else {
                uri = selectedUris.get(0);
            }

            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("video/*");

            IntentPickerSheetView shareSheet = new IntentPickerSheetView(getActivity(), share,
                    getResources().getString(R.string.share), new ShareSheetItemListener(this, share));
            shareSheet.setSortMethod(new ShareTargetComparator(this));
            bottomSheet.showWithSheetView(shareSheet);
        }
    }

    private void setupConnectivity() {
        adsFullView.setVisibility(AppUtils.showAds ? View.GONE : View.GONE);
        adsFullView.setOnClickListener(new OpenStudioClickListener(this));
        // Loads an ad only when the network is connected now, then listens for CONNECTIVITY_ACTION
        // broadcasts through ConnectivityReceiver.
        updateAds(AppUtils.isNetworkConnected(getActivity()));
        connectivityReceiver = new ConnectivityReceiver(this);
        getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Needs mediaPlayer set by setupVideoSize; the total label shows the formatted duration and
     * the seek bar spans 0 to the duration in milliseconds, so a 65,000 ms clip gives max 65000
     * with progress at 0.
     */
    void updateControls() {
        if (controlBar != null) {
            countText = (TextView) controlBar.findViewById(R.id.text_count);
            totalText = (TextView) controlBar.findViewById(R.id.text_total);

            totalText.setText(TimeFormatter.format(mediaPlayer.getDuration()));

            controlSeekBar = (DiscreteSeekBar) controlBar.findViewById(R.id.control_seekbar);
            controlSeekBar.setMax(mediaPlayer.getDuration());
            controlSeekBar.setMin(0);
            controlSeekBar.setProgress(0);

            controlSeekBar.setOnProgressChangeListener(new SeekBarChangeListener(this));
        }
    }

    /**
     * Fills the detail labels from the file and player: name, size formatted by Formatter, width x
     * height, formatted duration, and the parent folder with the external storage root replaced by
     * a device label.
     */
    void showDetails() {
        String path = AppUtils.getPathFromUri(getActivity(), selectedUris.get(0));
        File file = new File(path);
        String name = file.getName();
        String fileSize = Formatter.formatFileSize(getActivity(), file.length());
        String resolution = mediaPlayer.getVideoWidth() + "x" + mediaPlayer.getVideoHeight();
        String duration = TimeFormatter.format(mediaPlayer.getDuration());
        // replaceFirst treats the storage root as a regular expression; a file under
        // /storage/emulated/0/Movies shows as the device label followed by /Movies.
        String filePath = file.getParent().replaceFirst(Environment.getExternalStorageDirectory().getAbsolutePath(), getResources().getString(R.string.allshare_nearby_my_device));

        name = getResources().getString(R.string.detail_title) + ": " + name;
        fileSize = getResources().getString(R.string.file_size) + ": " + fileSize;
        resolution = getResources().getString(R.string.detail_resoluton) + ": " + resolution;
        duration = getResources().getString(R.string.detail_duration) + ": " + duration;
        filePath = getResources().getString(R.string.detail_path) + ": " + filePath;

        ((TextView) rootView.findViewById(R.id.title)).setText(name);
        ((TextView) rootView.findViewById(R.id.resolution)).setText(resolution);
        ((TextView) rootView.findViewById(R.id.size)).setText(fileSize);
        ((TextView) rootView.findViewById(R.id.path)).setText(filePath);
        ((TextView) rootView.findViewById(R.id.duration)).setText(duration);

        int[] detailViewIds = {R.id.title, R.id.size, R.id.resolution, R.id.duration, R.id.path};
        // Starts at index 1, so size, resolution, duration and path fade in at 150, 300, 450 and
        // 600 ms, and the title is not animated.
        for (int i = 1; i <= detailViewIds.length - 1; i++) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_detail);
            animation.setStartOffset(i * 150);
            rootView.findViewById(detailViewIds[i]).startAnimation(animation);
        }
        // Selecting the path view lets its text scroll when the view is laid out as a marquee.
        rootView.findViewById(R.id.path).setSelected(true);
    }

    /**
     * The share bar starts hidden and each target button gets its own listener; onBottomBarOnClick
     * shows the bar later.
     */
    private void setupShareButtons() {
        shareContainer = (LinearLayout) rootView.findViewById(R.id.share_container);
        shareContainer.setVisibility(View.GONE);
        shareContainer.findViewById(R.id.facebook).setOnClickListener(new FacebookShareListener(this));
        shareContainer.findViewById(R.id.skype).setOnClickListener(new SkypeShareListener(this));
        shareContainer.findViewById(R.id.messenger).setOnClickListener(new VideoMessengerShareListener(this));
        shareContainer.findViewById(R.id.whatsapp).setOnClickListener(new WhatsAppShareListener(this));
        shareContainer.findViewById(R.id.viber).setOnClickListener(new VideoViberShareClickListener(this));
        shareContainer.findViewById(R.id.snapchat).setOnClickListener(new VideoSnapchatShareClickListener(this));
        shareContainer.findViewById(R.id.twitter).setOnClickListener(new VideoTwitterShareClickListener(this));
        shareContainer.findViewById(R.id.tumblr).setOnClickListener(new VideoTumblrShareClickListener(this));
        shareContainer.findViewById(R.id.pinterest).setOnClickListener(new VideoPinterestShareClickListener(this));
        shareContainer.findViewById(R.id.more).setOnClickListener(new PlayButtonClickListener(this));
    }

    /**
     * Does nothing once onDestroyView has cleared videoView.
     */
    void togglePlayback() {
        if(videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            playbackHandler.removeMessages(0);
        } else {
            videoView.start();
            playbackHandler.sendEmptyMessage(1);
        }
        // Keeps the play button and control bar in step with the new playing state.
        updatePlayIcon();
    }

    void replay() {
        seekVideo(0);
        updatePlayIcon();
    }

    void updatePlayIcon() {
        // Shown while paused, hidden while playing; animateDetail(true) opens the bar when paused.
        controlButton.setVisibility(videoView.isPlaying() ? View.GONE : View.VISIBLE);
        animateDetail(!videoView.isPlaying());
    }

    private void bindListeners() {
        rootView.findViewById(R.id.btn_close).setOnClickListener(new RefreshClickListener(this));
        rootView.findViewById(R.id.bottom_share).setOnClickListener(new BottomBarClickListener(this));
        rootView.findViewById(R.id.bottom_delete).setOnClickListener(new VideoBarClickListener(this));
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        playView.setOnClickListener(new ExitClickListener(this));
        controlButton.setOnClickListener(new VideoShareCloseClickListener(this));
        controlButton.setOnClickListener(new PlayerControlClickListener(this));
        // Bound to the main looper, so its messages run on the UI thread.
        playbackHandler = new PlaybackProgressHandler(this, getActivity().getMainLooper());
    }

    private void tintBottomButtons() {
        TextView shareText = (TextView) rootView.findViewById(R.id.bottom_share_txt);
        TextView deleteText = (TextView) rootView.findViewById(R.id.bottom_delete_txt);
        int filterColor =  getResources().getColor(R.color.accent_color);
        // Index 1 of getCompoundDrawables is the top drawable, the only one replaced by a tinted
        // copy in the accent color.
        shareText.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(shareText.getCompoundDrawables()[1], filterColor), null, null);
        deleteText.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(deleteText.getCompoundDrawables()[1], filterColor), null, null);
    }

    public void onBottomBarOnClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_delete:
                // Delete starts DeleteVideoTask; share slides the share bar up and hides the
                // details, or slides it down when already shown.
                new DeleteVideoTask().execute();
                break;
            case R.id.bottom_share:

                if (shareContainer.getVisibility() != View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                    animation.setInterpolator(AppUtils.createInterpolator());
                    shareContainer.setVisibility(View.VISIBLE);
                    detailContainer.setVisibility(View.GONE);
                    shareContainer.startAnimation(animation);
                } else {
                    hideShareBar();
                }
                break;
            default: break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sends one screen-view hit to the application's analytics tracker.
        Tracker tracker = ((StudioApplication) getActivity().getApplicationContext()).getTracker();
        tracker.setScreenName("ShareVideoFragment");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        setStyle(0, R.style.FullScreenDialogStyle);
        Bundle args = getArguments();
        if (args != null) {
            // selectedUris stays null without arguments, while onCreateView reads
            // selectedUris.get(0), so the argument list is needed and must not be empty.
            selectedUris = args.getParcelableArrayList("selected_list");
        }

        DialogController replaceController = ((StudioActivity) getActivity()).getDialogFactory();
        // Falls back to a new DialogController when the activity gives none.
        if (replaceController == null) {
            replaceController = new DialogController(getActivity());
        }
        loadingDialog = replaceController.getProgressDialog();
        if(!loadingDialog.isCancelable()) {
            loadingDialog.setCancelable(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This may be null; DeleteVideoTask then skips its progress dialog.
        controller = ((StudioActivity) getActivity()).getDialogFactory();
        rootView = inflater.inflate(R.layout.share_video_fragment, container, false);
        bottomBar = rootView.findViewById(R.id.share_bottombar);
        videoView = (VideoView) rootView.findViewById(R.id.video_preview);
        controlButton = (ImageButton) rootView.findViewById(R.id.controlBtn);
        bottomSheet = (BottomSheetLayout) rootView.findViewById(R.id.bottomsheet);
        controlBar = (RelativeLayout) rootView.findViewById(R.id.control_bar);
        playView = (FrameLayout) rootView.findViewById(R.id.play_view);

        // A new AdView is built on each view creation; updateAds attaches it to ads_container.
        adView = new AdView(getActivity());

        rootView.findViewById(R.id.trigger_icon).setVisibility(AppUtils.showAds ? View.VISIBLE : View.GONE);
        if(AppUtils.showAds) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.flip_animation);
            rootView.findViewById(R.id.trigger_icon).startAnimation(anim);
        }
        adsFullView = rootView.findViewById(R.id.ads_full);
        detailContainer = (LinearLayout) rootView.findViewById(R.id.detail_container);

        // setupConnectivity reads adsFullView and rootView, so both are assigned above first;
        // bindListeners runs before setVideoURI so the prepared and completion listeners are set
        // before loading begins.
        setupShareButtons();
        setupConnectivity();
        tintBottomButtons();

        bottomBar.setVisibility(View.VISIBLE);
        bindListeners();
        String path = AppUtils.getPathFromUri(getActivity(), selectedUris.get(0));
        // The path string from getPathFromUri is parsed back into a Uri for the VideoView.
        videoView.setVideoURI(Uri.parse(path));
        // Asks for a transparent surface so views behind the video show until frames are drawn.
        videoView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        videoView.requestFocus();

        Animation bottomCardAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_90);
        rootView.findViewById(R.id.bottom_card).startAnimation(bottomCardAnim);
        Animation topCardAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_90);
        rootView.findViewById(R.id.top_card).startAnimation(topCardAnim);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Steps run in order in one try; an exception at any step ends the cleanup there and is
        // ignored.
        try {
            playbackHandler.removeCallbacksAndMessages(null);
            getActivity().unregisterReceiver(connectivityReceiver);
            videoView.suspend();
            // Clearing videoView makes seekVideo and togglePlayback return without acting.
            videoView = null;
            mediaPlayer.release();
        } catch (Exception e) {
            // Ignore!
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With cancel off, back presses reach VideoShareBackKeyListener, which can route them to
        // handleBack.
        setCancelable(false);
        getDialog().setOnKeyListener(new VideoShareBackKeyListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the dialog window to fill both dimensions.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

	@Override
    public void onStop() {
        super.onStop();
    }
}
