/*
 * Lets the user pick images from gallery folders and hands them back to the caller as file uris.
 * onCreate reads the selection limits from the intent extras, then initViews builds the image grid
 * and the selected-images footer around one shared selectedImages list, and setListeners wires
 * small listener classes that call back into package-visible fields and methods such as
 * returnSelected and updateDoneButton. sortAndShow fills the grid for the current folder, and
 * animateZoomIn previews a tapped thumbnail and leaves a backAction that onBackPressed posts. A
 * pick ends either in returnResult, which sets RESULT_OK and finishes, or in a hand-off to
 * ExportImageActivity.
 */
package com.media.zatashima.studio;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.media.zatashima.studio.model.FileEntry;
import com.media.zatashima.studio.model.FolderInfo;
import com.media.zatashima.studio.adapter.PictureAdapter;
import com.media.zatashima.studio.adapter.SelectedImagesAdapter;
import com.media.zatashima.studio.controller.DialogController;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.utils.ImageUtils;
import com.media.zatashima.studio.utils.GalleryLoader;
import com.media.zatashima.studio.view.ExpandedImageView;
import com.media.zatashima.studio.view.FolderDialog;
import com.media.zatashima.studio.view.LoadingDialog;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.pkgit.app.asb_a.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageSelectorActivity extends BaseActivity {

	/**
	 * Bundle key under which onSaveInstanceState keeps cameraPath, so onCreate can restore it
	 * after the activity is recreated.
	 */
	private static final String CAMERA_PATH = "CameraPath";

	/**
	 * Grid span count; initViews replaces the default with the number_of_row integer resource.
	 */
	private int columnCount = 3;

	/**
	 * Index into folders of the folder that sortAndShow displays; sortAndShow does nothing unless
	 * it is below folders.size().
	 */
	int selectedFolderIndex;
	Bitmap previewBitmap;

	TextView folderName;
	FileEntry currentItem;
	List<FolderInfo> folders;

	RecyclerView folderList;
	RecyclerView selectedFooterList;
	/**
	 * The same list instance is handed to imageAdapter and footerAdapter in initViews, so both
	 * render one selection and updateDoneButton counts it.
	 */
	private List<FileEntry> selectedImages;

	PictureAdapter imageAdapter;
	SelectedImagesAdapter footerAdapter;

	private LinearLayout folderLayout;
	private MaterialSpinner folderSpinner;

	/**
	 * Limits and mode are overwritten from intent extras in onCreate before initViews reads them;
	 * selectMode 1 is the only mode that shows the done text and footer.
	 */
	private int maxSelect = 9;
	private int minSelect = 1;
	private int selectMode = 1;
	private boolean hideSelection = false;
	private boolean showZoom = true;
	private boolean cropEnabled = false;
	private boolean exportImages = false;

	/**
	 * File path that onActivityResult uses for request code 67; it is saved under CAMERA_PATH
	 * across recreation.
	 */
	private String cameraPath;
	private DialogController dialogController;

	/**
	 * Display size scaled by 1.5, set at the end of onCreate; for a 1080 by 1920 display they
	 * become 1620 and 2880.
	 */
	int loadWidth;
	int loadHeight;
	/**
	 * Read from the TYPE extra, passed to GalleryLoader, and mapped by returnResult to the
	 * input_type result value.
	 */
	private int inputType = 0;

	View noItemView;
	View zoomTopBar;
	AdView adView;
	private TextView doneText;
	View zoomContainer;
	ExpandedImageView zoomView;
	ImageView zoomImage;
	View zoomViewBg;
	private View rootView;
	/**
	 * Set by animateZoomIn; while it is non-null, onBackPressed posts it instead of leaving the
	 * screen.
	 */
	Runnable backAction;
	uk.co.senab.photoview.PhotoViewAttacher photoView;

	FolderDialog folderDialog;
	LoadingDialog loadingDialog;
	enum SortOrder {TIME_ASC, TIME_DSC, NAME_ASC, NAME_DSC}

	/**
	 * onBackPressed ignores back presses while busy or finishing is true.
	 */
	boolean busy = false;
	// true while ThumbnailLoadTask decodes the preview of the tapped image
	boolean loadingPreview = false;
	long startTime;
	private BroadcastReceiver connectivityReceiver;
	View bottomBar;
	View moreOptionView;
	boolean finishing = false;

	/**
	 * Compares by getName(), the same value the class turns into file paths and uris, so two entry
	 * objects for one file count as selected; the scan is linear in the selection size.
	 */
	private boolean isSelected(FileEntry item) {
		for (int i = selectedImages.size() - 1; i >= 0; i--) {
			if (selectedImages.get(i).getName().equals(item.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the uri's path is used; the square of AppUtils.baseSize is passed as the size argument
	 * to ImageUtils.loadScaledBitmap.
	 */
	private Bitmap loadBitmap(final Uri uri) {
		final int size = AppUtils.baseSize;
		return ImageUtils.loadScaledBitmap(uri.getPath(), size * size, true);
	}

	/**
	 * Grows the tapped thumbnail's drawable from the thumbnail's on-screen rectangle to a centred,
	 * aspect-fitted rectangle inside the root view while fading the backdrop in.
	 */
	final void animateZoomIn(final View thumbView, final FileEntry item) {
		// Show the thumbnail's drawable in the zoom view.
		final ImageView imageView = thumbView.findViewById(R.id.picture);

		final Drawable drawable = imageView.getDrawable();
		zoomView.setImageDrawable(drawable);

		// Calculate the starting bounds of the thumbnail and the bounds of the
		// area the image is zoomed into.
		final Rect startBounds = new Rect();
		final Rect areaBounds = new Rect();
		final Point globalOffset = new Point();

		// The start bounds are the global visible rectangle of the thumbnail,
		// and the area bounds are the global visible rectangle of the root
		// view. The root view's offset is the origin for both bounds.
		thumbView.getGlobalVisibleRect(startBounds);
		rootView.getGlobalVisibleRect(areaBounds, globalOffset);
		// Shifting both rectangles by the root's global offset makes every content coordinate
		// below relative to the root view's top-left corner.
		startBounds.offset(-globalOffset.x, -globalOffset.y);
		areaBounds.offset(-globalOffset.x, -globalOffset.y);

		final int startX = startBounds.left;
		final int startY = startBounds.top;
		final int startWidth = startBounds.width();
		final int startHeight = startBounds.height();

		final int areaWidth = areaBounds.width();
		final int areaHeight = areaBounds.height();

		// Fit the image into the area while keeping the drawable's aspect ratio.
		final float aspectRatio = (float) drawable.getBounds().width() / (float) drawable.getBounds().height();
		int adjustedWidth, adjustedHeight;

		// A wider area than the image means the height limits. Example: a 1080x1920 area and a 0.5
		// ratio image give 0.5625 > 0.5, so the target is 960x1920 (1920 * 0.5 + 0.5, truncated);
		// a 1.5 ratio image takes the else branch and becomes 1080x720 (720.5 truncated).
		if ((float) areaWidth / (float) areaHeight > aspectRatio) {
			// Fit to the area height
			adjustedWidth = (int) (areaHeight * aspectRatio + 0.5f);
			adjustedHeight = areaHeight;
		} else {
			// Fit to the area width
			adjustedWidth = areaWidth;
			adjustedHeight = (int) (areaWidth / aspectRatio + 0.5f);
		}

		// Place the zoomed-in content over the thumbnail before animating.
		zoomView.setContentWidth(startWidth);
		zoomView.setContentHeight(startHeight);
		zoomView.setContentX(startX);
		zoomView.setContentY(startY);

		// animate values
		final int targetWidth = adjustedWidth;
		final int targetHeight = adjustedHeight;
		// Centres the fitted rectangle: with the 1080x720 image in the 1080x1920 area, targetX is
		// 0 and targetY is (1920 - 720) / 2 = 600.
		final int targetX = (areaWidth - adjustedWidth) / 2;
		final int targetY = (areaHeight - adjustedHeight) / 2;

		final AnimatorSet set = new AnimatorSet();
		// ObjectAnimator.ofInt given one value starts from the property's current value, which is
		// why the content values were set to the thumbnail's rectangle just above.
		set.playTogether(ObjectAnimator.ofInt(zoomView, "contentWidth", targetWidth),
						ObjectAnimator.ofInt(zoomView, "contentHeight", targetHeight),
						ObjectAnimator.ofInt(zoomView, "contentX", targetX),
						ObjectAnimator.ofInt(zoomView, "contentY", targetY),
						ObjectAnimator.ofFloat(zoomViewBg, "alpha", 0f, 1f));
		// Over 450 ms, the overshoot interpolator carries size and position slightly past the
		// target before they settle.
		set.setDuration(450);
		set.setInterpolator(new OvershootInterpolator(1.25f));
		set.addListener(new ThumbnailFadeListener(this, thumbView, item));
		set.start();

		// Keeps the thumbnail's start geometry and view for the back press; onBackPressed posts
		// this runnable while it is set.
		backAction = new ViewTransitionRunnable(this, startWidth, startHeight, startX, startY, thumbView);
	}

	/**
	 * Updates the done button and the footer of selected images
	 */
	final void updateDoneButton() {
		// Only multi-select mode 1 has a done text and footer, so any other mode skips every
		// update.
		if (selectMode != 1) {
			return;
		}
		// The size check keeps the button off with nothing selected even if minSelect is 0; with
		// minSelect 2, a single pick stays disabled and dimmed to 0.25 alpha.
		boolean enable = selectedImages.size() != 0 && selectedImages.size() >= minSelect;

		doneText.setEnabled(enable);
		doneText.setClickable(enable);
		doneText.setAlpha(enable ? 1.0f : 0.25f);
		// Shows the count over the limit, such as 3/9.
		doneText.setText(selectedImages.size() + "/" + maxSelect);

		if (selectedImages.size() > 0) {
			if (selectedImages.size() == 1) {
				// Shown on every update that leaves exactly one image selected.
				Toast.makeText(this, R.string.minimum_number_of_images_in_agif_burst_shot_input, Toast.LENGTH_LONG).show();
			}
			// The footer animates open only from a zero measured height and closed only from a
			// non-zero one, so repeated updates don't restart the animation.
			if (selectedFooterList.getMeasuredHeight() == 0) {
				AppUtils.animateViewInt(selectedFooterList, 0, getResources().getDimensionPixelSize(R.dimen.selected_image_recycleview_height));
			}
		} else {
			if (selectedFooterList.getMeasuredHeight() > 0) {
				AppUtils.animateViewInt(selectedFooterList, getResources().getDimensionPixelSize(R.dimen.selected_image_recycleview_height), 0);
			}
		}
	}

	/**
	 * Sorts the images of the selected folder and shows them, grouped by date for time orders
	 *
	 * @param sortOrder sorting order of image
	 */
	void sortAndShow(final SortOrder sortOrder) {
		if (folders.size() <= selectedFolderIndex) {
			return;
		}

		final List<FileEntry> items = new ArrayList<>();
		FileEntry header;

		// Group by date
		final List<FileEntry> entries = folders.get(selectedFolderIndex).getItems();

		// Time orders insert a header entry before each run of consecutive items sharing a date
		// string; name orders are a plain comparator sort with no headers.
		if (sortOrder == SortOrder.TIME_ASC || sortOrder == SortOrder.TIME_DSC) {
			Collections.sort(entries);
			if (sortOrder == SortOrder.TIME_DSC) {
				Collections.reverse(entries);
			}
			// Insert date header
			String currDate = entries.get(0).getDateString();
			header = new FileEntry("");

			// Both the first header's timestamp and currDate come from entries.get(0), so the time
			// branch expects a non-empty folder.
			header.setTimestamp(entries.get(0).getTimestamp());
			header.setMarked(true);
			items.add(header);
			// Each header's rank is its own index in items, and every item under it takes that
			// rank: dates A, A, B give [header, a, a, header, b] with ranks 0, 0, 0, 3, 3.
			header.setRank(items.size() - 1);

			int selectInGroup = 0;
			for (final FileEntry item : entries) {
				if (!item.getDateString().equalsIgnoreCase(currDate)) {
					// When the date changes, the finished group's header is flagged if every item
					// in it was selected, which is checked by comparing selectInGroup with the
					// header's view count.
					if (selectInGroup == header.getViewCount()) {
						header.setFlagged(true);
					}
					header = new FileEntry("");
					selectInGroup = 0;
					header.setMarked(true);
					header.setTimestamp(item.getTimestamp());
					items.add(header);
					header.setRank(items.size() - 1);
					// currDate is taken from the new header, which carries this item's timestamp.
					currDate = header.getDateString();
				}
				item.setRank(header.getRank());
				items.add(item);
				header.incrementViewCount();
				selectInGroup += isSelected(item) ? 1 : 0;
			}
		} else {
			Collections.sort(entries, new SortOrderComparator(this, sortOrder));
			items.addAll(entries);
		}

		// The layout animation is attached before setItems and scheduled after it, so the new
		// items animate in, and the list then starts from the top.
		final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(
			this, R.anim.recycle_animation);
		folderList.setLayoutAnimation(controller);

		imageAdapter.setItems(items);

		folderList.scheduleLayoutAnimation();
		folderList.scrollToPosition(0);
	}

	/**
	 * Fills the ad container when ads are on and isVisible is true; if ads are on but adView is
	 * null it returns, and in every other case the ad view is hidden.
	 */
	void loadAds(boolean isVisible) {
		if (AppUtils.showAds) {
			if (adView == null) {
				return;
			}
			FrameLayout frameLayout = findViewById(R.id.ads_container);
			AppUtils.attachAdView(frameLayout, adView);

			if (isVisible) {
				AppUtils.initAds(this, this);
				boolean isLarge = getResources().getBoolean(R.bool.is_tablet);
				// Size and unit id are set only while unset, so a later call keeps the first
				// values; tablets (is_tablet) get FULL_BANNER and the tablet unit id.
				if (adView.getAdSize() == null) {
					adView.setAdSize(isLarge ? AdSize.FULL_BANNER : AdSize.BANNER);
				}
				if (adView.getAdUnitId() == null) {
					adView.setAdUnitId(isLarge ? getResources().getString(R.string.tablet_ads_id) : getResources().getString(R.string.banner_ads_unit_id));
				}
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				adView.setAdListener(new ImageSelectorAdListener(this));
				return;
			}
		}
		adView.setVisibility(View.GONE);
	}

	/**
	 * Fills the spinner with one name per entry of folders, in list order.
	 */
	final void setupFolderSpinner() {
		List<String> items = new ArrayList<>();
		for (FolderInfo fol : folders) {
			items.add(fol.getName());
		}
		folderSpinner.setItems(items);
		folderSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
		folderSpinner.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.spinner_text_size));

		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final String currentLanguage = sharedPrefs.getString("setting_language", "en");
		// Forces Typeface.DEFAULT except when the language setting is ko or the device is below
		// Lollipop.
		if(!currentLanguage.equalsIgnoreCase("ko") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			Typeface typeface = Typeface.DEFAULT;
			folderSpinner.setTypeface(typeface);
		}
	}

	/*
	 * Returns the selected images as file uris to the caller
	 */
	public void returnSelected(final List<FileEntry> myitemsSelected) {
		final ArrayList<Uri> list = new ArrayList<>();
		for (final FileEntry item : myitemsSelected) {
			Uri uri = Uri.parse("file://" + item.getName());
			list.add(uri);
		}
		returnResult(list);
	}

	public void returnResult(final ArrayList<Uri> myitemsSelected) {
		Bundle extra = new Bundle();
		extra.putParcelableArrayList("selected_list", myitemsSelected);
		// input_type is 4361 when inputType is 1 and 4359 for any other value.
		int resultType = (inputType == 1) ? 4361 : 4359;
		extra.putInt("input_type", resultType);

		// Decodes the first uri into the shared current bitmap before finishing, so the list needs
		// at least one element.
		Bitmap bitmap = loadBitmap(myitemsSelected.get(0));
		AppUtils.setCurrentBitmap(bitmap);

		Intent intent = new Intent().putExtras(extra);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Wraps one path as a single-element uri list; with exportImages set it opens
	 * ExportImageActivity and stays on this screen, otherwise it returns the list the same way a
	 * multi-selection does.
	 */
	public void onImagePicked(String fullPath) {
		final ArrayList<Uri> list = new ArrayList<>();
		Uri uri = Uri.parse("file://" + fullPath);
		list.add(uri);
		if (exportImages) {
			Bundle extra = new Bundle();
			extra.putParcelableArrayList("selected_list", list);

			Intent intent = new Intent(this, ExportImageActivity.class);
			intent.putExtras(extra);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, 0);
		} else {
			returnResult(list);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The down-out exit animation runs for every finish, including the ones made by
		// returnResult.
		overridePendingTransition(0, R.anim.down_out);
	}

	/**
	 * Must run after onCreate has read the extras, because selectMode, maxSelect, hideSelection
	 * and showZoom shape the adapter, the done text and the footer here.
	 */
	public void initViews() {
		rootView = findViewById(R.id.root_view);
		zoomView = findViewById(R.id.zoom_view);
		zoomView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		zoomImage = findViewById(R.id.zoom_image);
		zoomViewBg = findViewById(R.id.zoom_view_bg);
		zoomContainer = findViewById(R.id.zoom_container);

		folderDialog = new FolderDialog(this);

		moreOptionView = findViewById(R.id.more_option);

		doneText = findViewById(R.id.done_text);
		doneText.setVisibility((selectMode == 1) ? View.VISIBLE : View.GONE);
		doneText.setAlpha(0.25f);
		doneText.setEnabled(false);
		doneText.setClickable(false);

		folderLayout = findViewById(R.id.folder_layout);
		folderName = findViewById(R.id.folder_name);

		zoomTopBar = findViewById(R.id.zoom_top_bar);
		bottomBar = findViewById(R.id.bottombar);

		columnCount = getResources().getInteger(R.integer.number_of_row);

		// init the item list view
		folderList = findViewById(R.id.folder_list);

		GridLayoutManager layoutManager = new GridLayoutManager(this, columnCount);
		folderList.setLayoutManager(layoutManager);
		folderList.setHasFixedSize(true);
		folderList.setNestedScrollingEnabled(false);
		folderList.getItemAnimator().setMoveDuration(AppUtils.animationDuration);
		folderList.getItemAnimator().setAddDuration(AppUtils.animationDuration);
		folderList.getItemAnimator().setChangeDuration(AppUtils.animationDuration);

		// selected images and the grid adapter
		selectedImages = new ArrayList<>();

		// The adapter gets the selection list right after creation; the footer adapter below is
		// built on the same list.
		imageAdapter = new PictureAdapter(this, maxSelect, selectMode, hideSelection, showZoom, false);
		imageAdapter.setSelectedItems(selectedImages);
		folderList.setAdapter(imageAdapter);
		folderList.addOnScrollListener(new ImageListScrollListener(this));
		layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, layoutManager));

		// footer
		selectedFooterList = findViewById(R.id.recycle_footer);
		// Outside mode 1 the footer stays gone and footerAdapter stays null, which
		// ImageSelectorActivityItemListener checks before notifying it.
		selectedFooterList.setVisibility(View.GONE);
		if (selectMode == 1) {
			selectedFooterList.setVisibility(View.VISIBLE);
			LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
			layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
			selectedFooterList.setLayoutManager(layoutManager2);
			selectedFooterList.setHasFixedSize(true);
			selectedFooterList.getItemAnimator().setMoveDuration(AppUtils.animationDuration);
			selectedFooterList.getItemAnimator().setAddDuration(AppUtils.animationDuration);
			selectedFooterList.getItemAnimator().setChangeDuration(AppUtils.animationDuration);

			footerAdapter = new SelectedImagesAdapter(this, selectedImages, new ImageSelectorSelectionListener(this));
			selectedFooterList.setAdapter(footerAdapter);
		}
		// footer end

		doneText.setText(selectedImages.size() + "/" + maxSelect);
		// The ad view is created before loadAds, which takes the current network state as its
		// visibility flag.
		adView = new AdView(this);
		loadAds(AppUtils.isNetworkConnected(this));

		// Registered here and unregistered in onDestroy.
		connectivityReceiver = new ImageSelectorReceiver(this);
		registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For request code 67 with RESULT_OK, the media scanner is asked to index cameraPath, and
		// the file is then handled like a long-press pick.
		if (resultCode == RESULT_OK && requestCode == 67) {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(cameraPath))));
			onImagePicked(cameraPath);
		}
	}

	@Override
	public void onBackPressed() {
		// Back presses are ignored while busy or finishing.
		if (busy || finishing) {
			return;
		}

		// Checks run in order: an open folder dialog closes first, then a pending zoom backAction
		// is posted to the main looper rather than run inline, and only then does the activity go
		// back.
		if (folderDialog.isShowing()) {
			folderDialog.dismiss();
		} else if (backAction != null) {
			(new Handler(getMainLooper())).post(backAction);
		} else {
			super.onBackPressed();
		}
	}

	public void onClose(View v) {
		if (v.getId() == R.id.btn_close) {
			finish();
		} else if (v.getId() == R.id.btn_back) {
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StudioApplication application = (StudioApplication) getApplication();
		application.getTracker().setScreenName("ImageSelectorActivity");

		setContentView(R.layout.activity_imageselector);

		// The extras are read before initViews depends on them; the defaults are 9 max, 1 min,
		// mode 1 and preview on.
		maxSelect = getIntent().getIntExtra("MaxSelectNum", 9);
		minSelect = getIntent().getIntExtra("MinSelectNum", 1);
		selectMode = getIntent().getIntExtra("SelectMode", 1);
		showZoom = getIntent().getBooleanExtra("EnablePreview", true);
		cropEnabled = getIntent().getBooleanExtra("EnableCrop", false);
		inputType = getIntent().getIntExtra("TYPE", 0);
		exportImages = getIntent().getBooleanExtra("IS_EXPORT_IMAGES", false);
		folderSpinner = findViewById(R.id.spinner);
		noItemView = findViewById(R.id.no_item);

		dialogController = new DialogController(this);
		loadingDialog = dialogController.createProgressDialog(false, 1.0f);
		loadingDialog.setCancelable(false);

		// Mode 1 never crops, and every other mode never previews.
		if (selectMode == 1) {
			cropEnabled = false;
		} else {
			showZoom = false;
		}

		if (savedInstanceState != null) {
			cameraPath = savedInstanceState.getString(CAMERA_PATH);
		}

		startTime = System.currentTimeMillis();

		initViews();
		setListeners();

		// Starts loading images for the input type, and ImageListCallback receives the result.
		final GalleryLoader gal = new GalleryLoader(this);
		gal.loadImages(inputType, new ImageListCallback(this));

		loadWidth = (int) (getResources().getDisplayMetrics().widthPixels * 1.5f);
		loadHeight = (int) (getResources().getDisplayMetrics().heightPixels * 1.5f);
	}

	@Override
	protected void onDestroy() {
		// Releases the adapters, the connectivity receiver and Glide's memory and bitmap pool
		// caches, then clears imageAdapter.
		super.onDestroy();
		folderList.setAdapter(null);
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
		com.bumptech.glide.Glide.get((Context) this).getBitmapPool().clearMemory();
		com.bumptech.glide.Glide.get((Context) this).clearMemory();

		if (selectedFooterList != null) {
			selectedFooterList.setAdapter(null);
		}

		if (folderList != null) {
			folderList.setAdapter(null);
		}
		zoomView = null;
		imageAdapter.clearAll();
	}

	/**
	 * Opens the detail dialog for the item set by the last picture tap, and does nothing before
	 * any tap.
	 */
	public void onDetailClick(View v) {
		if (currentItem != null) {
			dialogController.showImageDetailDialog(currentItem.getName());
		}
	}

	public void onMoreOptionClick(final View p) {
		AppUtils.showSortPopup(this, new SortClickListener(this), p);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved here so that onCreate can read cameraPath back after recreation.
		outState.putString(CAMERA_PATH, cameraPath);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Called after initViews, because it uses the folder layout, adapter, done text and dialog
	 * created there.
	 */
	public void setListeners() {
		folderLayout.setOnClickListener(new PopupToggleClickListener(this));
		imageAdapter.setSelectionListener(new ImageSelectorActivityItemListener(this));
		doneText.setOnClickListener(new DoneClickListener(this));
		folderDialog.setOnFolderSelectedListener(new FolderSelectListener(this));
	}
}
