/*
 * Lets the user pick one video from the device's folders and hands it to the trimmer. onCreate
 * builds the views, the ad banner and its connectivity receiver, then starts VideoFinder, whose
 * callback fills folders. sortVideos rebuilds the grid for the selected folder and adds date
 * header entries for time orders. checkVideo opens the trimmer only for files with a video track
 * that is at least 100 ms long, and an OK result for request 4102 becomes this activity's result.
 * A static instance lets TrimmerActivity call showHackFrame before it closes.
 */
package com.media.zatashima.studio.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.media.zatashima.studio.BaseActivity;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.StudioApplication;
import com.media.zatashima.studio.adapter.PictureAdapter;
import com.media.zatashima.studio.controller.DialogController;
import com.media.zatashima.studio.fragment.HomeFragment;
import com.media.zatashima.studio.model.FileEntry;
import com.media.zatashima.studio.model.FolderInfo;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.view.FolderDialog;
import com.media.zatashima.studio.view.LoadingDialog;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.pkgit.app.asb_a.R;

public class VideoSelectorActivity extends BaseActivity {
	/**
	 * Time orders group items under date header entries, and name orders leave the ordering to
	 * FileNameComparator.
	 */
	enum SortOrder {
		TIME_ASC, TIME_DSC, NAME_ASC, NAME_DSC
	}

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null when no selector
	 * exists; TrimmerActivity checks it before calling showHackFrame.
	 */
	private static VideoSelectorActivity instance;

	/**
	 * Index into folders of the folder shown in the grid; sortVideos does nothing when it is out
	 * of range.
	 */
	int selectedFolder;
	RecyclerView folderList;
	PictureAdapter folderAdapter;
	private LinearLayout folderLayout;
	TextView folderName;
	FolderDialog folderDialog;
	View bottomBar;
	AdView adView;
	private BroadcastReceiver connectivityReceiver;
	private DialogController controller;
	/**
	 * Progress dialog created in onCreate that cannot be cancelled; FrameRefreshTask dismisses it.
	 */
	LoadingDialog playbackController;
	List<FolderInfo> folders;
	private MaterialSpinner spinner;
	View noItemView;
	/**
	 * This activity's own copy of the trimmer thumbnail shown in hackFrame; onDestroy recycles it
	 * after the frame lets it go.
	 */
	private Bitmap hackBitmap;
	private ImageView hackFrame;

	/**
	 * onCreate sets the column modes to 1 and 2 and singleSelect to false, and initViews replaces
	 * rowCount from resources, before the adapter and grid are built from these values.
	 */
	private int firstColumnMode = 9;
	private int secondColumnMode = 1;
	private boolean multiSelect = false;
	private boolean singleSelect = true;
	private int rowCount = 3;

	/**
	 * For time orders, each item's rank is the index of its header, and each header's view count
	 * is incremented once per item under it. E.g. dates A, A, B give [hA, v1, v2, hB, v3], with
	 * ranks 0, 0 and 3 and counts 2 and 1.
	 */
	void sortVideos(SortOrder order)
    {
    	if(folders.size() <= selectedFolder)
    		return;

    	List<FileEntry> temp = new ArrayList<>();
		// The folder's own list is sorted in place, so the new order stays in folders as well.
		List<FileEntry> videos = folders.get(selectedFolder).getItems();
		if(order == SortOrder.TIME_ASC || order == SortOrder.TIME_DSC)
		{
			Collections.sort(videos);
			if (order == SortOrder.TIME_DSC)
				Collections.reverse(videos);

			// a marked dummy entry heads each group of videos sharing the same date
			String baseRank = videos.get(0).getDateString();
			FileEntry dummy = new FileEntry("");
			dummy.setTimestamp(videos.get(0).getTimestamp());
			dummy.setMarked(true);
			temp.add(dummy);
			dummy.setRank(temp.size() - 1);

			for (FileEntry entry : videos)
			{
				// Dates are compared case-insensitively as strings. A new header takes the
				// timestamp of the first item that differs, and baseRank follows that header's
				// date.
				if (!entry.getDateString().equalsIgnoreCase(baseRank))
				{
					dummy = new FileEntry("");
					dummy.setMarked(true);
					dummy.setTimestamp(entry.getTimestamp());
					temp.add(dummy);
					dummy.setRank(temp.size() - 1);

					baseRank = dummy.getDateString();
				}

				entry.setRank(dummy.getRank());
				temp.add(entry);
				dummy.incrementViewCount();
			}
		}

		else {
			// Name orders add no headers, so the adapter gets the sorted list as it is.
			Collections.sort(videos, new FileNameComparator(this, order));

			temp.addAll(videos);
		}

    	// The layout animation is reloaded on every sort and scheduled after setItems so that the
    	// new items animate in, and the grid returns to its top.
    	LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.recycle_animation);
    	folderList.setLayoutAnimation(controller);
		folderAdapter.setItems(temp);
    	
