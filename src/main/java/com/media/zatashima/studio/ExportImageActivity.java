/*
 * Shows every frame of one GIF as a selectable grid and saves the chosen frames as PNG images.
 * onCreate reads the first Uri of the "selected_list" extra. DecodeFramesTask then decodes each
 * frame in the background into a downscaled PNG thumbnail, stored as a SelectableItem in allImages
 * with the frame index as its id. The grid and the horizontal strip below it share selectedImages,
 * which the select-all box and updateSelectionState keep in step. ExportImagesTask decodes the GIF
 * again at full size, saves the frames whose index is selected, and hands the resulting Uris to a
 * share dialog.
 */
package com.media.zatashima.studio;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.media.zatashima.studio.adapter.ExportImageAdapter;
import com.media.zatashima.studio.adapter.SelectedImageAdapter;
import com.media.zatashima.studio.decoder.GifFrameIterator;
import com.media.zatashima.studio.decoder.GifDecoder;
import com.media.zatashima.studio.fragment.ShareImageFragment;
import com.media.zatashima.studio.model.SelectableItem;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.view.ExpandedImageView;
import com.media.zatashima.studio.view.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.bumptech.glide.Glide;
import org.pkgit.app.asb_a.R;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Registered in bindListeners as the listener of the select-all checkbox.
 */
