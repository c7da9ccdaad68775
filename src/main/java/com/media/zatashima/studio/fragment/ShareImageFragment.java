/*
 * Full-screen dialog that pages horizontally through a list of image URIs, shows the name, size,
 * resolution and folder of the current image, and offers share, delete and set-as actions plus a
 * grid of share targets. onCreate picks the list from the "selected_list" argument or
 * AppUtils.selectedUris, then onCreateView builds the views, sizes the thumbnails, wires the
 * listeners, sets up banner ads and registers a connectivity receiver. onDestroyView must
 * unregister that receiver, and it also empties the shared AppUtils.selectedUris. The back key is
 * routed through handleBack, which closes the share grid, then the bottom sheet, and only then the
 * dialog.
 */
package com.media.zatashima.studio.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.IntentPickerSheetView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;
import com.media.zatashima.studio.StudioApplication;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.utils.DensityUtils;
import com.media.zatashima.studio.view.SnappingRecyclerView;
import com.media.zatashima.studio.view.TintedDrawable;

import java.io.File;
import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

public class ShareImageFragment extends AdDialogFragment {

    SnappingRecyclerView viewPager;

    private View rootView;
    private View adsFullView;

    /**
     * The pager, the detail panel and the delete action all index into this list. When it came
     * from AppUtils.selectedUris it is the same list object, so clearing one clears the other.
     */
    ArrayList<Uri> imageUris;

    LinearLayout detailContainer;
    LinearLayout shareContainer;
    BottomSheetLayout bottomSheet;

    private LayoutInflater inflater;

    private View bottomBar = null;
    /**
     * Load size for every Glide request in ImageAdapter, set once by computeImageSize.
     */
    private int imageWidth;
    private int imageHeight;

    AdView adView;
    //Ensures tapping of delete button cannot be run multiple times in immediate succession
    private long lastDeleteTime = 0;

    TextView countText;