    	folderList.scheduleLayoutAnimation();
    	folderList.scrollToPosition(0);
    }

	/**
	 * Works like TrimmerActivity.setupAds, except that with ads off it hides adView itself rather
	 * than the container; initViews creates adView before the first call.
	 */
	void setupAds(boolean isNONE)
	{
		if(!AppUtils.showAds) {
			adView.setVisibility(View.GONE);
			return;
		}

		if(adView == null) return;
		AppUtils.attachAdView((FrameLayout)findViewById(R.id.ads_container), adView);
		if (isNONE)
		{
			AppUtils.initAds(this, this);
			boolean isTabletSizes = getResources().getBoolean(R.bool.is_tablet);
			if(adView.getAdSize() == null)
				adView.setAdSize(isTabletSizes ? AdSize.FULL_BANNER : AdSize.BANNER);
			if(adView.getAdUnitId() == null)
				adView.setAdUnitId(isTabletSizes ? getResources().getString(R.string.tablet_ads_id) : getResources().getString(R.string.banner_ads_unit_id));

			adView.loadAd(new AdRequest.Builder().build());
			adView.setAdListener(new SelectorAdListener(this));
        } else {
			adView.setVisibility(View.GONE);
        }
	}

	public static VideoSelectorActivity getInstance()
	{
		return instance;
	}

	/**
	 * Spinner entries follow the order of folders, so position i names folders.get(i); it must run
	 * after folders is filled. The default typeface is applied on API 21 and above unless the
	 * language setting is "ko".
	 */
	final void setupSpinner()
	{
		List<String> itemList = new ArrayList<>();
		for(FolderInfo info : folders)
			itemList.add(info.getName());

		spinner.setItems(itemList);
		spinner.setOnItemSelectedListener(new FolderSpinnerListener(this));

		// Unit 0 means pixels, which matches the pixel size read from the dimension.
		spinner.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.spinner_text_size));
		String lang = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("setting_language", "en");
		if ((!lang.equalsIgnoreCase("ko")) && (Build.VERSION.SDK_INT >= 21))
			spinner.setTypeface(android.graphics.Typeface.DEFAULT);
	}

	/**
	 * Reads the has-video flag and the duration. Only "yes" with at least 100 ms opens the trimmer
	 * and fades in the frame over twice the fade duration. Otherwise the message is unsupported
	 * for a long file and too short for a short one. Any read failure, such as a missing duration
	 * making parseLong throw, also shows unsupported.
	 */
	public void checkVideo(String path, View event) {

		try {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(this, Uri.fromFile(new File(path)));
			String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
			long videoLength = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			retriever.release();

			// E.g. a 50 ms clip shows the too-short message even when it has video, and a 5000 ms
			// file without video shows unsupported.
			if ("yes".equals(hasVideo) && videoLength >= 100) {
				AppUtils.openTrimmer(this, null, path, true);
				ImageView imageView = (ImageView)findViewById(R.id.hack_frame);
				imageView.setVisibility(View.VISIBLE);
				AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
				int duration = getResources().getInteger(R.integer.fade_duration) * 2;
				alphaAnimation.setDuration(duration);
				imageView.startAnimation(alphaAnimation);
			} else {
				String msg;
				if (videoLength >= 100)
					msg=getResources().getString(R.string.unsupported_files);
				else
					msg="The selected video is too short";
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}

		} catch (Exception ignore) {
			String msg = getResources().getString(R.string.unsupported_files);
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Only an OK result for request 4102 closes the selector, passing the trimmer's intent on and
	 * turning on the home overlay. Any other result hides the frame that checkVideo faded in.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == RESULT_OK && requestCode == 4102)
		{
			setResult(RESULT_OK, data);

			//turn on overlay visible
			if(StudioActivity.getInstance() != null && StudioActivity.getInstance().getCurrentFragment() instanceof HomeFragment)
				StudioActivity.getInstance().setOverlayVisible(true);

			finish();
			overridePendingTransition(0, R.anim.trim_video_dow_out);
		} else {
			findViewById(R.id.hack_frame).setVisibility(View.GONE);
		}
	}

	/**
	 * Back first closes an open folder dialog; only a press with no dialog showing leaves the
	 * screen, with a fade-out.
	 */
	@Override
	public void onBackPressed() {
		if (folderDialog.isShowing())
			folderDialog.dismiss();
		else {
			super.onBackPressed();
			overridePendingTransition(0, R.anim.fade_out);
		}
	}

	/**
	 * Click handler taking a View; it behaves exactly like back.
	 */
	public void onClose(View event)
	{
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((StudioApplication)getApplication()).getTracker().setScreenName("VideoSelectorActivity");

		setContentView(R.layout.video_select_layout);
		// instance is set before any loading starts, so TrimmerActivity can find this screen as
		// soon as it exists.
		instance = this;

		//inflate values
		firstColumnMode = 1;
		secondColumnMode = 2;
		singleSelect = false;

		spinner = (MaterialSpinner)findViewById(R.id.spinner);

		//init utilities
		noItemView = findViewById(R.id.no_item);
		controller = new DialogController(this);
		playbackController = controller.createProgressDialog(false, 1f);
		playbackController.setCancelable(false);

		startTime = System.currentTimeMillis();

		initViews();
		setupListeners();

		VideoFinder finder = new VideoFinder(this);
		// Loading is asynchronous, and the callback receives the folder list later.
		finder.loadVideos(new SelectorVideosCallback(this));
	}

	long startTime;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		folderList.setAdapter(null);

		// initViews, which onCreate always calls, registers the receiver, so here it is
		// unregistered without a check.
		unregisterReceiver(this.connectivityReceiver);

		com.bumptech.glide.Glide.get((Context)this).getBitmapPool().clearMemory();
		com.bumptech.glide.Glide.get((Context)this).clearMemory();
		folderAdapter.clearAll();

		instance = null;

		//released hack view
		if(hackFrame != null)
			hackFrame.setImageBitmap(null);
		// The frame drops the bitmap before it is recycled, so a recycled bitmap is never drawn.
		if(hackBitmap != null && !hackBitmap.isRecycled())
			hackBitmap.recycle();
	}

	/**
	 * Shows the sort popup anchored to the clicked view, and SortOptionListener receives the
	 * chosen option.
	 */
	public void onMoreOptionClick(View view)
    {
        AppUtils.showSortPopup(this, new SortOptionListener(this), view);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Only when the home fragment is showing does it copy the thumbnail held by AppUtils into
	 * hackBitmap and show it. Bitmap.copy makes a separate bitmap, so this activity owns and later
	 * recycles its copy. The root view is hidden either way.
	 */
	public void showHackFrame()
    {
		if(StudioActivity.getInstance() != null && StudioActivity.getInstance().getCurrentFragment() instanceof HomeFragment) {
			Bitmap backup = AppUtils.getCurrentBitmap();
			if (backup != null && !backup.isRecycled()) {
				hackBitmap = backup.copy(Bitmap.Config.ARGB_8888, false);
				hackFrame.setImageBitmap(hackBitmap);
				hackFrame.setVisibility(View.VISIBLE);
			}
		}

		findViewById(R.id.root_view).setVisibility(View.GONE);
    }

    public void hideHackFrame()
    {
		if(hackFrame != null)
        	hackFrame.setVisibility(View.GONE);
    }

	public void initViews() {
		//init associate variables
		hackFrame = (ImageView)findViewById(R.id.hack_frame);
		// The top padding is the toolbar offset, and the bottom padding is the bottom bar height
		// plus the banner height when ads are on; e.g. with ads off it equals the bottom bar
		// height alone.
		int statusBarOffset = getResources().getDimensionPixelSize(R.dimen.toolbar_offset);
		int bottomBarOffset = getResources().getDimensionPixelSize(R.dimen.bottom_bar_height) +
				(AppUtils.showAds ? getResources().getDimensionPixelSize(R.dimen.banner_ad_height) : 0);
		hackFrame.setPadding(0, statusBarOffset, 0, bottomBarOffset);

		folderDialog = new FolderDialog(this);
		folderLayout = (LinearLayout)findViewById(R.id.folder_layout);
		folderName = (TextView)findViewById(R.id.folder_name);
		bottomBar = findViewById(R.id.bottombar);

		//get row count
		rowCount = getResources().getInteger(R.integer.number_of_row);

		//init folder list
		folderList = (RecyclerView)findViewById(R.id.folder_list);
		// The span count comes from number_of_row, and FolderSpanSizeLookup, attached after the
		// adapter, sets each item's span size.
		GridLayoutManager manager = new GridLayoutManager(this, rowCount);
		folderList.setLayoutManager(manager);
		folderList.setHasFixedSize(true);
		folderList.getItemAnimator().setMoveDuration(AppUtils.animationDuration);
		folderList.getItemAnimator().setAddDuration(AppUtils.animationDuration);
		folderList.getItemAnimator().setChangeDuration(AppUtils.animationDuration);
		folderList.addOnScrollListener(new FolderListCallback(this));
		folderAdapter = new PictureAdapter(this, firstColumnMode, secondColumnMode, multiSelect, singleSelect, true);
		folderList.setAdapter(folderAdapter);
		manager.setSpanSizeLookup(new FolderSpanSizeLookup(this, manager));

		// adView must exist before setupAds runs, because setupAds calls setVisibility on it right
		// away when ads are off.
		adView = new AdView(this);
		setupAds(AppUtils.isNetworkConnected(this));

		// Registered for connectivity broadcasts here and unregistered in onDestroy.
		this.connectivityReceiver = new SelectorConnectivityReceiver(this);
		registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}

	/**
	 * Must run after initViews, because it attaches listeners to folderLayout, folderAdapter and
	 * folderDialog, which are created there.
	 */
	public void setupListeners() {
		folderLayout.setOnClickListener(new FolderLayoutClickListener(this));

		//item selected listener
		folderAdapter.setSelectionListener(new ItemSelectionListener(this));

		//folder clicked callback
		folderDialog.setOnFolderSelectedListener(new FolderSelectedListener(this));
	}
}