public class ExportImageActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    View topBar;
    ExportImageAdapter gridAdapter;
    private ImageView doneButton;
    private RecyclerView folderList;
    /**
     * Checked by onBackPressed, which ignores back presses while this is true so a running zoom
     * animation is not cut short.
     */
    boolean animating = false;
    SelectedImageAdapter selectedAdapter;
    RecyclerView selectedList;

    View zoomContainer;
    /**
     * Set by animateZoomIn with the thumbnail's original geometry. While it is non-null, a back
     * press plays it instead of leaving the screen.
     */
    Runnable exitAnimation;

    ExpandedImageView zoomView;
    ImageView zoomImage;
    View bottomBar;
    View zoomBackground;
    private View rootView;

    Bitmap placeholderBitmap;
    /**
     * Filled by DecodeFramesTask with one item per frame that passed the size check. Sorted once
     * decoding finishes.
     */
    List<SelectableItem> allImages;
    /**
     * The same list object is handed to both adapters in initViews. It is always mutated in place,
     * never reassigned, so both lists see each change.
     */
    List<SelectableItem> selectedImages;

    AdView adView;

    LoadingDialog progressDialog;
    private BroadcastReceiver connectivityReceiver;

    AppCompatCheckBox selectAllCheckBox;

    /**
     * One and a half times the screen's pixel width and height. For example, a 1080 px wide screen
     * gives 1620.
     */
    int maxWidth;
    int maxHeight;

    String filePath;
    private DecodeFramesTask decodeTask;
    /**
     * Rebuilt on each export from the ids of selectedImages, which are frame indexes.
     */
    private List<Integer> selectedIds;
    /**
     * Total frame count reported by GifDrawable, including frames later skipped as too small. Used
     * as the denominator of the "n/total" label and of decode progress, so with 10 frames and one
     * tiny frame, select-all shows 9/10.
     */
    private int frameCount;
    boolean closing = false;

    // Animate into fullscreen
    final void animateZoomIn(View clicked_view, SelectableItem item) {
        // The zoom view reuses the thumbnail's drawable, so nothing is reloaded before the
        // animation starts.
        final ImageView clickedImage = (ImageView) clicked_view.findViewById(R.id.picture);

        final Drawable drawable = clickedImage.getDrawable();
        zoomView.setImageDrawable(drawable);

        // Calculate corners of thumbnail and root view
        final Rect start_bounds = new Rect();
        final Rect final_bounds = new Rect();
        final Point global_offset = new Point();

        // The thumbnail offset is relative to the root view
        clicked_view.getGlobalVisibleRect(start_bounds);
        // Also yields the root's global offset, used next to express both rectangles relative to
        // the root.
        rootView.getGlobalVisibleRect(final_bounds, global_offset);

        // Translate to a 0,0 origin in the root view
        start_bounds.offset(-global_offset.x, -global_offset.y);
        final_bounds.offset(-global_offset.x, -global_offset.y);

        int startBoundsLeft = start_bounds.left;
        int startBoundsTop = start_bounds.top;
        int initialWidth = start_bounds.width();
        int initialHeight = start_bounds.height();

        // Calculate the size to scale up while preserving the drawable's aspect ratio
        final int scaleCenterX = final_bounds.width();
        final int scaleCenterY = final_bounds.height();

        // The ratio comes from the drawable's bounds, not the thumbnail view, so letterboxing in
        // the thumbnail does not distort the zoomed image.
        final float image_aspect_ratio = (float) drawable.getBounds().width() / drawable.getBounds().height();

        final int fittedWidth;
        final int fittedHeight;
        // If the root is wider than the image, height is the limit; otherwise width is. Example:
        // root 1080x1920 (0.5625) and image 400x300 (1.333). The test is false, so the width is
        // 1080 and the height is 1080/1.333+0.5, or 810.
        if (scaleCenterX / (float) scaleCenterY > image_aspect_ratio) {
            // scale to fit height
            fittedWidth = (int) (scaleCenterY * image_aspect_ratio + 0.5f);
            fittedHeight = scaleCenterY;
        } else {
            // scale to fit width
            fittedWidth = scaleCenterX;
            fittedHeight = (int) (scaleCenterX / image_aspect_ratio + 0.5f);
        }

        // The zoom content starts exactly over the thumbnail before growing.
        zoomView.setContentWidth(start_bounds.width());
        zoomView.setContentHeight(start_bounds.height());
        zoomView.setContentX(startBoundsLeft);
        zoomView.setContentY(startBoundsTop);

        // ObjectAnimator finds the setters by property name, so ExpandedImageView's
        // setContentWidth, setContentHeight, setContentX and setContentY must keep these names or
        // the animation stops working.
        final ObjectAnimator animatedwidth = ObjectAnimator.ofInt(zoomView, "contentWidth", fittedWidth);
        final ObjectAnimator animateheight = ObjectAnimator.ofInt(zoomView, "contentHeight", fittedHeight);
        // Centres the fitted image. In the example above, x is (1080-1080)/2 = 0 and y is
        // (1920-810)/2 = 555.
        final ObjectAnimator animatex = ObjectAnimator.ofInt(zoomView, "contentX", (final_bounds.width() - fittedWidth) / 2);
        final ObjectAnimator animatey = ObjectAnimator.ofInt(zoomView, "contentY", (final_bounds.height() - fittedHeight) / 2);

        ObjectAnimator animatealpha = ObjectAnimator.ofFloat(zoomBackground, "alpha", 0.0f, 1.0f);

        // Run the content size, position and background fade animations together.
        AnimatorSet set = new AnimatorSet();
        set
                .play(animatedwidth)
                .with(animateheight)
                .with(animatex)
                .with(animatey)
                .with(animatealpha);
        set.setDuration(450);
        // Slightly passes the target size and then settles back.
        set.setInterpolator(new OvershootInterpolator(1.25f));

        set.addListener(new ImageAnimationListener(this, clicked_view, item));
        set.start();

        // Captures the thumbnail's starting size and position so the back press can shrink the
        // image back onto the same cell.
        exitAnimation = new ImageAnimateRunnable(this, initialWidth, initialHeight, startBoundsLeft, startBoundsTop, clicked_view);
    }

    void setupAds(boolean show) {

        // When ads are enabled and a view exists, it is attached to the container. It is loaded
        // only if show is true, and that path returns early so the view stays visible.
        if (AppUtils.showAds) {
            if (adView == null)
                return;
            FrameLayout container = (FrameLayout) findViewById(R.id.ads_container);
            AppUtils.attachAdView(container, adView);

            if (show) {
                AppUtils.initAds(this, this);

                boolean isTablet = getResources().getBoolean(
                        R.bool.is_tablet);

                // Size and unit id are set only while still unset, so repeated calls keep the
                // values chosen first.
                if (adView.getAdSize() == null) {

                    adView.setAdSize(isTablet ? AdSize.FULL_BANNER : AdSize.BANNER);
                }

                if (adView.getAdUnitId() == null)
                    adView.setAdUnitId(isTablet ? getResources().getString(
                            R.string.tablet_ads_id) : getResources().getString(
                            R.string.banner_ads_unit_id));


                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                adView.loadAd(adRequest);

                adView.setAdListener(new ExportImageAdListener(this));
                return;


            }

        }

        // Reached when ads are disabled or show is false.
        adView.setVisibility(View.GONE);


    }

    final void updateSelectionState() {

        // Done is usable only with at least one frame selected.
        boolean enable = selectedImages.size() > 0;
        doneButton.setEnabled(enable);
        doneButton.setClickable(enable);

        selectAllCheckBox.setText(selectedImages.size() + "/" + frameCount);

        if (enable) {
            doneButton.setAlpha(1.0f);
            // The measured-height check keeps the strip from re-animating on every change. It
            // grows from 0 when the first frame is selected and shrinks back to 0 once the
            // selection is empty.
            if (selectedList.getMeasuredHeight() == 0)
                AppUtils.animateViewInt(selectedList, 0, getResources().getDimensionPixelSize(R.dimen.selected_image_recycleview_height));

        } else {
            doneButton.setAlpha(0.25f);
            if (selectedList.getMeasuredHeight() > 0)
                AppUtils.animateViewInt(selectedList, getResources().getDimensionPixelSize(R.dimen.selected_image_recycleview_height), 0);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Replaces the default exit transition with the down_out slide.
        overridePendingTransition(0, R.anim.down_out);

    }

    public void initViews() {

        rootView = findViewById(R.id.root_view);

        zoomView = (ExpandedImageView) findViewById(R.id.zoom_view);

        // A hardware layer keeps the per-frame size and position changes of the zoom animation
        // cheap.
        zoomView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        zoomImage = (ImageView) findViewById(R.id.zoom_image);

        zoomBackground = findViewById(R.id.zoom_view_bg);

        zoomContainer = findViewById(R.id.zoom_container);

        doneButton = (ImageView) findViewById(R.id.done_text);
        doneButton.setAlpha(0.25f);
        doneButton.setEnabled(false);
        doneButton.setClickable(false);

        topBar = findViewById(R.id.zoom_top_bar);

        selectAllCheckBox = (AppCompatCheckBox) findViewById(R.id.checkbox_all);
        // Stays disabled until DecodeFramesTask.onPostExecute fills the grid.
        selectAllCheckBox.setEnabled(false);
        int rows = getResources().getInteger(R.integer.number_of_row);

        folderList = (RecyclerView) findViewById(R.id.folder_list);
        GridLayoutManager layout_manager = new GridLayoutManager(this, rows);

        folderList.setLayoutManager(layout_manager);
        folderList.setHasFixedSize(true);
        folderList.setNestedScrollingEnabled(false);
        folderList.getItemAnimator().setMoveDuration(AppUtils.animationDuration);
        folderList.getItemAnimator().setAddDuration(AppUtils.animationDuration);
        folderList.getItemAnimator().setChangeDuration(AppUtils.animationDuration);

        selectedImages = new ArrayList<>();
        allImages = new ArrayList<>();

        gridAdapter = new ExportImageAdapter(this, selectedImages);

        bottomBar = findViewById(R.id.bottombar);

        folderList.setAdapter(gridAdapter);
        folderList.addOnScrollListener(new ExportImageScrollListener(this));
        selectedList = (RecyclerView) findViewById(R.id.recycle_footer);
        selectedList.setVisibility(View.GONE);

        // The strip ends up visible. From here on its height, animated in updateSelectionState, is
        // what shows or hides it.
        selectedList.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedList.setLayoutManager(layoutManager);
        selectedList.setHasFixedSize(true);
        selectedList.getItemAnimator().setMoveDuration(AppUtils.animationDuration);
        selectedList.getItemAnimator().setAddDuration(AppUtils.animationDuration);
        selectedList.getItemAnimator().setChangeDuration(AppUtils.animationDuration);
        selectedAdapter = new SelectedImageAdapter(this, selectedImages, new ExportImageSelectionListener(this));

        selectedList.setAdapter(selectedAdapter);

        adView = new AdView(this);

        // Ads load only if the network is connected right now.
        setupAds(AppUtils.isNetworkConnected(this));

        // Register a BroadcastReceiver to detect connectivity changes
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ExportImageReceiver(this);
        // Unregistered in onDestroy.
        registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    public void onBackPressed() {
        // While zoomed in, back first posts the shrink animation; only when no zoom is open does
        // it leave the screen.
        if (!animating && !closing) {

            if (exitAnimation != null) {
                // Posted to the main looper rather than run inline, so the animation starts after
                // the current event is handled.
                Handler h = new Handler(getMainLooper());
                h.post(exitAnimation);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Select-all marks every decoded item and copies all of them into the shared selection.
        // Unchecking clears the selection and each item's flag.
        if (isChecked) {
            selectedImages.clear();
            for (SelectableItem x : allImages) {
                x.setSelected(true);
                selectedImages.add(x);
            }

            gridAdapter.notifyDataSetChanged();
            selectedAdapter.notifyDataSetChanged();
            updateSelectionState();

        } else {
            selectedImages.clear();
            selectedAdapter.notifyDataSetChanged();
            updateSelectionState();
            for (SelectableItem x : allImages) {
                x.setSelected(false);
            }
            gridAdapter.notifyDataSetChanged();


        }

        selectAllCheckBox.setText(selectedImages.size() + "/" + frameCount);
    }

    public void onClose(View v) {

        // Close leaves at once, while back goes through onBackPressed so an open zoom collapses
        // first.
        if (v.getId() == R.id.btn_close) {
            finish();
        } else if (v.getId() == R.id.btn_back) {
            onBackPressed();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        StudioApplication application = (StudioApplication) getApplication();
        application.getTracker().setScreenName("ExportImageActivity");


        setContentView(R.layout.export_image_activity);

        progressDialog = new LoadingDialog(this);
        progressDialog.setPrimaryColor(getResources().getColor(R.color.md_blue_A400));
        progressDialog.setSecondaryColor(getResources().getColor(R.color.green));
        progressDialog.setDismissible(false);
        progressDialog.setTextSize(getResources().getDimensionPixelSize(R.dimen.progress_text_size));
        progressDialog
                .setDialogSize((int) (getResources().getConfiguration().screenWidthDp / getResources()
                        .getInteger(R.integer.dialog_size_divisor)));
        progressDialog.setDismissible(false);
        progressDialog.setMessage(getResources().getString(R.string.processing));
        progressDialog.setBackgroundResource(R.drawable.dialog_background);
        progressDialog.setShowProgress(false);

        initViews();

        bindListeners();

        // Uses the screen's pixel width and height.
        float density = getResources().getDisplayMetrics().widthPixels;
        maxWidth = (int) (density * 1.5f);
        density = getResources().getDisplayMetrics().heightPixels;
        maxHeight = (int) (density * 1.5f);

        if (getIntent() != null) {

            // Only the first Uri of the list is used.
            filePath = AppUtils.getPathFromUri(this, getIntent().getExtras().<Uri>getParcelableArrayList("selected_list").get(0));

        }

        if (filePath == null) {
            finish();
        }

        // Decoding starts right away, and the progress dialog is dismissed when it ends.
        decodeTask = new DecodeFramesTask();
        decodeTask.execute(filePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // cancel(true) also interrupts the background thread of a decode still in progress.
        if (decodeTask != null)
            decodeTask.cancel(true);

        folderList.setAdapter(null);

        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);

        }

        // Drops Glide's cached bitmaps and pooled memory held for the thumbnails.
        Glide.get((Context) this).getBitmapPool().clearMemory();

        Glide.get((Context) this).clearMemory();

        if (selectedList != null)
            selectedList.setAdapter(null);
        if (folderList != null)
            folderList.setAdapter(null);
        zoomView = null;
        // Lets the adapter release its own cached images.
        gridAdapter.clearImageCache();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    public void bindListeners() {
        selectAllCheckBox.setOnCheckedChangeListener(this);
        gridAdapter.setListener(new ExportImageItemListener(this));
        doneButton.setOnClickListener(new ExportImageClickListener(this));

    }

    /**
     * Saves the selected frames at full size. Frame indexes from the decoding pass are matched
     * against a fresh decode of the same file.
     */
    class ExportImagesTask extends AsyncTask<Integer, Integer, ArrayList<Uri>> {


        private String sourcePath;

        public ExportImagesTask(String path) {
            sourcePath = path;
        }

        @Override
        protected ArrayList<Uri> doInBackground(Integer... params) {

            // Ids are frame indexes, as DecodeFramesTask assigns them.
            selectedIds = new ArrayList<>();

            for (SelectableItem selectableItem : selectedImages) {

                selectedIds.add(selectableItem.getId());

            }

            ArrayList<Uri> uris = new ArrayList<>();

            int total_export = selectedImages.size();

            int exported_image = 0;
            GifDecoder decoder = new GifDecoder();
            // Decodes from the source file again, so saved frames come out at full size rather
            // than as the scaled thumbnails.
            GifFrameIterator frameIterator = decoder.decode(sourcePath);
            AppUtils.frameWidth = decoder.getWidth();
            AppUtils.frameHeight = decoder.getHeight();
            // This local index shadows the field. It matches the stored ids because both passes
            // walk the same decoder in the same order and count skipped frames too.
            int frameCount = 0;

            while (frameIterator.hasNext()) {
                Bitmap toSave = frameIterator.nextFrame().bitmap;

                if (selectedIds.contains(frameCount)) {
                    // Applies the same size filter as decoding, so a frame rejected then is never
                    // exported.
                    if (toSave != null && toSave.getHeight() > 10 && toSave.getWidth() >= 10) {

                        exported_image++;
                        // The file name ends in the 1-based frame number.
                        String path = AppUtils.saveBitmapAsPng(toSave, AppUtils.getTimestamp() + "_" + (frameCount + 1));
                        AppUtils.recycleBitmap(toSave);
                        AppUtils.scanMediaFile(ExportImageActivity.this, path);
                        // Progress is exports done over frames selected. For example, 2 of 4 gives
                        // 50.
                        publishProgress((int) ((exported_image / (float) total_export) * 100));

                        uris.add(Uri.parse("file://" + path));
                    } else
                        AppUtils.recycleBitmap(toSave);
                } else
                    AppUtils.recycleBitmap(toSave);

                frameCount++;

            }
            // Ends at 100 even if some selected frames failed the size check.
            frameIterator.close();
            publishProgress(100);

            return uris;
        }

        @Override
        protected void onPostExecute(ArrayList<Uri> uris) {
            super.onPostExecute(uris);
            if (uris != null) {
                try {
                    // Replaces the shared Uri list with a copy of this result, then empties the
                    // local list.
                    if (AppUtils.selectedUris != null && AppUtils.selectedUris.size() > 0) {
                        AppUtils.selectedUris.clear();
                        AppUtils.selectedUris = null;

                    }
                    AppUtils.selectedUris = (ArrayList<Uri>) uris.clone();
                    uris.clear();
                    // Create an instance of the dialog fragment and show it
                    ShareImageFragment dialog = new ShareImageFragment();
                    dialog.show(getSupportFragmentManager().beginTransaction(), null);

                } catch (Exception e) {
                    // Any failure while opening the share dialog falls back to a toast naming the
                    // Pictures directory.
                    Toast.makeText(ExportImageActivity.this, String.format(getString(R.string.saved_in_ps), Environment.DIRECTORY_PICTURES), Toast.LENGTH_LONG).show();
                }
            }

            // Dismissed whether or not the dialog was shown.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            String result = (getResources().getString(
                    R.string.processing));
            String suffix = "% " + result;

            // The "% processing" suffix is added only when the value is all digits, which is the
            // case for every non-negative progress value.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.setProgressText((values[0])
                        + (values[0].toString().trim().matches("[0-9]+") ? suffix
                        : ""));

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setShowProgress(false);

        }
    }

    /**
     * Turns every usable frame into a downscaled PNG on disk and one SelectableItem in allImages,
     * publishing progress per frame.
     */
    private class DecodeFramesTask extends AsyncTask<String, Integer, Void> {

        /**
         * Writes the bitmap as name.png in AppUtils.imageDir, creating the directory if needed.
         */
        public String saveBitmap(Bitmap bitmap, String name) {


            String imagespath = AppUtils.imageDir;
            File dir = new File(imagespath);
            if (!dir.exists())
                dir.mkdirs();

            File file = new File(dir, name + ".png");
            FileOutputStream fOutputStream = null;
            try {
                fOutputStream = new FileOutputStream(file);
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                fOutputStream.flush();
                fOutputStream.close();
            } catch (IOException e) {
            }

            // The path is returned even when writing failed, because IOException is swallowed
            // above.
            return file.getAbsolutePath();
        }

        @Override
        protected Void doInBackground(String... strings) {

            // Clears the image cache before new thumbnails are written.
            AppUtils.clearImageCache();

            String filePath = strings[0];
            try {
                // The GifDrawable is used only to read the frame count and is recycled straight
                // away.
                GifDrawable gifDrawable = new GifDrawable(ExportImageActivity.this.filePath);
                GifDecoder decoder = new GifDecoder();


                GifFrameIterator frameIterator = decoder.decode(ExportImageActivity.this.filePath);
                frameCount = gifDrawable.getNumberOfFrames();
                gifDrawable.recycle();
                int currentFrame = 0;

                while (frameIterator.hasNext()) {
                    Bitmap toSave = frameIterator.nextFrame().bitmap;
                    // Frames that are null, at most 10 px tall or under 10 px wide are skipped.
                    // They still advance the index and the progress, so the ids of later frames
                    // stay equal to their positions in the GIF.
                    if (toSave == null || (toSave.getHeight() <= 10 || toSave.getWidth() < 10)) {
                        if(toSave != null && !toSave.isRecycled())
                            toSave.recycle();
                        currentFrame++;
                        // Example: with frameCount 8, the third frame gives 3/8*100 = 37.5,
                        // truncated to 37.
                        publishProgress((int) ((currentFrame / (float) frameCount) * 100));
                        continue;
                    }

                    int scaledHeight = 0;
                    int scaledWidth = 0;
                    // The scale factor is computed against an area limit derived from
                    // AppUtils.baseSize. A factor of exactly 1.0 leaves both sizes at 0, which
                    // keeps the original bitmap below. Otherwise each side is scaled and rounded.
                    float scaleFactor = AppUtils.computeScaleFactor(toSave.getWidth(), toSave.getHeight(), (int) (AppUtils.baseSize * AppUtils.baseSize * 0.75f));
                    if (scaleFactor != 1.0f) {
                        scaledWidth = (int) ((toSave.getWidth() * scaleFactor) + 0.5f);
                        scaledHeight = (int) ((toSave.getHeight() * scaleFactor) + 0.5f);
                    }


                    if (scaledHeight != 0 && scaledWidth != 0) {


                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(toSave, scaledWidth, scaledHeight, true);
                        AppUtils.recycleBitmap(toSave);
                        toSave = scaledBitmap;
                    }

                    // The name is the current time in milliseconds.
                    String path = saveBitmap(toSave, System.currentTimeMillis() + "");

                    AppUtils.recycleBitmap(toSave);

                    // The frame index becomes the item id, and ExportImagesTask later matches
                    // selections against it.
                    SelectableItem item = new SelectableItem(currentFrame, path, filePath);


                    allImages.add(item);

                    currentFrame++;
                    publishProgress((int) ((currentFrame / (float) frameCount) * 100));


                }


                frameIterator.close();
            } catch (Exception e) {
                // On any failure the task stops without the final 100 update. onPostExecute still
                // runs with whatever frames were added.
                return null;
            }
            publishProgress(100);


            return null;
        }

        @Override
        protected void onPostExecute(Void i) {
            super.onPostExecute(i);

            // Ordering follows SelectableItem's own compareTo.
            Collections.sort(allImages);

            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();


            if (gridAdapter != null && folderList != null) {
                // Cells animate in as the grid receives its items.
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(ExportImageActivity.this, R.anim.recycle_animation);

                folderList.setLayoutAnimation(controller);
                gridAdapter.setItems(allImages);

                // The label starts as 0/total because nothing is selected yet.
                selectAllCheckBox.setText(selectedImages.size() + "/" + frameCount);
                selectAllCheckBox.setEnabled(true);
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            String result = (getResources().getString(
                    R.string.processing));
            String suffix = "% " + result;

            // Same formatting as the export progress: the number followed by "% processing".
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.setProgressText((values[0])
                        + (values[0].toString().trim().matches("[0-9]+") ? suffix
                        : ""));

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

    }
}