    /**
     * Fills the four detail TextViews for the image at pos. With animated set, the views after the
     * title fade in one after another.
     */
    void showDetails(int pos, boolean animated) {

        // Out-of-range positions and an empty list return early, so a stale selection callback
        // after a delete leaves the panel unchanged.
        if(pos < 0 || imageUris.size() == 0 || pos >= imageUris.size()) return;

        final File file = new File(AppUtils.getPathFromUri(getActivity(), imageUris.get(pos)));

        final String name = file.getName();
        final String size = Formatter.formatFileSize(getActivity(), file.length());
        // The resolution text is read from the bounds of this image's own file.
        final BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile reads only the header and allocates no pixels; if
        // decoding fails, the width and height are -1, giving "-1x-1".
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        final String resolution = bounds.outWidth + "x" + bounds.outHeight;
        //replace internal storage path with a more user-readable 'My device' label
        final String path = file.getParent().replaceFirst(
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                getResources().getString(R.string.allshare_nearby_my_device));

        final String title = getResources().getString(R.string.detail_title) + ": " + name;
        final String sizeLabel = getResources().getString(R.string.file_size) + ": " + size;
        final String resolutionLabel = getResources().getString(R.string.detail_resoluton) + ": " + resolution;
        final String locationLabel = getResources().getString(R.string.detail_path) + ": " + path;

        ((TextView)rootView.findViewById(R.id.title)).setText(title);
        ((TextView)rootView.findViewById(R.id.resolution)).setText(resolutionLabel);
        ((TextView)rootView.findViewById(R.id.size)).setText(sizeLabel);
        ((TextView)rootView.findViewById(R.id.path)).setText(locationLabel);

        if(animated) {
            final int[] ids = { R.id.title, R.id.size, R.id.resolution, R.id.path };
            //the first view is not animated
            for(int i = 1; i <= ids.length - 1; i ++) {
                // Offsets are 150, 300 and 450 ms for size, resolution and path, so the title
                // shows at once and the rest appear in sequence.
                final Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_detail);
                fadeIn.setStartOffset(i * 150);
                rootView.findViewById(ids[i]).startAnimation(fadeIn);
            }
        }
        // A TextView's marquee only scrolls while the view is selected, so selection is set on
        // every refresh.
        rootView.findViewById(R.id.path).setSelected(true);
    }

    /**
     * Shows, loads or hides the banner depending on AppUtils.showAds and the given connectivity,
     * and can be called again when the network state changes.
     */
    final void setupAds(boolean isNetworkOnline) {

        if(AppUtils.showAds) {

            if(adView != null) {
                AppUtils.attachAdView(((FrameLayout) rootView.findViewById(R.id.ads_container)), adView);

                if (isNetworkOnline) {
                    AppUtils.initAds(getActivity(), this);

                    boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
                    // AdView accepts its size and unit id only once, so both are set only while
                    // still unset and a repeat call goes straight to loadAd.
                    if (adView.getAdSize() == null)
                        adView.setAdSize(isTablet ? AdSize.FULL_BANNER : AdSize.BANNER);
                    if (adView.getAdUnitId() == null)
                        adView.setAdUnitId(isTablet ? getResources().getString(R.string.tablet_ads_id) : getResources().getString(R.string.banner_ads_unit_id));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new AdVisibilityListener(this));
                } else {
                    // Offline, the banner is only hidden; it stays attached so that a later online
                    // call can load into it.
                    adView.setVisibility(View.GONE);
                }
            }

        } else {
            // With ads turned off, both the banner container and the full ad view are hidden.
            rootView.findViewById(R.id.ads_container).setVisibility(View.GONE);
            adsFullView.setVisibility(View.GONE);
        }
    }

    /**
     * Scales the frameWidth x frameHeight size to fit within 1.5 times AppUtils.maxImageArea. The
     * result is used as the load size of every thumbnail.
     */
    private void computeImageSize() {

        //compute display size of the images from their resolution
        final float scaleFactor = AppUtils.computeScaleFactor(AppUtils.frameWidth, AppUtils.frameHeight, (int) (1.5f * (float) AppUtils.maxImageArea));

        // The float products are truncated by the int casts, so the result is rounded down to
        // whole pixels.
        imageWidth = (int) ((float) AppUtils.frameWidth * scaleFactor);
        imageHeight = (int) ((float) AppUtils.frameHeight * scaleFactor);
    }

    /**
     * One back press closes one layer, in this order: the share grid first, then an open bottom
     * sheet, and otherwise the dialog.
     */
    final void handleBack() {

        if(shareContainer.getVisibility() == View.VISIBLE) {
            hideShareContainer();
            return;
        }
        if(bottomSheet.isSheetShowing()) {
            bottomSheet.dismissSheet();
            return;
        }
        dismiss();
    }

    /**
     * Visibility is not changed here; the method only starts the slide-down with
     * ImageShareGridAnimationListener attached.
     */
    private void hideShareContainer() {
        final Animation slideCard = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        slideCard.setAnimationListener(new ImageShareGridAnimationListener(this));
        shareContainer.startAnimation(slideCard);
    }

    /**
     * Shares the image at the pager's selected position as "image/png". From Android M on, it uses
     * the system chooser; on older versions, it uses an intent picker inside the bottom sheet,
     * sorted by ShareItemComparator.
     */
    final void shareImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            final Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            Parcelable uri;

            //file uris are converted before sharing
            if(imageUris.get(viewPager.getSelectedPosition()).toString().startsWith("file://")) {
                final String imagePath = imageUris.get(viewPager.getSelectedPosition()).getPath();
                final File imageFile = new File(imagePath);
                uri = AppUtils.getMediaUri(getActivity(), imageFile);
            } else {
                uri = imageUris.get(viewPager.getSelectedPosition());
            }

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/png");
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
        } else {
            final Intent baseIntent = new Intent(Intent.ACTION_SEND);

            //file uris are converted before sharing
            Parcelable uri;
            if(imageUris.get(viewPager.getSelectedPosition()).toString().startsWith("file://")) {
                final String imagePath = imageUris.get(viewPager.getSelectedPosition()).getPath();
                final File imageFile = new File(imagePath);
                uri = AppUtils.getMediaUri(getActivity(), imageFile);
            } else {
                uri = imageUris.get(viewPager.getSelectedPosition());
            }

            baseIntent.putExtra(Intent.EXTRA_STREAM, uri);
            baseIntent.setType("image/png");

            // The picked target is launched by FragmentShareSheetListener, which receives
            // baseIntent as the template.
            final IntentPickerSheetView shareSheet = new IntentPickerSheetView(getActivity(), baseIntent,
                    getResources().getString(R.string.share),
                    new FragmentShareSheetListener(this, baseIntent));
            shareSheet.setSortMethod(new ShareItemComparator(this));
            bottomSheet.showWithSheetView(shareSheet);
        }
    }

    /**
     * Hides the full ad view and sets its click listener, sets up ads once for the current
     * connectivity, then registers a receiver for later connectivity broadcasts.
     */
    private void initNetworkListener() {
        adsFullView.setVisibility(View.GONE);
        adsFullView.setOnClickListener(new EditClickListener(this));

        setupAds(AppUtils.isNetworkConnected(getActivity()));

        //begin listening for changes to network status
        connectivityReceiver = new NetworkReceiver(this);
        // The receiver registered here is unregistered in onDestroyView; creating the view again
        // registers a new NetworkReceiver.
        getContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Set by initNetworkListener; it is null until that runs, and onDestroyView passes it to
     * unregisterReceiver.
     */
    private BroadcastReceiver connectivityReceiver;

    /**
     * The share grid starts hidden and each target button gets its own listener, with "more" going
     * to ActionClickListener.
     */
    private void initShareButtons() {

        shareContainer = ((LinearLayout) rootView.findViewById(R.id.share_container));
        shareContainer.setVisibility(View.GONE);

        shareContainer.findViewById(R.id.facebook).setOnClickListener(new FacebookShareClickListener(this));
        shareContainer.findViewById(R.id.skype).setOnClickListener(new SkypeShareClickListener(this));
        shareContainer.findViewById(R.id.messenger).setOnClickListener(new MessengerShareListener(this));
        shareContainer.findViewById(R.id.whatsapp).setOnClickListener(new ShareWhatsAppListener(this));
        shareContainer.findViewById(R.id.viber).setOnClickListener(new ShareViberListener(this));
        shareContainer.findViewById(R.id.snapchat).setOnClickListener(new ShareSnapchatListener(this));

        shareContainer.findViewById(R.id.twitter).setOnClickListener(new TwitterShareClickListener(this));
        shareContainer.findViewById(R.id.tumblr).setOnClickListener(new TumblrShareClickListener(this));
        shareContainer.findViewById(R.id.pinterest).setOnClickListener(new PinterestShareClickListener(this));

        shareContainer.findViewById(R.id.more).setOnClickListener(new ActionClickListener(this));
    }

    /**
     * Wires the close button and the three bottom-bar actions, each to its own listener class.
     */
    private void initBottomButtons() {

        rootView.findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(this));

        rootView.findViewById(R.id.bottom_share).setOnClickListener(new ImageShareBottomBarClickListener(this));
        rootView.findViewById(R.id.bottom_delete).setOnClickListener(new ShareBarClickListener(this));
        rootView.findViewById(R.id.bottom_setas).setOnClickListener(new ShareBarTapListener(this));
    }

    /**
     * Recolors the top drawable (index 1 of left, top, right, bottom) of each bottom-bar label
     * with the accent color by wrapping it in a TintedDrawable.
     */
    private void tintBottomIcons() {
        final TextView shareText = (TextView) rootView.findViewById(R.id.bottom_share_txt);
        final TextView deleteText = (TextView) rootView.findViewById(R.id.bottom_delete_txt);
        final TextView setasText = (TextView) rootView.findViewById(R.id.bottom_setas_txt);
        final int intColor = getResources().getColor(R.color.accent_color);

        shareText.setCompoundDrawablesWithIntrinsicBounds(null,
                new TintedDrawable(shareText.getCompoundDrawables()[1], intColor), null, null);
        deleteText.setCompoundDrawablesWithIntrinsicBounds(null,
                new TintedDrawable(deleteText.getCompoundDrawables()[1], intColor), null, null);
        setasText.setCompoundDrawablesWithIntrinsicBounds(null,
                new TintedDrawable(setasText.getCompoundDrawables()[1], intColor), null, null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Pager adapter with one page per URI in imageUris.
     */
    class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ImageAdapter() {}

        protected class ImageViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;

            public ImageViewHolder(View view) {
                super(view);
                imageView = ((ImageView) view.findViewById(R.id.image));
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero pages.
            return imageUris != null ? imageUris.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.item_image, parent, false);

            // Each page is 100 dp narrower than the screen; on a 1080 px screen where 100 dp is
            // 300 px, a page is 780 px wide.
            final int width = getActivity().getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(getActivity(), 100f);
            view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int partPosition) {
            if(holder instanceof ImageViewHolder) {

                // A Glide bitmap request for the URI at this position, reported to
                // ThumbnailLoadListener.
                com.bumptech.glide.BitmapTypeRequest thumbnailRequest = com.bumptech.glide.Glide.with(getActivity())
                        .load(imageUris.get(partPosition)).asBitmap();

                thumbnailRequest.listener(new ThumbnailLoadListener(this));

                // The memory cache is skipped, so each bind loads the image again instead of
                // keeping full bitmaps in memory.
                thumbnailRequest.skipMemoryCache(true);
                // A preview at 0.25 of the target size is shown while the full image loads.
                thumbnailRequest.thumbnail(0.25f);
                thumbnailRequest.fitCenter();
                // The decoded size is capped at imageWidth x imageHeight and fitted centered; a
                // failed load shows the error icon.
                thumbnailRequest.override(imageWidth, imageHeight);
                thumbnailRequest.error(R.drawable.ic_error_outline_white);
                thumbnailRequest.into(((ImageViewHolder) holder).imageView);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The steps below run in order: views are found first, then the adapter is set, the sizes
        // are computed, the listeners and ads are set up, and the details of the first image are
        // shown.
        rootView = inflater.inflate(R.layout.share_image_fragment, container, false);

        bottomBar = rootView.findViewById(R.id.share_bottombar);
        bottomSheet = ((BottomSheetLayout) rootView.findViewById(R.id.bottomsheet));

        // A new AdView is created for each view; setupAds attaches it to ads_container.
        adView = new AdView(getActivity());

        //initialize placeholder for click icon
        rootView.findViewById(R.id.trigger_icon).setVisibility(AppUtils.showAds ? View.VISIBLE : View.GONE);
        //apply flipping animation to the trigger icon
        if(AppUtils.showAds) {
            final Animation faAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.flip_animation);
            rootView.findViewById(R.id.trigger_icon).startAnimation(faAnim);
        }

        adsFullView = rootView.findViewById(R.id.ads_full);
        this.inflater = inflater;

        detailContainer = (LinearLayout) rootView.findViewById(R.id.detail_container);
        countText = (TextView) rootView.findViewById(R.id.countText);

        viewPager = (SnappingRecyclerView) rootView.findViewById(R.id.viewpager_images);
        // setHasFixedSize tells RecyclerView that item changes do not alter the pager's own size,
        // so it can skip a full re-layout.
        viewPager.setHasFixedSize(true);

        final ImageAdapter adapter = new ImageAdapter();
        viewPager.setAdapter(adapter);

        // This runs before the first layout pass binds any page, so every Glide request uses the
        // computed override size.
        computeImageSize();

        initShareButtons();
        initNetworkListener();
        tintBottomIcons();
        initBottomButtons();

        // Details always start at index 0, matching the "1/N" counter set below.
        showDetails(0, true);

        bottomBar.setVisibility(View.VISIBLE);

        //slide up bottom bar
        final Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_90);
        // The bottom card slides up and the top card slides down as the dialog opens.
        rootView.findViewById(R.id.bottom_card).startAnimation(slide);

        final Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_90);
        rootView.findViewById(R.id.top_card).startAnimation(slideDown);

        viewPager.setOrientation(SnappingRecyclerView.Orientation.HORIZONTAL);
        // SnapPositionListener receives the newly snapped page from the pager.
        viewPager.setOnViewSelectedListener(new SnapPositionListener(this));

        // imageUris is never null here: onCreate leaves an empty list while the dialog closes.
        countText.setText(("1/" + imageUris.size()));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This pairs with the registration in initNetworkListener; the receiver must be
        // unregistered here while the context is still available.
        getContext().unregisterReceiver(connectivityReceiver);

        // The shared list is cleared and nulled only when it holds items, so the next dialog does
        // not pick up the old selection.
        if(AppUtils.selectedUris != null && AppUtils.selectedUris.size() > 0) {
            AppUtils.selectedUris.clear();
            AppUtils.selectedUris = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without cancelable, back and outside touches do not close the dialog on their own; the
        // key listener set below handles back through handleBack.
        setCancelable(false);

        //handle key events on the dialog
        getDialog().setOnKeyListener(new ImageShareBackKeyListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen view named "ShareImageFragment" is sent to the application's analytics tracker.
        final Tracker tracker = ((StudioApplication)getActivity().getApplication()).getTracker();
        tracker.setScreenName("ShareImageFragment");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        // Style 0 is DialogFragment.STYLE_NORMAL, used with the full-screen theme.
        setStyle(0, R.style.FullScreenDialogStyle);

        // The images come in the "selected_list" argument, else in AppUtils.selectedUris.
        Bundle args = getArguments();
        if(args != null && args.getParcelableArrayList("selected_list") != null) {
            imageUris = args.getParcelableArrayList("selected_list");
        } else if(AppUtils.selectedUris != null) {
            imageUris = AppUtils.selectedUris;
        }

        // With nothing to show, the dialog closes at once (over an empty pager).
        if(imageUris == null || imageUris.size() == 0) {
            imageUris = new ArrayList<Uri>();
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is stretched to match the parent in both directions each time the dialog
        // starts.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Handles the three bottom-bar buttons by view id.
     */
    public void onBottomBarOnClick(View view) {

        switch (view.getId()) {
            case R.id.bottom_delete: {
                // A second delete within 600 ms of the last completed one is ignored.
                if(System.currentTimeMillis() - lastDeleteTime > 600) {
                    final String imagePath = AppUtils.getPathFromUri(getActivity(), imageUris.get(viewPager.getSelectedPosition()));
                    final File imageFile = new File(imagePath);
                    imageFile.delete();
                    // The file is deleted before its URI is removed; with 3 images and page 2
                    // selected, the list shrinks to 2 and position 2 is reported as removed.
                    final int pos = viewPager.getSelectedPosition();

                    imageUris.remove((int) pos);
                    if(imageUris.size() > 0) {
                        // ListRefreshRunnable is posted 400 ms later so it runs after the removal
                        // animation.
                        viewPager.getAdapter().notifyItemRemoved(pos);

                        //refresh the list shortly after removing an item
                        viewPager.postDelayed(new ListRefreshRunnable(this), 400);
                    } else {
                        // After the last image is deleted, the adapter is detached and the dialog
                        // closes.
                        viewPager.setAdapter(null);
                        dismiss();
                    }

                    lastDeleteTime = System.currentTimeMillis();
                }
                break;
            }
            case R.id.bottom_setas: {
                AppUtils.setAsImage(getActivity(), imageUris.get(viewPager.getSelectedPosition()), false);
                break;
            }
            case R.id.bottom_share: {
                // Share toggles the grid: when hidden, it slides up and the detail panel is
                // hidden; when visible, it slides back down through hideShareContainer.
                if(shareContainer.getVisibility() != View.VISIBLE) {
                    final Animation slideCard = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                    slideCard.setInterpolator(AppUtils.createInterpolator());
                    shareContainer.setVisibility(View.VISIBLE);
                    detailContainer.setVisibility(View.GONE);
                    shareContainer.startAnimation(slideCard);
                } else {
                    hideShareContainer();
                }
                break;
            }
        }
    }
}
