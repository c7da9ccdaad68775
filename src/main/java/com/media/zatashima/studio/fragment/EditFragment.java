/*
 * Runs the frame editor. A list of ImageDocument frames is filled from picked images, a GIF or
 * video frames, previewed by a GLAnimateWidget, and changed through a row of bottom buttons that
 * each open one sub-menu. mediaItems is one list shared by reference with the ThumbnailLoader, the
 * GridAdapter and the widget. New input is therefore appended as placeholders first and then
 * filled by the loader; onFailed drops the failures, resets every range to the new count and lets
 * the widget draw. Sub-menu actions start crop, drawing, picker and camera screens with request
 * codes, and onActivityResult applies what they return to the frames, overlays or stickers, while
 * save gathers the widget's state for the DialogController export dialog. onCreateView must build
 * the lists, loader and widget before any init method or input load runs, and onDestroyView
 * releases them again.
 */
package com.media.zatashima.studio.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;
import com.media.zatashima.studio.CropActivity;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.StudioApplication;
import com.media.zatashima.studio.adapter.AddTextPagerAdapter;
import com.media.zatashima.studio.adapter.DecoAdapter;
import com.media.zatashima.studio.adapter.EffectAdapter;
import com.media.zatashima.studio.adapter.EmojiPagerAdapter;
import com.media.zatashima.studio.adapter.FrameAdapter;
import com.media.zatashima.studio.adapter.GridAdapter;
import com.media.zatashima.studio.adapter.touch.GridDragCallback;
import com.media.zatashima.studio.controller.DialogController;
import com.media.zatashima.studio.controller.ThumbnailLoader;
import com.media.zatashima.studio.controller.VideoFrameExtractor;
import com.media.zatashima.studio.decoration.BitmapSticker;
import com.media.zatashima.studio.decoration.StickerItem;
import com.media.zatashima.studio.decoration.StickerView;
import com.media.zatashima.studio.drawing.DrawingActivity;
import com.media.zatashima.studio.model.EffectItem;
import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.model.SelectablePosition;
import com.media.zatashima.studio.model.TextInfo;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.utils.FileHandler;
import com.media.zatashima.studio.utils.FilterFactory;
import com.media.zatashima.studio.utils.ImageUtils;
import com.media.zatashima.studio.video.util.TimeFormatter;
import com.media.zatashima.studio.video.widget.RangeSeekBarView;
import com.media.zatashima.studio.view.AddTextView;
import com.media.zatashima.studio.view.CusHorizontalScrollView;
import com.media.zatashima.studio.view.CustomImageView;
import com.media.zatashima.studio.view.GLAnimateWidget;
import com.media.zatashima.studio.view.LoadingDialog;
import com.media.zatashima.studio.view.TintDrawableWithBorder;
import com.media.zatashima.studio.view.TintedDrawable;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;
import com.media.zatashima.studio.view.seekbar.widgets.CrystalRangeSeekbar;
import com.media.zatashima.studio.view.snackbar.SnackBarHelper;
import com.nightonke.boommenu.BoomMenuButton;

import org.pkgit.app.asb_a.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Taps on the preview and the play button arrive through onClick, per-batch decode failures
 * through onFailed, and export progress through onValueChanged and onEditFinished.
 */
public class EditFragment extends BaseFragment implements View.OnClickListener,
        ThumbnailLoader.FailedIndexListener, DialogController.DecodeListener {
    /**
     * Filter entries for the effect strip, built in onCreateView. initEffectMenu checks the first
     * one, the reset button re-checks the NO_EFFECT entry, and getSelectedEffectPosition returns
     * the first checked index.
     */
    List<EffectItem> effectItems = null;
    /**
     * Border entries from AppUtils.createFrameItems. Selection works like effectItems, and reset
     * selects the entry whose position is 0.
     */
    List<SelectablePosition> frameItems = null;
    /**
     * The frames being edited. The same list object goes to the ThumbnailLoader, the GridAdapter
     * and the GLAnimateWidget in onCreateView, so adding, removing or reordering items here
     * changes what all three see. It is null after onDestroyView.
     */
    ArrayList<ImageDocument> mediaItems;
    /**
     * URIs of the latest input. They are cloned from the arguments at start, replaced by each
     * picker result, and read by addItems and the sticker loader.
     */
    ArrayList<Uri> selectedUris;
    /**
     * Adapter of the frame grid over mediaItems. It is disabled and set to null in onDestroyView.
     */
    GridAdapter gridAdapter;
    EffectAdapter effectAdapter;
    FrameAdapter frameAdapter;
    BoomMenuButton boomButton;
    StickerView stickerView;
    /**
     * True while the emoji sticker panel is open. Back presses, preview taps and save close the
     * panel first while it is set.
     */
    boolean emojiVisible = false;
    EmojiPagerAdapter emojiAdapter;
    ViewPager emojiPager;
    private View rootView;
    GLAnimateWidget animateWidget;
    TextView totalText;
    private ImageView controlButton;
    RecyclerView editGrid;
    TextView toolbarTotal;
    FrameLayout editSubMenu;

    LinearLayout mainButtons;
    CusHorizontalScrollView mainButtonScroll;
    private LinearLayout mainBottomContainer;
    private FrameLayout speedMenu;
    private FrameLayout directionMenu;
    private ImageView forwardButton;
    private ImageView backwardButton;
    private ImageView loopButton;
    private LinearLayout effectMenu;
    private LinearLayout frameMenu;
    private FrameLayout colorMenu;
    private LinearLayout drawingMenu;
    private LinearLayout eraserMenu;
    private LinearLayout adjustMenu;
    private RelativeLayout colorControlBar;
    private LinearLayout colorContainer;
    private FrameLayout brightnessButton;
    private FrameLayout contrastButton;
    private FrameLayout exposureButton;
    private FrameLayout hueButton;
    private FrameLayout saturationButton;
    private FrameLayout whiteBalanceButton;
    private TextView colorNameText;
    DialogController dialogController;
    LoadingDialog progressDialog;
    /**
     * Loader that fills the placeholders in mediaItems. For each batch, reset(count) comes before
     * the space check and the load calls, and start() then begins the work.
     */
    private ThumbnailLoader mediaController;
    /**
     * True while mainBottomContainer is expanded for an open sub-menu. Bottom-bar clicks read it
     * before hideSubMenus clears it, to decide whether the container must grow, shrink or stay.
     */
    private boolean subMenuShown = false;
    RelativeLayout controlBar;
    DiscreteSeekBar speedSeekbar;
    TextView durationText;
    private CrystalRangeSeekbar effectSeekbar;
    TextView effectStartText;
    TextView effectEndText;
    private RecyclerView effectRecycler;
    private CrystalRangeSeekbar frameSeekbar;
    TextView frameStartText;
    TextView frameEndText;
    private RecyclerView frameRecycler;

    LinearLayout emojiRoot;
    boolean pendingReset = false;
    /**
     * Output path that AppUtils.captureImagePath returned for a camera sticker. A 4369 result on
     * Lollipop and later loads the sticker from it and then clears it.
     */
    private String pendingImagePath;
    // 8192 means no color adjustment, 8193..8198 select brightness, contrast, exposure, hue, saturation, white balance
    int colorMode = 8192;
    private LinearLayout timeLine;
    private RangeSeekBarView trimSeekbar;
    private LinearLayout trimMenu;
    TextView countText;
    private LinearLayout manageMenu;
    private DiscreteSeekBar colorSeekbar;
    private ScrollView decoMenu;
    DecoAdapter decoListAdapter;
    LinearLayout addTextRoot;
    private CrystalRangeSeekbar drawingSeekbar;
    private CrystalRangeSeekbar eraserSeekbar;
    ViewPager addTextPager = null;
    EditText textInput;
    AddTextPagerAdapter addTextAdapter = null;
    boolean addTextVisible = false;
    /**
     * While true, save returns at once and back presses are swallowed.
     */
    boolean isSaving = false;
    /**
     * Indexes that the loader reported as undecodable in the last batch. They are kept until
     * onDestroyView clears them.
     */
    private ArrayList<Integer> failedIndexes;
    /**
     * A text sticker being re-edited in the add-text panel. Cancel puts it back into the sticker
     * view, Done reuses it for the new text, and both paths clear the field.
     */
    StickerItem editingSticker = null;
    /**
     * Running count of items added through the 4360 input type in addItems. save passes whether
     * this count exceeds 45% of the frames.
     */
    private int insertedCount = 0;
    AddTextView addTextOverlay;
    /**
     * Pixel width of the trim timeline, set in onCreateView as screen width minus margin. Trim
     * thumb positions, index mapping and timeline thumbnail widths all derive from it.
     */
    private int timelineWidth;
    /**
     * 20dp in pixels, for example 60 at density 3. It is subtracted from the screen width to get
     * timelineWidth.
     */
    private int margin;
    TextView currentCountText;
    TextView totalCountText;
    DiscreteSeekBar controlSeekbar;
    /**
     * Built in initControlBar with a PageIndexCallback. It stays null when the layout has no
     * control bar.
     */
    Handler handler;
    // Whether the preview was playing when a slider drag paused it; the release resumes it.
    boolean wasPlaying = false;

    /**
     * Passed to AppUtils.animateViewIntWithListener when the bottom container grows from the bar
     * height to the panel height as a sub-menu opens.
     */
    private Animator.AnimatorListener showListener = new DividerAnimatorListener(this);
    /**
     * Passed when the container shrinks back to the bar height as the open sub-menu is closed from
     * its own button or by reset.
     */
    private Animator.AnimatorListener hideListener = new ResultAnimatorListener(this);

    /**
     * Registered with the widget in onCreateView, so size changes of the preview surface reach
     * DrawRectUpdater.
     */
    private GLAnimateWidget.OnSizeChangeListener sizeChangeListener = new DrawRectUpdater(this);

    /**
     * Registered as the widget's first-frame listener in onCreateView. While it is non-null,
     * onFailed leaves the progress dialog open.
     */
    GLAnimateWidget.OnFirstFrameDrawListener firstFrameListener = new AnimateWidgetListener(this);

    /**
     * Maps a pixel x on the trim timeline to a frame index by linear scaling, truncated toward
     * zero. With timelineWidth 1000 and 11 frames, x 500 gives 500 / 1000 * 10 = 5 and x 999 gives
     * 9. With one frame or none, every x gives 0.
     */
    int positionToIndex(int position) {
        if (mediaItems == null || mediaItems.size() <= 1) {
            return 0;
        }
        return (int) ((float) position / (float) timelineWidth * (float) (mediaItems.size() - 1));
    }

    /**
     * Inverse of positionToIndex: the argument is a frame index and the result is its pixel x on
     * the timeline. With 11 frames and width 1000, index 5 gives 5 / 10 * 1000 = 500, and the last
     * index gives the full width.
     */
    private int indexToPosition(int position) {
        if (mediaItems == null || mediaItems.size() <= 1) {
            return 0;
        }
        return (int) (((float) position / (float) (mediaItems.size() - 1)) * (float) timelineWidth);
    }

    /**
     * Updates the control bar; -1 leaves the value unchanged.
     */
    void updateControlBar(int current, int total) {
        // current is the 1-based frame number that callers build from the widget's zero-based
        // index, and it moves both the label and the slider thumb. total becomes the slider
        // maximum and its label.
        if (current != -1) {
            countText.setText(String.valueOf(current));
            controlSeekbar.setProgress(current);
        }
        if (total != -1) {
            controlSeekbar.setMax(total);
            totalText.setText(String.valueOf(total));
        }
    }

    private void initControlBar() {
        if (controlBar != null) {
            countText = (TextView) controlBar.findViewById(R.id.text_count);
            totalText = (TextView) controlBar.findViewById(R.id.text_total);
            controlSeekbar = (DiscreteSeekBar) controlBar.findViewById(R.id.control_seekbar);
            // Slider drags go to SeekBarHandlerListener, which works with wasPlaying and the
            // handler built below.
            controlSeekbar.setOnProgressChangeListener(new SeekBarHandlerListener(this));

            // The handler exists only when the control bar does, and its messages are handled by
            // PageIndexCallback.
            handler = new Handler(new PageIndexCallback(this));
        }
    }

    private void initDecorationMenu() {
        if (decoMenu != null) {
            // When AppUtils.isAlwaysFinishActivities reports true, the camera entry is hidden. The
            // same test hides the camera in the manage menu and drops it from the boom menu.
            boolean isAInternalOn = AppUtils.isAlwaysFinishActivities(getActivity());
            View it = decoMenu.findViewById(R.id.decoration_camera);
            it.setVisibility(isAInternalOn ? View.GONE : View.VISIBLE);
        }
    }

    private void initDrawingMenu() {
        if (drawingMenu != null) {
            drawingSeekbar = (CrystalRangeSeekbar) drawingMenu.findViewById(R.id.drawing_rangeSeekbar);
            TextView drawingStartText = (TextView) drawingMenu.findViewById(R.id.text_start);
            TextView drawingEndText = (TextView) drawingMenu.findViewById(R.id.text_end);

            // The listener gets both range labels so it can keep them in step with the drawing
            // range thumbs.
            drawingSeekbar.setOnRangeSeekbarChangeListener(new DrawingRangeListener(this, drawingStartText, drawingEndText));
        }
    }

    private void initEditMenu() {
        // The boom menu is set up before the grid null check, so it is configured even in a layout
        // without the grid.
        boomButton = (BoomMenuButton) editSubMenu.findViewById(R.id.bmb);
        initBoomMenu();
        toolbarTotal = (TextView) editSubMenu.findViewById(R.id.toolbar_total);
        editGrid = (RecyclerView) editSubMenu.findViewById(R.id.edit_gird);

        if (editGrid == null) {
            return;
        }

        // The grid gets one column more than the number_of_row resource value.
        int spanCount = getResources().getInteger(R.integer.number_of_row);

        editGrid.setHasFixedSize(true);
        editGrid.setLayoutManager(new GridLayoutManager(getActivity(), spanCount + 1));
        editGrid.setAdapter(gridAdapter);
        // Touch gestures on the grid are handled by GridDragCallback over gridAdapter. Because the
        // adapter holds the shared mediaItems list, changes it makes reach the loader and the
        // widget too.
        GridDragCallback callback = new GridDragCallback(gridAdapter);
        ItemTouchHelper ith = new ItemTouchHelper(callback);
        ith.attachToRecyclerView(editGrid);
        editGrid.setNestedScrollingEnabled(false);
        // Move, add and change animations all run at half the app-wide animation duration.
        editGrid.getItemAnimator().setMoveDuration(AppUtils.animationDuration / 2);
        editGrid.getItemAnimator().setAddDuration(AppUtils.animationDuration / 2);
        editGrid.getItemAnimator().setChangeDuration(AppUtils.animationDuration / 2);

        // Grid adapter callbacks go to ItemRemovedListener, which holds this fragment.
        ItemRemovedListener adapterListener = new ItemRemovedListener(this);
        gridAdapter.setListener(adapterListener);
    }

    private void initEffectMenu() {
        if (effectMenu != null) {
            effectRecycler = (RecyclerView) effectMenu.findViewById(R.id.effect_horizontal_recycler_view);
            effectSeekbar = (CrystalRangeSeekbar) effectMenu.findViewById(R.id.effect_rangeSeekbar);
            effectStartText = (TextView) effectMenu.findViewById(R.id.text_start);
            effectEndText = (TextView) effectMenu.findViewById(R.id.text_end);

            effectSeekbar.setOnRangeSeekbarChangeListener(new RangeChangeListener(this));

            ItemSelectListener itemListener = new ItemSelectListener(this);
            // Marks the first filter before the adapter binds, so one entry shows as checked. An
            // empty filter list would throw here.
            effectItems.get(0).setChecked(true);
            effectAdapter = new EffectAdapter(getActivity(), effectItems, itemListener);
            final LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            effectRecycler.setLayoutManager(layoutManager1);
            effectRecycler.setHasFixedSize(true);
            // The horizontal strip draws on a hardware layer, and its fixed size skips relayout
            // when items change.
            effectRecycler.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            effectRecycler.setAdapter(effectAdapter);
        }
    }

    private void initEmojiPanel() {
        RelativeLayout emoji = (RelativeLayout) emojiRoot.findViewById(R.id.emoji_container);
        // Emoji picks in the pager are delivered to FilePickedCallback.
        emojiAdapter = new EmojiPagerAdapter(getActivity(), new FilePickedCallback(this));
        emojiPager = (ViewPager) emoji.findViewById(R.id.emoji_viewpager);
        emojiPager.setAdapter(emojiAdapter);
        // Keeps two pages on each side of the current one alive, so nearby pages are not rebuilt
        // while swiping.
        emojiPager.setOffscreenPageLimit(2);
        emojiPager.addOnPageChangeListener(new EmojiPageListener(this));
        // Attach to Tab Layout
        TabLayout tabLayout = (TabLayout) emoji.findViewById(R.id.tab_layout);
        // setupWithViewPager creates one tab per adapter page. The four icon calls below need at
        // least four pages, because getTabAt returns null past the last tab.
        tabLayout.setupWithViewPager(emojiPager);
        tabLayout.getTabAt(0).setIcon(R.drawable.emoji_5);
        tabLayout.getTabAt(1).setIcon(R.drawable.emoji_4);
        tabLayout.getTabAt(2).setIcon(R.drawable.emoji_6);
        tabLayout.getTabAt(3).setIcon(R.drawable.emoji_7);
    }

    private void initEraserMenu() {
        if (eraserMenu != null) {
            eraserSeekbar = (CrystalRangeSeekbar) eraserMenu.findViewById(R.id.eraser_rangeSeekbar);
            TextView eraserStartText = (TextView) eraserMenu.findViewById(R.id.text_start);
            TextView eraserEndText = (TextView) eraserMenu.findViewById(R.id.text_end);

            // Same wiring as the drawing menu, with RemoveBgRangeListener updating the eraser
            // range labels.
            eraserSeekbar.setOnRangeSeekbarChangeListener(new RemoveBgRangeListener(this, eraserStartText, eraserEndText));
        }
    }

    private void initFrameMenu() {
        if (frameMenu != null) {
            frameRecycler = (RecyclerView) frameMenu.findViewById(R.id.frame_horizontal_recycler_view);
            frameSeekbar = (CrystalRangeSeekbar) frameMenu.findViewById(R.id.frame_rangeSeekbar);
            frameStartText = (TextView) frameMenu.findViewById(R.id.text_start);
            frameEndText = (TextView) frameMenu.findViewById(R.id.text_end);

            // The border range thumbs report to FrameRangeListener.
            frameSeekbar.setOnRangeSeekbarChangeListener(new FrameRangeListener(this));

            TabSelectHandler itemListener = new TabSelectHandler(this);
            // Selects the first border entry before binding, so one entry starts selected. An
            // empty list would throw here.
            frameItems.get(0).setSelected(true);
            frameAdapter = new FrameAdapter(getActivity(), frameItems, itemListener);
            final LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            frameRecycler.setLayoutManager(layoutManager1);
            frameRecycler.setHasFixedSize(true);
            frameRecycler.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            frameRecycler.setAdapter(frameAdapter);
        }
    }

    private void initManageMenu() {
        // Only hides the camera entry. Nothing happens when the manage menu is missing or the test
        // is false.
        if (manageMenu != null && AppUtils.isAlwaysFinishActivities(getActivity())) {
            View it = manageMenu.findViewById(R.id.manage_camera);
            it.setVisibility(View.GONE);
        }
    }

    private void initSpeedMenu() {
        // A smallest width of 599dp or more counts as a tablet. There the speed menu gets 12.5%
        // side padding on each side, for example 200px on a 1600px-wide screen.
        boolean isTablet = (getResources().getConfiguration().smallestScreenWidthDp >= 599);
        if (isTablet) {
            int margin = (int) ((float) getResources().getDisplayMetrics().widthPixels * 0.125f);
            speedMenu.setPadding(margin, 0, margin, 0);
        } else {
            speedMenu.setPadding(0, 0, 0, 0);
        }
        // Both lookups run even when the speed menu has no seekbar. Only the listener is guarded.
        speedSeekbar = (DiscreteSeekBar) speedMenu.findViewById(R.id.speed_seekbar);
        durationText = (TextView) speedMenu.findViewById(R.id.text_count);

        if (speedSeekbar != null) {
            speedSeekbar.setOnProgressChangeListener(new DurationSeekListener(this));
        }
    }

    private void initStickerView() {
        if (stickerView != null) {
            // Text-edit requests, reorder events and move events from the sticker view each get
            // their own listener.
            stickerView.setOnEditText(new StickerSelectListener(this));
            stickerView.setOnReoder(new StickerChangeListener(this));
            stickerView.setOnMoveListener(new StickerEditListener(this));
        }
    }

    private void initTrimMenu() {
        if (trimMenu != null) {
            timeLine = (LinearLayout) trimMenu.findViewById(R.id.time_line);
            currentCountText = (TextView) trimMenu.findViewById(R.id.text_count);
            totalCountText = (TextView) trimMenu.findViewById(R.id.text_total);

            trimSeekbar = (RangeSeekBarView) trimMenu.findViewById(R.id.trim_layout);
            // The trim thumbs report to RangeSeekBarListener, which works against timelineWidth
            // and the index mapping above.
            trimSeekbar.addOnRangeSeekBarListener(new RangeSeekBarListener(this));
        }
    }

    /**
     * Stops playback and refreshes the control bar and play button without animation. Every action
     * that opens another screen or changes frames calls it first.
     */
    private void pausePlayback() {
        if (animateWidget != null) {
            animateWidget.stopPlayback();
            updatePlayState(animateWidget.isPlaying(), false);
        }
    }

    /**
     * Switches the widget between playing and stopped. It then reads isPlaying back, so the
     * control bar and play button follow the widget's actual state.
     */
    private void togglePlayback() {
        if (animateWidget != null) {
            if (animateWidget.isPlaying()) {
                animateWidget.stopPlayback();
            } else {
                animateWidget.startPlayback();
            }
            updatePlayState(animateWidget.isPlaying(), true);
        }
    }

    /**
     * Loads the input picked before the editor opened. It shows the progress dialog, copies the
     * selected URIs out of the arguments, and then either starts video frame extraction for the
     * 4360 type or appends items through addItems. Any exception shows the unsupported-files toast
     * and leaves the editor.
     */
    final void loadInitialItems() {
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show(false);
            }

            Bundle bundle = getArguments();

            // The list is cloned so the fragment holds its own copy before the arguments are
            // emptied below. A missing or empty selection closes the editor.
            if (bundle != null) {
                //noinspection unchecked
                selectedUris = (ArrayList) bundle.getParcelableArrayList("selected_list").clone();
            }

            // An empty selection leaves the editor at once.
            if (selectedUris == null || selectedUris.isEmpty()) {
                closeEditor();
                return;
            }

            // The trim bounds only matter for video input, and both default to 0.
            int type = bundle.getInt("input_type", 0);
            long startTrim = bundle.getLong("video_start", 0);
            long endTrim = bundle.getLong("video_end", 0);

            bundle.clear();

            // The failure listener is set before any load starts, so onFailed receives the result
            // of this first batch.
            mediaController.setFailureListener(this);

            switch (type) {
                case 4360:
                    // Extraction appends after the current items, since mediaItems.size() is
                    // passed as the start index, and reports to SelectionCallback.
                    VideoFrameExtractor decoder = new VideoFrameExtractor(getActivity(), selectedUris.get(0), startTrim, endTrim, mediaItems.size(), new SelectionCallback(this));
                    decoder.prepare();
                    break;
                default:
                    addItems(type, startTrim, endTrim);
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), getResources().getString(R.string.unsupported_files), Toast.LENGTH_LONG).show();
            closeEditor();
        }
    }

    /**
     * Tints the icons of the bottom bar, decoration, colour, drawing, eraser, adjust, direction
     * and text-input controls with the accent colour. Index 1 of getCompoundDrawables is the top
     * drawable of a TextView. The manage-menu icons and the decoration camera use
     * TintDrawableWithBorder with the dark text colour as border. Every view looked up here must
     * exist in edit_fragment, or onCreateView throws.
     */
    private void tintButtons() {
        int color;
        color = getResources().getColor(R.color.accent_color);
        int colorPrimaryDark = getResources().getColor(R.color.dark_text_color);

        TextView btnEdit = (TextView) rootView.findViewById(R.id.bottom_main_edit_txt);
        btnEdit.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(btnEdit.getCompoundDrawables()[1], color), null, null);

        TextView btnAdjust = (TextView) rootView.findViewById(R.id.bottom_main_edit_txt);
        btnEdit.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(btnAdjust.getCompoundDrawables()[1], color), null, null);

        TextView bottom_adjustment_txt = (TextView) rootView.findViewById(R.id.bottom_adjustment_txt);
        bottom_adjustment_txt.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(bottom_adjustment_txt.getCompoundDrawables()[1], color), null, null);

        TextView bottom_speed_txt = (TextView) rootView.findViewById(R.id.bottom_speed_txt);
        bottom_speed_txt.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(bottom_speed_txt.getCompoundDrawables()[1], color), null, null);

        TextView bottom_direction_txt = (TextView) rootView.findViewById(R.id.bottom_direction_txt);
        bottom_direction_txt.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(bottom_direction_txt.getCompoundDrawables()[1], color), null, null);

        TextView bottom_decoration_txt = (TextView) rootView.findViewById(R.id.bottom_decoration_txt);
        bottom_decoration_txt.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(bottom_decoration_txt.getCompoundDrawables()[1], color), null, null);

        TextView bottom_effect_txt = (TextView) rootView.findViewById(R.id.bottom_effect_txt);
        bottom_effect_txt.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(bottom_effect_txt.getCompoundDrawables()[1], color), null, null);

        TextView bottom_frame_txt = (TextView) rootView.findViewById(R.id.bottom_frame_txt);
        bottom_frame_txt.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(bottom_frame_txt.getCompoundDrawables()[1], color), null, null);

        ImageView decoration_image_txt = (ImageView) rootView.findViewById(R.id.decoration_image_txt);
        decoration_image_txt.setImageDrawable(new TintedDrawable(decoration_image_txt.getDrawable(), color));

        ImageView decoration_camera_txt = (ImageView) rootView.findViewById(R.id.decoration_camera_txt);
        decoration_camera_txt.setImageDrawable(new TintDrawableWithBorder(decoration_camera_txt.getDrawable(), color, colorPrimaryDark));

        ImageView decoration_sticker_txt = (ImageView) rootView.findViewById(R.id.decoration_sticker_txt);
        decoration_sticker_txt.setImageDrawable(new TintedDrawable(decoration_sticker_txt.getDrawable(), color));

        ImageView decoration_text_txt = (ImageView) rootView.findViewById(R.id.decoration_text_txt);
        decoration_text_txt.setImageDrawable(new TintedDrawable(decoration_text_txt.getDrawable(), color));

        TextView decoration_draw_txt = (TextView) rootView.findViewById(R.id.decoration_draw_txt);
        decoration_draw_txt.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(decoration_draw_txt.getCompoundDrawables()[1], color), null, null);

        TextView btn_trim = (TextView) rootView.findViewById(R.id.bottom_edit_trim_txt);
        btn_trim.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(btn_trim.getCompoundDrawables()[1], color), null, null);

        TextView bottom_color_txt = (TextView) rootView.findViewById(R.id.bottom_color_txt);
        bottom_color_txt.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(bottom_color_txt.getCompoundDrawables()[1], color), null, null);

        TextView btn_reset = (TextView) rootView.findViewById(R.id.bottom_reset_txt);
        btn_reset.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(btn_reset.getCompoundDrawables()[1], color), null, null);

        TextView btn_eraser = (TextView) rootView.findViewById(R.id.edit_remove_bg_txt);
        btn_eraser.setCompoundDrawablesWithIntrinsicBounds(null, new TintedDrawable(btn_eraser.getCompoundDrawables()[1], color), null, null);

        ImageView btnColorBrightness = (ImageView) rootView.findViewById(R.id.bottom_color_brightness_txt);
        btnColorBrightness.setImageDrawable(new TintedDrawable(btnColorBrightness.getDrawable(), color));

        ImageView btnColorContrast = (ImageView) rootView.findViewById(R.id.bottom_color_contrast_txt);
        btnColorContrast.setImageDrawable(new TintedDrawable(btnColorContrast.getDrawable(), color));

        ImageView btnColorExposure = (ImageView) rootView.findViewById(R.id.bottom_color_exposure_txt);
        btnColorExposure.setImageDrawable(new TintedDrawable(btnColorExposure.getDrawable(), color));

        ImageView btnColorHue = (ImageView) rootView.findViewById(R.id.bottom_color_hue_txt);
        btnColorHue.setImageDrawable(new TintedDrawable(btnColorHue.getDrawable(), color));

        ImageView btnColorSaturation = (ImageView) rootView.findViewById(R.id.bottom_color_saturation_txt);
        btnColorSaturation.setImageDrawable(new TintedDrawable(btnColorSaturation.getDrawable(), color));

        ImageView btn_whiteB = (ImageView) rootView.findViewById(R.id.bottom_color_white_b_txt);
        btn_whiteB.setImageDrawable(new TintedDrawable(btn_whiteB.getDrawable(), color));

        ImageView btn_colorReset = (ImageView) rootView.findViewById(R.id.bottom_color_reset_txt);
        btn_colorReset.setImageDrawable(new TintedDrawable(btn_colorReset.getDrawable(), color));

        ImageView decoration_reset_txt = (ImageView) rootView.findViewById(R.id.decoration_reset_txt);
        decoration_reset_txt.setImageDrawable(new TintedDrawable(decoration_reset_txt.getDrawable(), color));

        ImageView draw_btn = (ImageView) rootView.findViewById(R.id.drawing_edit_img);
        draw_btn.setImageDrawable(new TintedDrawable(draw_btn.getDrawable(), color));

        ImageView draw_delete_btn = (ImageView) rootView.findViewById(R.id.drawing_delete_img);
        draw_delete_btn.setImageDrawable(new TintedDrawable(draw_delete_btn.getDrawable(), color));

        ImageView eraser_btn = (ImageView) rootView.findViewById(R.id.eraser_edit_img);
        eraser_btn.setImageDrawable(new TintedDrawable(eraser_btn.getDrawable(), color));

        ImageView eraser_delete_btn = (ImageView) rootView.findViewById(R.id.eraser_delete_img);
        eraser_delete_btn.setImageDrawable(new TintedDrawable(eraser_delete_btn.getDrawable(), color));

        ImageView adjustEditImg = (ImageView) rootView.findViewById(R.id.adjust_edit_img);
        adjustEditImg.setImageDrawable(new TintedDrawable(adjustEditImg.getDrawable(), color));

        ImageView adjustResetImg = (ImageView) rootView.findViewById(R.id.adjust_reset_img);
        adjustResetImg.setImageDrawable(new TintedDrawable(adjustResetImg.getDrawable(), color));

        ImageView gif_btn = (ImageView) rootView.findViewById(R.id.bottom_add_gif_txt);
        gif_btn.setImageDrawable(new TintedDrawable(gif_btn.getDrawable(), color));

        backwardButton.setImageDrawable(new TintedDrawable(backwardButton.getDrawable(), color));
        forwardButton.setImageDrawable(new TintedDrawable(forwardButton.getDrawable(), color));
        loopButton.setImageDrawable(new TintedDrawable(loopButton.getDrawable(), color));

        ImageButton mInputCancelBtn = (ImageButton) rootView.findViewById(R.id.text_cancel_btn);
        mInputCancelBtn.setImageDrawable(new TintedDrawable(mInputCancelBtn.getDrawable(), color));

        ImageButton mInputDoneBtn = (ImageButton) rootView.findViewById(R.id.text_done_btn);
        mInputDoneBtn.setImageDrawable(new TintedDrawable(mInputDoneBtn.getDrawable(), color));

        ImageView btn_edit = (ImageView) rootView.findViewById(R.id.manage_edit_img);
        btn_edit.setImageDrawable(new TintDrawableWithBorder(btn_edit.getDrawable(), color, colorPrimaryDark));

        ImageView btn_gif = (ImageView) rootView.findViewById(R.id.manage_gif_img);
        btn_gif.setImageDrawable(new TintDrawableWithBorder(btn_gif.getDrawable(), color, colorPrimaryDark));

        ImageView btn_image = (ImageView) rootView.findViewById(R.id.manage_image_img);
        btn_image.setImageDrawable(new TintDrawableWithBorder(btn_image.getDrawable(), color, colorPrimaryDark));

        ImageView btn_video = (ImageView) rootView.findViewById(R.id.manage_video_img);
        btn_video.setImageDrawable(new TintDrawableWithBorder(btn_video.getDrawable(), color, colorPrimaryDark));

        ImageView btn_camera = (ImageView) rootView.findViewById(R.id.manage_camera_img);
        btn_camera.setImageDrawable(new TintDrawableWithBorder(btn_camera.getDrawable(), color, colorPrimaryDark));
    }

    /**
     * Opens the add-text panel on its second page, slides it up and hides the toolbar.
     * ShowKeyboardAnimationListener gets the slide animation's events.
     */
    final void showAddText() {
        addTextVisible = true;
        addTextPager.setCurrentItem(1);
        addTextRoot.setVisibility(View.VISIBLE);
        RelativeLayout root = (RelativeLayout) addTextRoot.findViewById(R.id.add_text_container);
        Animation animationSlideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        animationSlideUp.setAnimationListener(new ShowKeyboardAnimationListener(this));
        root.startAnimation(animationSlideUp);
        ((StudioActivity) getActivity()).getToolbarController().hide();
    }

    final void refreshToolbar() {
        ((StudioActivity) getActivity()).refreshToolbar();
    }

    /**
     * The long-press hint shows until the EDIT_LONG_PRESS preference is true. This method only
     * reads the flag and hands the preferences to LongPressListener.
     */
    private void showLongPressHint() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (!pref.getBoolean("EDIT_LONG_PRESS", false)) {
            SnackBarHelper.dismissAll(getActivity());
            SnackBarHelper.showWithCallback(getActivity(), R.string.long_press_reoder, R.string.ok, new LongPressListener(this, pref));
        }
    }

    /**
     * Marks the panel visible, tells the adapter a page is shown, slides the panel up and hides
     * the toolbar. hideEmojiPanel reverses these steps.
     */
    private void showEmojiPanel() {
        emojiVisible = true;
        emojiRoot.setVisibility(View.VISIBLE);
        emojiAdapter.onPageShown();
        RelativeLayout root = (RelativeLayout) emojiRoot.findViewById(R.id.emoji_container);
        Animation animationSlideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        root.startAnimation(animationSlideUp);
        ((StudioActivity) getActivity()).getToolbarController().hide();
    }

    /**
     * Selects at most one colour button. With colorMode at 8192 none is selected.
     */
    private void updateColorButtons() {

        brightnessButton.setSelected(colorMode == 8193);
        contrastButton.setSelected(colorMode == 8194);
        exposureButton.setSelected(colorMode == 8195);
        hueButton.setSelected(colorMode == 8196);
        saturationButton.setSelected(colorMode == 8197);
        whiteBalanceButton.setSelected(colorMode == 8198);
    }

    /**
     * The control bar uses the gray background while a sub-menu is open and the normal one
     * otherwise.
     */
    final void updateControlBarBackground() {
        if (controlBar != null) {
            controlBar.setBackgroundResource(subMenuShown ? R.drawable.control_bar_gray_bg : R.drawable.control_bar_bg);
        }
    }

    /**
     * Rebuilds the decoration list over the sticker view's own sticker list on each call, so list
     * rows and stickers are the same objects. The frame count sets the adapter's seekbar colour,
     * and updateDecorationList then sizes the menu to the sticker count.
     */
    final void initDecorationList() {
        ListView listDeco = (ListView) decoMenu.findViewById(R.id.list_deco);
        decoListAdapter = new DecoAdapter(getActivity(), stickerView.getStickList(), new InvalidateListener(this));
        stickerView.setOnStickDelListener(new StickerDeleteListener(this));
        decoListAdapter.setSeekbarColor(mediaItems.size());
        listDeco.setAdapter(decoListAdapter);
        listDeco.setOnScrollListener(new ScrollFocusListener(this));
        updateDecorationList();
    }

    /**
     * Sets the slider to the range 1..frame count in whole steps, with the upper thumb on the last
     * frame, so the range covers every frame; 20 frames give 1..20. Nothing happens before the
     * slider or the list exists.
     */
    final void resetDrawingRange() {
        if (drawingSeekbar != null && mediaItems != null) {
            drawingSeekbar.setMinValue(1.0f)
                    .setMaxValue(mediaItems.size())
                    .setStep(1.0f)
                    .setMaxStartValue(mediaItems.size())
                    .apply();
        }
    }

    /**
     * Same reset as the drawing range, for the effect slider.
     */
    final void resetEffectRange() {
        if (effectSeekbar != null && mediaItems != null) {
            effectSeekbar.setMinValue(1.0f)
                    .setMaxValue(mediaItems.size())
                    .setStep(1.0f)
                    .setMaxStartValue(mediaItems.size())
                    .apply();
        }
    }

    /**
     * Same reset, for the eraser slider.
     */
    final void resetEraserRange() {
        if (eraserSeekbar != null && mediaItems != null) {
            eraserSeekbar.setMinValue(1.0f)
                    .setMaxValue(mediaItems.size())
                    .setStep(1.0f)
                    .setMaxStartValue(mediaItems.size())
                    .apply();
        }
    }

    /**
     * Same reset, for the border slider.
     */
    final void resetFrameRange() {
        if (frameSeekbar != null && mediaItems != null) {
            frameSeekbar.setMinValue(1.0f)
                    .setMaxValue(mediaItems.size())
                    .setStep(1.0f)
                    .setMaxStartValue(mediaItems.size())
                    .apply();
        }
    }

    /**
     * Renders the current frame, with any overlays that cover it, at the preview surface's aspect
     * ratio for the crop screen. It computes a pixel budget, draws the source fitted and centred,
     * adds the overlays, and finally cuts off the empty bars around the fitted image.
     */
    private Bitmap createPreviewBitmap(ImageDocument item) {
        int surfaceWidth = animateWidget.getSurfaceWidth();
        int surfaceHeight = animateWidget.getSurfaceHeight();
        int maxArea = AppUtils.maxImageArea;
        // The budget is maxImageArea, or 250000 when that is below 500, times 1.25; 1000000
        // becomes 1250000. AppUtils.computeScale turns it into a scale for the surface size, and
        // width and height are the surface size times that scale.
        float scale = AppUtils.computeScale(surfaceWidth, surfaceHeight,
                (int) ((maxArea < 500 ? 250000 : maxArea) * 1.25F));
        int width = (int) (surfaceWidth * scale);
        int height = (int) (surfaceHeight * scale);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        Bitmap source = AppUtils.loadBitmap(item);
        Matrix matrix = new Matrix();
        // fittedRect records where the source lands inside the canvas, and it sizes the result at
        // the end.
        RectF sourceRect = new RectF(0.0F, 0.0F, source.getWidth(), source.getHeight());
        RectF targetRect = new RectF(0.0F, 0.0F, width, height);
        RectF fittedRect = new RectF();
        // With a 1000x800 canvas and a 1000x500 source, the scale is 1 and fittedRect becomes (0,
        // 150, 1000, 650).
        matrix.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.CENTER);
        matrix.mapRect(fittedRect, sourceRect);
        canvas.drawBitmap(source, matrix, paint);
        // The source is recycled as soon as it has been drawn, to keep only one full-size bitmap
        // alive.
        AppUtils.recycleBitmap(source);
        int currentIndex = animateWidget.getCurrentIndex();
        // Overlay the eraser and drawing layers when they cover the current frame
        if (currentIndex >= animateWidget.getStartRemoveBgId() && currentIndex <= animateWidget.getEndRemoveBgId()) {
            // The eraser layer is drawn first so the drawing layer sits above it. Both are fitted
            // to the whole canvas, not to fittedRect.
            Bitmap overlay = AppUtils.loadBitmap(animateWidget.getRemoveBgBitmapInfo());
            if (overlay != null && !overlay.isRecycled()) {
                matrix.reset();
                matrix.setRectToRect(new RectF(0.0F, 0.0F, overlay.getWidth(), overlay.getHeight()), targetRect,
                        Matrix.ScaleToFit.CENTER);
                canvas.drawBitmap(overlay, matrix, paint);
                AppUtils.recycleBitmap(overlay);
            }
        }
        if (currentIndex >= animateWidget.getStartDrawingId() && currentIndex <= animateWidget.getEndDrawingId()) {
            Bitmap overlay = AppUtils.loadBitmap(animateWidget.getDrawingBitmapInfo());
            if (overlay != null && !overlay.isRecycled()) {
                matrix.reset();
                matrix.setRectToRect(new RectF(0.0F, 0.0F, overlay.getWidth(), overlay.getHeight()), targetRect,
                        Matrix.ScaleToFit.CENTER);
                canvas.drawBitmap(overlay, matrix, paint);
                AppUtils.recycleBitmap(overlay);
            }
        }
        // Detaching the canvas lets the working bitmap be recycled below.
        canvas.setBitmap(null);
        // The result is only as large as fittedRect. Drawing the whole canvas centred on it gives
        // the offset ((1000 - 1000) / 2, (500 - 800) / 2) = (0, -150) in the example, which cuts
        // away the empty bands above and below.
        Bitmap result = Bitmap.createBitmap((int) fittedRect.width(), (int) fittedRect.height(), Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(result);
        resultCanvas.drawBitmap(bitmap, (int) ((result.getWidth() - bitmap.getWidth()) / 2.0F),
                (int) ((result.getHeight() - bitmap.getHeight()) / 2.0F), paint);
        AppUtils.recycleBitmap(bitmap);
        resultCanvas.setBitmap(null);
        return result;
    }

    /**
     * Appends placeholder items for the new input and starts the loader. Every branch caps the
     * total at AppUtils.maxFrames. With a cap of 100, 90 existing items and a 20-frame GIF, only
     * 10 are added and a toast reports the limit.
     */
    void addItems(int inputType, long startTrim, long endTrim) {
        // Does nothing once onDestroyView has cleared the list.
        if (mediaItems == null) {
            return;
        }
        int size = mediaItems.size();
        // Each item key is this time plus the item's offset in the batch, so keys differ within
        // one call.
        long currentTimeMillis = System.currentTimeMillis();
        // GIF input: the file is opened with GifDrawable only to count its frames, and every
        // placeholder shares the GIF's URI.
        if (inputType == 4361) {
            try {
                GifDrawable gifDrawable = new GifDrawable(AppUtils.getPathFromUri(getActivity(), selectedUris.get(0)));
                if (gifDrawable.getNumberOfFrames() <= 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.unsupported_files), Toast.LENGTH_LONG).show();
                    return;
                }
                // For the first input only, the speed slider takes the average frame delay divided
                // by 10. A 1000 ms GIF of 10 frames gives 100 ms and progress 10. Errors in this
                // step are ignored.
                if (size == 0) {
                    try {
                        int frameDuration = gifDrawable.getDuration() / gifDrawable.getNumberOfFrames();
                        speedSeekbar.setProgress(frameDuration / 10);
                    } catch (Exception e) {
                    }
                }
                // count is the room left under maxFrames when the GIF does not fit, and all of its
                // frames when it does.
                int total = gifDrawable.getNumberOfFrames() + size;
                int count;
                if (total > AppUtils.maxFrames) {
                    count = AppUtils.maxFrames - size;
                } else {
                    count = gifDrawable.getNumberOfFrames();
                }
                if (total > AppUtils.maxFrames) {
                    String message = getResources().getString(R.string.unable_to_add_maximum_number_of_items_n_reached, AppUtils.maxFrames);
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
                // The loader reset comes before the space check, because hasEnoughSpace reads
                // mediaController.getGeneration().
                mediaController.reset(count);
                // Only the frame count was needed, so the drawable is recycled before any loading.
                gifDrawable.recycle();
                // When space runs out, hasEnoughSpace has already left the screen. No items are
                // added and the loader is not started.
                if (!hasEnoughSpace()) {
                    return;
                }
                for (int i = 0; i < count; i++) {
                    ImageDocument item = new ImageDocument(selectedUris.get(0));
                    item.setKey(i + currentTimeMillis);
                    mediaItems.add(item);
                }
                // One load call covers the whole GIF and fills slots from index size onward.
                mediaController.load(selectedUris.get(0), size, 4361);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (inputType == 4359) {
            int total = selectedUris.size() + size;
            int count;
            if (total > AppUtils.maxFrames) {
                count = AppUtils.maxFrames - size;
            } else {
                count = selectedUris.size();
            }
            mediaController.reset(count);
            if (!hasEnoughSpace()) {
                return;
            }
            for (int i = 0; i < count; i++) {
                ImageDocument item = new ImageDocument(selectedUris.get(i));
                item.setKey(i + currentTimeMillis);
                mediaItems.add(item);
                mediaController.load(item.getUri(), size + i, 4359);
            }
        } else if (inputType == 4360) {
            int total = selectedUris.size() + size;
            int count;
            if (total > AppUtils.maxFrames) {
                count = AppUtils.maxFrames - size;
            } else {
                count = selectedUris.size();
            }
            // insertedCount grows before the space check, so it counts the batch even if the space
            // check stops it.
            insertedCount += count;
            mediaController.reset(count);
            if (!hasEnoughSpace()) {
                return;
            }
            for (int i = 0; i < count; i++) {
                ImageDocument item = new ImageDocument(selectedUris.get(i));
                item.setKey(i + currentTimeMillis);
                mediaItems.add(item);
                mediaController.load(item.getUri(), size + i, 4360);
            }
        } else if (inputType == 4372) {
            int count = AppUtils.maxFrames;
            long length = endTrim - startTrim;
            // Keep at least 15 time units between extracted frames
            if ((int) ((float) length / count) < 15L) {
                count = (int) (length / 15L);
            }
            mediaController.reset(count);
            for (int i = 0; i < count; i++) {
                ImageDocument item = new ImageDocument(selectedUris.get(0));
                item.setKey(i + currentTimeMillis);
                mediaItems.add(item);
            }
            // One call extracts the frames across startTrim..endTrim into the slots from index
            // size.
            mediaController.loadVideoFrames(selectedUris.get(0), size, 4372, startTrim, endTrim);
        }
        // Starts the loader for the batch queued above. The early returns skip this call.
        mediaController.start();
    }

    /**
     * Maps the crop rect of the source item onto the target item.
     */
    private void mapCropRect(ImageDocument source, ImageDocument target) {
        // Crop rects are fractions 0..1 of their image. The source crop is turned into source
        // pixels, moved through the fit-centre mapping into target pixels, and turned back into
        // fractions of the target. With source 1000x500 and target 500x500 the mapping has scale
        // 0.5 and y offset 125, so crop (0.1, 0, 0.9, 1) becomes (100, 0, 900, 500), then (50,
        // 125, 450, 375), then (0.1, 0.25, 0.9, 0.75).
        RectF sourceRect = new RectF(0.0F, 0.0F, source.getWidth(), source.getHeight());
        RectF targetRect = new RectF(0.0F, 0.0F, target.getWidth(), target.getHeight());
        Matrix matrix = new Matrix();
        matrix.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.CENTER);
        float left = source.getCropRect().left * source.getWidth();
        float top = source.getCropRect().top * source.getHeight();
        float right = source.getCropRect().right * source.getWidth();
        float bottom = source.getCropRect().bottom * source.getHeight();
        RectF cropRect = new RectF(left, top, right, bottom);
        matrix.mapRect(cropRect);
        target.setCropRect(cropRect.left / target.getWidth(), cropRect.top / target.getHeight(),
                cropRect.right / target.getWidth(), cropRect.bottom / target.getHeight());
    }

    /**
     * Leaves the editor for the previous fragment and passes the activity's spinner index as
     * current_screen. It restores the overlay and closes the progress dialog first. The flag is
     * not read.
     */
    void returnToPreviousScreen(boolean unused) {
        ((StudioActivity) getActivity()).setOverlayVisible(true);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("current_screen", ((StudioActivity) getActivity()).getSpinnerIndex());
        ((StudioActivity) getActivity()).showFragment(((StudioActivity) getActivity()).getPreviousFragmentIndex(), bundle);
        ((StudioActivity) getActivity()).setState(0, false);
    }

    private void showControlBar(boolean show, boolean animate) {
        // Returns when the bar is already in the requested state. Only VISIBLE and GONE are
        // compared.
        if (controlBar.getVisibility() == View.VISIBLE && show || controlBar.getVisibility() == View.GONE && !show) {
            return;
        }
        updateControlBarBackground();
        Animation animation;
        if (show) {
            // Showing hides the divider, refreshes the bar with the 1-based current frame and the
            // frame count, and scales the bar up from its bottom edge.
            controlBar.setVisibility(View.VISIBLE);
            if (getView() != null) {
                View divider = getView().findViewById(R.id.divider);
                if (divider != null) {
                    divider.setVisibility(View.GONE);
                }
            }
            updateControlBar(animateWidget.getCurrentIndex() + 1, animateWidget.getEndIdx() + 1);
            // Scales Y from 0 to 1 about the bottom centre, so the bar grows upward.
            animation = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 1.0F);
            animation.setDuration(getResources().getInteger(R.integer.short_animation_open));
        } else {
            // Stays visible while animating; the listener hides it afterwards
            controlBar.setVisibility(View.VISIBLE);
            // The reverse scale, from 1 to 0 about the bottom centre.
            animation = new ScaleAnimation(1.0F, 1.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 1.0F);
            animation.setDuration(getResources().getInteger(R.integer.short_animation_open));
            animation.setAnimationListener(new EditorDividerAnimationListener(this));
        }
        controlBar.startAnimation(animation);
    }

    /**
     * While playing, both the control bar and the play button are hidden. When paused, the bar
     * shows and the button shows the play icon.
     */
    final void updatePlayState(boolean playing, boolean animate) {
        showControlBar(!playing, animate);
        if (playing) {
            controlButton.setVisibility(View.GONE);
        } else {
            controlButton.setImageResource(R.drawable.ic_play);
            controlButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the trim slider span the whole clip, with each frame worth 1000 value units over
     * timelineWidth pixels. 11 frames give the range 0..10000 with the right thumb at the last
     * frame's x. It then rebuilds the timeline thumbnails, gives the widget the full index range
     * and shows frame 1 of N.
     */
    final void resetTrim() {
        if (trimSeekbar != null && mediaItems != null) {
            trimSeekbar.setMaxValue((long) ((mediaItems.size() - 1) * 1000), (long) timelineWidth);
            trimSeekbar.setThumbValue(0, 0f);
            trimSeekbar.setThumbValue(1, (float) indexToPosition(mediaItems.size() - 1));
            trimSeekbar.initThumbs();
            trimSeekbar.setRange(0L, (mediaItems.size() - 1) * 1000);

            loadTimeline();

            animateWidget.setRange(0, mediaItems.size() - 1);
            totalCountText.setText(String.valueOf(mediaItems.size()));
            currentCountText.setText(String.valueOf(1));
        }
    }

    /**
     * Fills the timeline with a fixed number of thumbnails: 15 on screens of 599dp smallest width
     * or more and 10 otherwise, each timelineWidth / count pixels wide.
     */
    private void loadTimeline() {
        if (timeLine != null) {
            timeLine.removeAllViews();
            int count = 0;

            int tabletSize = getResources().getConfiguration().smallestScreenWidthDp;

            boolean isTablet = (tabletSize >= 599);
            count = isTablet ? 15 : 10;
            int thumbWidth = (timelineWidth) / count;
            for (int i = 0; i < count; i++) {
                // Thumb i shows item floor(size / count * i). 25 frames and 10 thumbs show items
                // 0, 2, 5, 7, 10, 12, 15, 17, 20, 22. 4 frames repeat items as 0, 0, 0, 1, 1, 2,
                // 2, 2, 3, 3.
                ImageDocument item = mediaItems.get((int) ((float) mediaItems.size() / (float) count * i));
                String path = (item != null) ? item.getPreviewPath() : null;
                ImageView thumb = new CustomImageView(getActivity());
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                com.bumptech.glide.BitmapTypeRequest builder = com.bumptech.glide.Glide.with(getActivity())
                        .load(path)
                        .asBitmap();
                builder.placeholder(R.drawable.empty_item_bg);
                // Thumbnails skip Glide's memory cache and keep the transformed result on disk.
                // They show a placeholder while loading and an error icon on failure.
                builder.skipMemoryCache(true);
                builder.error(R.drawable.ic_error_outline_white);
                builder.diskCacheStrategy(DiskCacheStrategy.RESULT);
                builder.crossFade(75);
                builder.dontTransform();
                builder.centerCrop();
                builder.priority(com.bumptech.glide.Priority.NORMAL);
                // Loads at the grid column width in both directions, whatever the thumb's own
                // size.
                builder.override(AppUtils.gridColumnWidth, AppUtils.gridColumnWidth);
                builder.into(thumb);

                timeLine.addView(thumb, new LinearLayout.LayoutParams(thumbWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * @return is enough space
     */
    private boolean hasEnoughSpace() {
        // The required bytes are the loader's generation times maxImageArea times 2.25, checked
        // against the work directory.
        final long orgSize = (long) (mediaController.getGeneration() * AppUtils.maxImageArea * 2.25f);
        if (!AppUtils.hasEnoughSpace(FileHandler.workDir, orgSize)) {
            // Without enough space, the editor is left before the toast is shown, and the caller
            // stops adding items.
            returnToPreviousScreen(false);
            Toast.makeText(getActivity(), getActivity().getString(R.string.Not_enough_space_in_device_storage_delete_some_files_and_try_again), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Closes every sub-menu, deselects every bottom button, shows the toolbar and clears
     * subMenuShown. It does not resize mainBottomContainer; callers that collapse the container
     * animate it themselves.
     */
    final void hideSubMenus() {
        if (mainBottomContainer != null) {
            for (int i = 0; i < mainBottomContainer.getChildCount(); i++) {
                View child = mainBottomContainer.getChildAt(i);
                if (child != null) {
                    child.setSelected(false);
                }
            }
        }

        ((StudioActivity) getActivity()).getToolbarController().show();

        if (mainButtons != null)
            mainButtons.setVisibility(View.VISIBLE);

        if (speedMenu != null)
            speedMenu.setVisibility(View.GONE);

        if (directionMenu != null)
            directionMenu.setVisibility(View.GONE);

        if (decoMenu != null)
            decoMenu.setVisibility(View.GONE);

        if (effectMenu != null)
            effectMenu.setVisibility(View.GONE);

        if (frameMenu != null)
            frameMenu.setVisibility(View.GONE);

        if (editSubMenu != null)
            editSubMenu.setVisibility(View.GONE);

        if (trimMenu != null)
            trimMenu.setVisibility(View.GONE);

        if (colorMenu != null)
            colorMenu.setVisibility(View.GONE);

        if (drawingMenu != null)
            drawingMenu.setVisibility(View.GONE);

        if (adjustMenu != null)
            adjustMenu.setVisibility(View.GONE);

        if (eraserMenu != null)
            eraserMenu.setVisibility(View.GONE);

        if (manageMenu != null)
            manageMenu.setVisibility(View.GONE);

        subMenuShown = false;
    }

    // The export has ended (ProgressHideAfterEdit): the save action that save() disabled works again.
    @Override
    public void onEditFinished() {
        ((StudioActivity) getActivity()).setMenuItemEnabled(R.id.action_save, true);
    }

    /**
     * Starts an export. The save action is disabled at once and enabled again by onEditFinished or
     * by the low-space path below.
     */
    final void save() {
        ((StudioActivity) getActivity()).setMenuItemEnabled(R.id.action_save, false);

        // Playback stops first, even when a save is already under way.
        pausePlayback();

        if (isSaving) {
            return;
        }

        // An open emoji panel is closed; otherwise an open text panel is closed.
        if (emojiVisible) {
            hideEmojiPanel();
        } else if (addTextVisible) {
            hideAddText();
        }

        float percent = 1.0f;
        if (AppUtils.resolutionLimit * 78643200L > 600L) {
            percent = 1.5f;
        }
        // The export needs about one frame-sized area per item, times 1 or 1.5.
        final long orgSize = (long) (mediaItems.size() * AppUtils.maxImageArea * percent);
        // The check uses the save path, not the work directory. When space runs short, the save
        // action comes back and the editor closes.
        if (!AppUtils.hasEnoughSpace(AppUtils.savePath, orgSize)) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.Not_enough_space_in_device_storage_delete_some_files_and_try_again), Toast.LENGTH_LONG).show();
            ((StudioActivity) getActivity()).setMenuItemEnabled(R.id.action_save, true);
            closeEditor();
            return;
        }

        // Output size fitted to the frames and the preview surface, with index 0 as width and
        // index 1 as height.
        final int[] limitSize = AppUtils.computeFitSize(mediaItems, animateWidget.getSurfaceWidth(), animateWidget.getSurfaceHeight());

        // Output sizes of exactly 500 or 498 are shifted by two pixels
        if (limitSize[0] == 500) {
            limitSize[0] += 2;
        }

        if (limitSize[1] == 500) {
            limitSize[1] += 2;
        }

        if (limitSize[0] == 498) {
            limitSize[0] -= 2;
        }

        if (limitSize[1] == 498) {
            limitSize[1] -= 2;
        }

        // Direction as an int: INCREASE gives 1, DECREASE gives -1, and LOOP or any other value
        // stays 0.
        int reverse = 0;
        if (animateWidget.getDirection() == GLAnimateWidget.Direction.INCREASE) {
            reverse = 1; /* FORWARD */
        } else if (animateWidget.getDirection() == GLAnimateWidget.Direction.DECREASE) {
            reverse = -1; /* REVERSED */
        }

        // The drawing and eraser layers are rendered with their crop, flips and rotation applied,
        // to match the frames.
        Bitmap drawBitmap = AppUtils.renderBitmapWithCrop(animateWidget.getDrawingBitmapInfo(), true);
        Bitmap eraserBitmap = AppUtils.renderBitmapWithCrop(animateWidget.getRemoveBgBitmapInfo(), true);
        // The export frees what it is given, so the border goes as a copy and the editor keeps its own.
        Bitmap borderBitmap = animateWidget.getFrameBitmap() != null ? animateWidget.getFrameBitmap().copy(Bitmap.Config.ARGB_8888, true) : null;

        if (stickerView != null) {
            stickerView.setFrameStutas(true);
        }

        // The order of the array is fixed: brightness, contrast, exposure, hue, saturation and
        // white balance at indexes 0 to 5.
        float[] colorAdjust = new float[6];
        colorAdjust[0] = animateWidget.getBrightnessRealValue();
        colorAdjust[1] = animateWidget.getContrastRealValue();
        colorAdjust[2] = animateWidget.getExposureRealValue();
        colorAdjust[3] = animateWidget.getHueRealValue();
        colorAdjust[4] = animateWidget.getSaturationRealValue();
        colorAdjust[5] = animateWidget.getWhiteBalanceRealValue();

        // Passes the trim indexes, the overlay bitmaps and their four ranges, the fitted size, the
        // speed progress, the direction and the colour values. The last argument is true when
        // items of the 4360 type make up more than 45% of the frames; 50 of 100 gives 0.5 and
        // true.
        dialogController.showSaveDialog(new SaveDialogClickListener(this), mediaItems, animateWidget.getStartIdx(), animateWidget.getEndIdx(), null,
                borderBitmap, drawBitmap, eraserBitmap, getFrameRange(), getEffectRange(), getDrawingRange(), getRemoveBgRange(), mediaItems, limitSize[0], limitSize[1], speedSeekbar.getProgress(), reverse, colorAdjust, ((float) insertedCount / mediaItems.size()) > 0.45f);
    }

    /**
     * Index of the first checked filter, or 0 when none is checked.
     */
    private int getSelectedEffectPosition() {
        for (int i = 0; i < effectItems.size(); i++) {
            EffectItem item = effectItems.get(i);
            if (item.isChecked()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Index of the first selected border, or 0 when none is selected.
     */
    private int getSelectedFramePosition() {
        for (int i = 0; i < frameItems.size(); i++) {
            SelectablePosition item = frameItems.get(i);
            if (item.isSelected()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Each range getter returns the widget's start index in x and its end index in y.
     */
    private Point getDrawingRange() {
        return new Point(animateWidget.getStartDrawingId(), animateWidget.getEndDrawingId());
    }

    private Point getEffectRange() {
        return new Point(animateWidget.getStartEffectIdx(), animateWidget.getEndEffectIdx());
    }

    private Point getFrameRange() {
        return new Point(animateWidget.getStartFrameIdx(), animateWidget.getEndFrameIdx());
    }

    private Point getRemoveBgRange() {
        return new Point(animateWidget.getStartRemoveBgId(), animateWidget.getEndRemoveBgId());
    }

    /**
     * Shows the toolbar, then slides the text panel down. AdapterResetAnimationListener gets the
     * slide animation's events.
     */
    private void hideAddText() {
        ((StudioActivity) getActivity()).getToolbarController().show();
        RelativeLayout root = (RelativeLayout) addTextRoot.findViewById(R.id.add_text_container);
        Animation animationSlideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        animationSlideDown.setAnimationListener(new AdapterResetAnimationListener(this));
        root.startAnimation(animationSlideDown);
    }

    /**
     * Shows the toolbar, then slides the emoji panel down. PagerResetAnimationListener gets the
     * animation's events.
     */
    final void hideEmojiPanel() {
        ((StudioActivity) getActivity()).getToolbarController().show();
        RelativeLayout root = (RelativeLayout) emojiRoot.findViewById(R.id.emoji_container);
        Animation animationSlideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        animationSlideDown.setAnimationListener(new PagerResetAnimationListener(this));
        root.startAnimation(animationSlideDown);
    }

    /**
     * The pager adapter shares textInput with the panel and reports through TextInfoListener.
     * Three offscreen pages are kept on each side, and only the first tab gets an icon.
     */
    private void initAddTextPanel() {
        RelativeLayout input_root = (RelativeLayout) addTextRoot.findViewById(R.id.add_text_container);
        addTextPager = (ViewPager) input_root.findViewById(R.id.add_text_viewpager);
        textInput = (EditText) addTextRoot.findViewById(R.id.input_edittext);
        addTextAdapter = new AddTextPagerAdapter(getActivity(), new TextInfoListener(this), textInput);
        addTextPager.setAdapter(addTextAdapter);
        addTextPager.setOffscreenPageLimit(3);

        TabLayout tabLayout = (TabLayout) input_root.findViewById(R.id.add_text_tab_layout);
        tabLayout.setupWithViewPager(addTextPager);
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_recent);

        addTextPager.addOnPageChangeListener(new KeyboardHideOnPageListener(this));
    }

    /**
     * Builds the hamburger boom menu with GIF, images and video rows, plus a camera row unless
     * AppUtils.isAlwaysFinishActivities is true. The HAM_3 or HAM_4 place enums come from the same
     * test, so the enum matches the number of builders added.
     */
    private void initBoomMenu() {
        boomButton.setButtonEnum(com.nightonke.boommenu.ButtonEnum.Ham);
        Resources r = getResources();
        final int topBarHeight = r.getDimensionPixelSize(R.dimen.boom_button_size);
        final int shadowRadius = getResources().getDimensionPixelSize(R.dimen.boom_shadow_radius);
        // Boom buttons are 90% of the boom button size.
        final int buttonSize = (int) (topBarHeight * 0.9);
        boomButton.setButtonRadius(buttonSize);
        final int pieceColor = getResources().getColor(R.color.boom_color);
        final int pieceHighlightedColor = getResources().getColor(R.color.md_indigo_A400);

        if (AppUtils.isAlwaysFinishActivities(getActivity())) {
            boomButton.setPiecePlaceEnum(com.nightonke.boommenu.Piece.PiecePlaceEnum.HAM_3);
            boomButton.setButtonPlaceEnum(com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum.HAM_3);
        } else {
            boomButton.setPiecePlaceEnum(com.nightonke.boommenu.Piece.PiecePlaceEnum.HAM_4);
            boomButton.setButtonPlaceEnum(com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum.HAM_4);
        }

        boomButton.addBuilder(createHamButton(getString(R.string.setting_gif), R.drawable.ic_gif, pieceColor, pieceHighlightedColor));
        boomButton.addBuilder(createHamButton(getString(R.string.images), R.drawable.ic_image, pieceColor, pieceHighlightedColor));
        boomButton.addBuilder(createHamButton(getString(R.string.video), R.drawable.ic_video, pieceColor, pieceHighlightedColor));

        if (!AppUtils.isAlwaysFinishActivities(getActivity())) {
            boomButton.addBuilder(createHamButton(getString(R.string.camera), R.drawable.ic_camera, pieceColor, pieceHighlightedColor));
        }

        boomButton.setNormalColor(pieceColor);
        boomButton.setHighlightedColor(pieceHighlightedColor);
        // Hiding starts without delay and lasts 250 ms.
        boomButton.setHideDelay(0L);
        boomButton.setHideDuration(250L);
        boomButton.setShadowRadius(shadowRadius);
        boomButton.setOnBoomListener(new BoomButtonListener(this));
    }

    /**
     * Builds one hamburger row. The icon is 75% of the boom icon size, centred vertically in the
     * text height. The row width is the shorter screen side times boom_width_ratio_x10 / 10, for
     * example 1080 * 0.8 = 864px for a ratio value of 8.
     */
    private com.nightonke.boommenu.BoomButtons.HamButton.Builder createHamButton(String text, int imageResource, int normalColor, int highlightedColor) {
        Resources r = getResources();
        int iconWidth = (int) (r.getDimensionPixelSize(R.dimen.boom_icon_size) * 0.75F);
        int textHeight = r.getDimensionPixelSize(R.dimen.boom_text_height);
        int iconMargin = (textHeight - iconWidth) / 2;
        Rect iconRect = new Rect(iconMargin, iconMargin, iconMargin + iconWidth, iconMargin + iconWidth);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Takes the shorter screen side, so the rows fit in landscape as well.
        if (screenWidth >= screenHeight) {
            screenWidth = screenHeight;
        }

        float widthRatio = r.getInteger(R.integer.boom_width_ratio_x10) / 10.0F;
        int width = (int) (screenWidth * widthRatio);
        // Text starts two icon widths from the left edge and fills the rest of the row.
        Rect textRect = new Rect(iconWidth * 2, 0, width, textHeight);
        com.nightonke.boommenu.BoomButtons.HamButton.Builder button = new com.nightonke.boommenu.BoomButtons.HamButton.Builder();
        button.normalImageRes(imageResource);
        button.normalText(text);
        button.normalColor(normalColor);
        button.highlightedColor(highlightedColor);
        button.maxLines(1);
        Typeface typeface = Typeface.create("sans-serif-regular", Typeface.NORMAL);
        button.typeface(typeface);
        button.buttonHeight(textHeight);
        button.buttonWidth(width);
        button.textGravity(Gravity.CENTER | Gravity.LEFT);
        button.textRect(textRect);
        // The text size is 90% of the boom_text_size value.
        button.textSize((int) (r.getInteger(R.integer.boom_text_size) * 0.9F));
        button.imageRect(iconRect);
        button.buttonCornerRadius(0);
        return button;
    }

    /**
     * Sizes the bottom buttons from the screen width in dp. At 990dp and up, twelve fit per screen
     * width and the scroll indicator is hidden. Below that, the pixel width is divided by 7.5, 6.5
     * or 4.5 for screens of 768dp, 599dp or less.
     */
    private void initMainButtons() {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int screenWidthDp = getResources().getConfiguration().screenWidthDp;
        int buttonWidth;
        if (screenWidthDp >= 990) {
            buttonWidth = (int) (widthPixels / 12.0F);
            mainButtonScroll.setIndicatorVisible(false, widthPixels);
        } else {
            float divider;
            if (screenWidthDp >= 768) {
                divider = 7.5F;
            } else if (screenWidthDp >= 599) {
                divider = 6.5F;
            } else {
                divider = 4.5F;
            }
            buttonWidth = (int) ((float) widthPixels / divider);
            // The indicator gets the overflow of twelve buttons past the screen. A 1080px phone
            // gives 1080 / 4.5 = 240px buttons and 240 * 12 - 1080 = 1800px.
            mainButtonScroll.setIndicatorVisible(true, buttonWidth * 12 - widthPixels);
        }
        mainButtonScroll.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Every child of the bottom container gets the same width.
        for (int i = 0; i < mainBottomContainer.getChildCount(); i++) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainBottomContainer.getChildAt(i).getLayoutParams();
            layoutParams.width = buttonWidth;
            mainBottomContainer.getChildAt(i).setLayoutParams(layoutParams);
        }
    }

    private void initColorMenu() {
        if (colorMenu != null) {
            colorNameText = (TextView) colorMenu.findViewById(R.id.color_name);
            colorControlBar = (RelativeLayout) colorMenu.findViewById(R.id.color_controlbar);
            colorContainer = (LinearLayout) colorMenu.findViewById(R.id.color_main_containter);
            // Same tablet padding rule as the speed menu, 12.5% of the screen width on each side.
            if (getResources().getConfiguration().smallestScreenWidthDp >= 599) {
                int padding = (int) (getResources().getDisplayMetrics().widthPixels * 0.125F);
                colorControlBar.setPadding(padding, 0, padding, 0);
            } else {
                colorControlBar.setPadding(0, 0, 0, 0);
            }
            brightnessButton = (FrameLayout) colorMenu.findViewById(R.id.bottom_color_brightness);
            contrastButton = (FrameLayout) colorMenu.findViewById(R.id.bottom_color_contrast);
            exposureButton = (FrameLayout) colorMenu.findViewById(R.id.bottom_color_exposure);
            hueButton = (FrameLayout) colorMenu.findViewById(R.id.bottom_color_hue);
            saturationButton = (FrameLayout) colorMenu.findViewById(R.id.bottom_color_saturation);
            whiteBalanceButton = (FrameLayout) colorMenu.findViewById(R.id.bottom_color_white_b);
            colorSeekbar = (DiscreteSeekBar) colorMenu.findViewById(R.id.color_seekbar);
            // Colour slider changes go to AdjustmentSeekListener.
            colorSeekbar.setOnProgressChangeListener(new AdjustmentSeekListener(this));
        }
    }

    /**
     * Returns null when the sticker view is missing; otherwise the sticker view draws its
     * thumbnail at the given size and alpha.
     */
    public Bitmap getStickerImage(int width, int height, int alpha) {
        if (stickerView == null) {
            return null;
        }
        return stickerView.createThumbnail(width, height, alpha);
    }

    /**
     * Hides the toolbar, then leaves through returnToPreviousScreen.
     */
    public void closeEditor() {
        ((StudioActivity) getActivity()).getToolbarController().hide();
        returnToPreviousScreen(true);
    }

    /**
     * Progress is truncated to a whole percent, so 42.7 shows as "42% " followed by the processing
     * text. Nothing happens when the dialog is hidden.
     */
    @Override
    public void onValueChanged(float progress) {
        if (progressDialog != null && progressDialog.isShowing()) {
            final String percent = String.valueOf((int) progress) + "% " + getResources().getString(R.string.processing);
            progressDialog.setProgressText(percent);
        }
    }

    /**
     * Selects exactly one direction button. Any direction other than INCREASE or DECREASE selects
     * loop.
     */
    public void updateDirectionButtons(GLAnimateWidget.Direction direction) {
        if (direction == GLAnimateWidget.Direction.INCREASE) {
            forwardButton.setSelected(true);
            backwardButton.setSelected(false);
            loopButton.setSelected(false);
        } else if (direction == GLAnimateWidget.Direction.DECREASE) {
            forwardButton.setSelected(false);
            backwardButton.setSelected(true);
            loopButton.setSelected(false);
        } else {
            forwardButton.setSelected(false);
            backwardButton.setSelected(false);
            loopButton.setSelected(true);
        }
    }

    /**
     * Called when a load batch ends, with the indexes that failed. Failed items are removed, and
     * then the trim, every range, the widget, the grid, the control bar and the decoration list
     * are rebuilt for the new count.
     */
    @Override
    public void onFailed(ArrayList<Integer> failedIdx) {
        AppUtils.logMessage("TAG", "onDecodeCompleted");
        failedIndexes = failedIdx;
        if (!failedIndexes.isEmpty()) {
            // Sorting and then removing from the highest index down keeps lower indexes valid.
            // Failures [1, 3] on a, b, c, d, e remove d and then b, leaving a, c, e.
            Collections.sort(failedIndexes);
            for (int i = failedIndexes.size() - 1; i >= 0; i--) {
                Integer idx = failedIndexes.get(i);
                // intValue() makes this a removal by position; remove(Integer) would remove by
                // value.
                mediaItems.remove(idx.intValue());
            }
            // With no frames left the editor is left, but the toast still shows.
            if (mediaItems.size() <= 0) {
                returnToPreviousScreen(false);
            }
            Toast.makeText(getActivity(), getResources().getString(R.string.unsupported_files), Toast.LENGTH_LONG).show();
        }
        if (mediaItems.size() > 0) {
            resetTrim();
            resetEffectRange();
            resetFrameRange();
            resetDrawingRange();
            resetEraserRange();
            // Drawing is allowed only now that frames are loaded. setDirection re-applies the
            // current direction, and the frame delay is progress * 10 ms, so 10 gives 100 ms.
            if (animateWidget != null && mediaItems != null && speedSeekbar != null) {
                animateWidget.setAllowDraw(true);
                animateWidget.setDirection(animateWidget.getDirection());
                animateWidget.setDuration(speedSeekbar.getProgress() * 10);
                animateWidget.reloadFrames();
            }
            // The sticker draw rect is synced by posting to the sticker view, so it runs after the
            // pending layout.
            stickerView.post(new DrawRectSyncRunnable(this));
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
            // When the grid is open, its count label is refreshed after layout.
            if (editSubMenu.getVisibility() == View.VISIBLE) {
                editGrid.post(new ImageCountRunnable(this));
            }

            // Only the total changes; the current frame stays as it is.
            updateControlBar(-1, mediaItems.size());
            if (decoListAdapter != null) {
                decoListAdapter.setSeekbarColor(mediaItems.size());
            }
        }
        // The dialog is closed here only once firstFrameListener is null.
        if (firstFrameListener == null && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Always returns true, so the activity never handles back itself. While saving, the press is
     * swallowed. Otherwise the emoji panel, the text panel or the frame grid is closed, in that
     * order. With none of them open, playback pauses and the save question is asked.
     */
    @Override
    public boolean canHandleBack() {
        /* disable back button if isSaving*/
        if (isSaving) {
            return true;
        }

        /* hide emoji dialog if showing */
        if (emojiVisible) {
            hideEmojiPanel();
            return true;
        } else if (addTextVisible) {
            hideAddText();
            return true;
        } else if (editSubMenu.getVisibility() == View.VISIBLE) {
            // Closing the grid dismisses snackbars and slides the grid container down.
            // ToolbarHideAnimationListener gets the animation's events.
            SnackBarHelper.dismissAll(getActivity());
            Animation aniHide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            aniHide.setAnimationListener(new ToolbarHideAnimationListener(this));
            editSubMenu.findViewById(R.id.container).startAnimation(aniHide);
        } else {
            pausePlayback();
            ConfirmDialogListener confirmClickListener = new ConfirmDialogListener(this);
            DisableFeatureDialogListener negClickListener = new DisableFeatureDialogListener(this);

            String message = getResources().getString(R.string.save_question);
            // The confirm and negative buttons go to ConfirmDialogListener and
            // DisableFeatureDialogListener, and the built dialog is passed to
            // AppUtils.styleDialog.
            androidx.appcompat.app.AlertDialog alertDialog = dialogController.createConfirmDialog(message, confirmClickListener, negClickListener).create();
            AppUtils.styleDialog(getActivity(), alertDialog);
        }
        return true;
    }

    @Override
    public void refresh() {
        if (animateWidget != null) {
            animateWidget.redraw();
        }
    }

    /**
     * Returns NO_EFFECT once the widget has been released.
     */
    public FilterFactory.FilterType getEffectFilterType() {
        if (animateWidget == null) {
            return FilterFactory.FilterType.NO_EFFECT;
        }
        return animateWidget.getEffectFilterType();
    }

    /**
     * Resizes the decoration menu to the number of stickers.
     */
    public void updateDecorationList() {
        // Sizes the decoration menu to the sticker count. With no stickers, the top bar shrinks to
        // the bottom-bar height without a background, the list hides and the menu centres
        // vertically.
        ListView listDeco = (ListView) decoMenu.findViewById(R.id.list_deco);
        LinearLayout selector = (LinearLayout) decoMenu.findViewById(R.id.top_bar);
        LinearLayout menuLayout = (LinearLayout) decoMenu.findViewById(R.id.deco_main);
        LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) listDeco.getLayoutParams();
        LinearLayout.LayoutParams selectorParams = (LinearLayout.LayoutParams) selector.getLayoutParams();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) menuLayout.getLayoutParams();
        final int count = stickerView.getStickList().size();

        int singleHeight;

        decoMenu.setScrollbarFadingEnabled(true);

        if (count == 0) {
            int barHeight = getResources().getDimensionPixelSize(R.dimen.main_bottom_bar_height);
            selectorParams.height = barHeight;
            selector.setLayoutParams(selectorParams);
            selector.setBackgroundResource(0);
            listDeco.setVisibility(View.GONE);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            menuLayout.setLayoutParams(layoutParams);
            return;
        } else {
            // With stickers, the top bar is one row tall with the sub-menu background, and the
            // list shows.
            singleHeight = getResources().getDimensionPixelOffset(R.dimen.deco_item_height);
            selectorParams.height = singleHeight;
            selector.setBackgroundResource(R.drawable.decoration_sub_menu_bg);
            selector.setLayoutParams(selectorParams);
            listDeco.setVisibility(View.VISIBLE);
            layoutParams.gravity = 0;
            menuLayout.setLayoutParams(layoutParams);
        }

        // More than one sticker makes the list that many rows tall and keeps the scrollbar on; 3
        // stickers with 56px rows give 168px. One sticker keeps the list's current height.
        if (count > 1) {
            listParams.height = (count * singleHeight);
            decoMenu.setScrollbarFadingEnabled(false);
        }

        listDeco.setLayoutParams(listParams);
        // The list does not take focus, and its new size takes effect here.
        listDeco.setFocusable(false);
    }

    @Override
    public void onActionBarClick(View view) {
        // edit_cancel hides the keyboard and takes the back path. toolbar_cancel leaves without
        // the save question. toolbar_apply saves.
        switch (view.getId()) {
            case R.id.edit_cancel:
                AppUtils.hideKeyboard(getActivity());
                canHandleBack();
                break;
            case R.id.toolbar_cancel:
                ((StudioActivity) getActivity()).getToolbarController().hide();
                returnToPreviousScreen(false);
                break;
            case R.id.toolbar_apply:
                this.save();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only RESULT_OK results are applied. A cancelled crop only pauses playback and
            // redraws.
            if (resultCode == Activity.RESULT_OK) {
                // 4369 is handled before the null-Intent guard. From Lollipop on, the sticker
                // comes from pendingImagePath, which is scanned into the media store and then
                // cleared. Earlier versions read the path from the returned Uri.
                if (requestCode == 4369) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (pendingImagePath != null) {
                            AppUtils.scanMediaFile(getActivity(), pendingImagePath);
                            StickerLoadTask task = new StickerLoadTask(pendingImagePath);
                            task.execute();
                        }
                        pendingImagePath = null;
                    } else {
                        Uri uri = data.getData();
                        if (uri != null) {
                            StickerLoadTask task = new StickerLoadTask(ImageUtils.getFilePathFromUri(getActivity().getContentResolver(), uri));
                            task.execute();
                        }
                    }
                }
                // 4103, 4119 and 4370 may arrive without an Intent, because their results are read
                // from AppUtils or capturedVideoPath. Every other code needs data.
                if (data == null && requestCode != 4103 && requestCode != 4119 && requestCode != 4370) {
                    return;
                }
                // Crop result from the screen opened by adjust_edit. The same crop rect, flips and
                // rotation go to every frame.
                if (requestCode == 4097) {
                    float[] rects = data.getFloatArrayExtra("image_rect");
                    float left = rects[0];
                    float top = rects[1];
                    float right = rects[2];
                    float bottom = rects[3];

                    boolean flipV = data.getBooleanExtra("flip_v", false);
                    boolean flipH = data.getBooleanExtra("flip_h", false);
                    float degree = data.getFloatExtra("degree", 0);

                    for (ImageDocument item : mediaItems) {
                        item.setCropRect(left, top, right, bottom);
                        item.setFlipH(flipH);
                        item.setFlipV(flipV);
                        item.setRotation(degree);
                    }

                    // Sync the overlays with the new crop
                    ImageDocument drawingItem = animateWidget.getDrawingBitmapInfo();
                    // The overlays take the same flips and rotation, and their crop is remapped
                    // from the current frame through mapCropRect, which converts between the two
                    // image sizes.
                    if (drawingItem != null) {
                        drawingItem.setFlipH(flipH);
                        drawingItem.setFlipV(flipV);
                        drawingItem.setRotation(degree);
                        mapCropRect(mediaItems.get(animateWidget.getCurrentIndex()), drawingItem);
                    }
                    ImageDocument eraserItem = animateWidget.getRemoveBgBitmapInfo();
                    if (eraserItem != null) {
                        eraserItem.setFlipH(flipH);
                        eraserItem.setFlipV(flipV);
                        eraserItem.setRotation(degree);
                        mapCropRect(mediaItems.get(animateWidget.getCurrentIndex()), eraserItem);
                    }
                    // The frames are reloaded with the new geometry, and the stickers are
                    // realigned to the new draw rect.
                    animateWidget.reloadFrames();

                    stickerView.setDrawRect(animateWidget.getDrawRect());
                } else if (requestCode == 4119) {
                    // Eraser result from eraser_edit: the widget takes the document that
                    // AppUtils.getFirstItem holds at this moment.
                    animateWidget.setRemoveBgBitmap(AppUtils.getFirstItem());
                } else if (requestCode == 4368) {
                    // Image picker result, used by both the image and the GIF sticker pickers. The
                    // first URI becomes a sticker, loaded off the main thread, and selectedUris is
                    // replaced.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        selectedUris = bundle.getParcelableArrayList("selected_list");
                        StickerLoadTask task = new StickerLoadTask(ImageUtils.getFilePathFromUri(getActivity().getContentResolver(), selectedUris.get(0)));
                        task.execute();
                    }
                } else if (requestCode == 4370) {
                    ((StudioActivity) getActivity()).setOverlayVisible(true);
                    // A camera that wrote into the given output file may return no Intent or Uri, or
                    // the output's own Uri, which gives no path: the recording is capturedVideoPath.
                    Uri uri = data != null ? data.getData() : null;
                    String path = uri != null ? AppUtils.getPathFromUri(getActivity(), uri) : null;
                    if (path == null) path = AppUtils.capturedVideoPath;
                    boolean disableTrim = false;
                    // Trimming stays enabled for the captured video.
                    AppUtils.openTrimmer(getActivity(), this, path, disableTrim);
                    // ActivityUiResetRunnable runs 3.5 s later on this thread's looper.
                    new Handler().postDelayed(new ActivityUiResetRunnable(this), 3500L);
                } else if (requestCode == 4101) {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show(false);
                    }

                    // Adds picked images or a GIF at the end of the frame list. The input type
                    // comes from the result, and there is no trim range.
                    Bundle bundle = data.getExtras();

                    if (bundle != null) {
                        selectedUris = bundle.getParcelableArrayList("selected_list");
                        int type = bundle.getInt("input_type", 0);
                        addItems(type, 0, 0);
                    }
                } else if (requestCode == 4102) {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show(false);
                    }

                    ((StudioActivity) getActivity()).setOverlayVisible(false);

                    // Video trim result: frames between the two bounds are extracted after the
                    // existing items and reported to ImportResultHandler. The overlay is hidden
                    // before the extraction starts.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        selectedUris = bundle.getParcelableArrayList("selected_list");
                        long startTrim = bundle.getLong("video_start", 0);
                        long endTrim = bundle.getLong("video_end", 0);
                        VideoFrameExtractor decoder = new VideoFrameExtractor(getActivity(), selectedUris.get(0), startTrim, endTrim, mediaItems.size(), new ImportResultHandler(this));
                        decoder.prepare();
                    }
                } else if (requestCode == 4103) {
                    // Drawing result from drawing_edit: the widget takes AppUtils.getFirstItem as
                    // its drawing layer.
                    animateWidget.setDrawingBitmap(AppUtils.getFirstItem());
                }
            } else {
                if (requestCode == 4097) {
                    pausePlayback();
                    animateWidget.redraw();
                }
            }
        } catch (Exception e) {
            // Any exception while applying a result shows the error_pay toast.
            Toast.makeText(getActivity(), getResources().getString(R.string.error_pay), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each toggle case follows one pattern. To open a menu: grow the container if no menu is open,
     * call hideSubMenus, reveal the menu from the button's centre x, select the button and set
     * subMenuShown. To close it: shrink the container with hideListener when a menu is open, or
     * call hideSubMenus directly. subMenuShown must be read before hideSubMenus, which clears it.
     * Exceptions are swallowed.
     */
    @Override
    public void onBottomBarOnClick(View view) {
        try {
            // bottom_bar_height is the collapsed container height and bottom_panel_height the
            // expanded one.
            int barheight = getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);
            final int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.bottom_panel_height);
            final int subMenuHeight = getResources().getDimensionPixelSize(R.dimen.sub_menu_height);

            switch (view.getId()) {
                case R.id.bottom_adjustment:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "ADJUSTMENT");
                    if (adjustMenu.getVisibility() != View.VISIBLE) {
                        if (!subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, barheight, toolbarHeight, showListener);
                        }
                        hideSubMenus();
                        int[] viewCoords = new int[2];
                        view.getLocationOnScreen(viewCoords);
                        // The reveal starts from the horizontal centre of the tapped button on
                        // screen.
                        int targetX = viewCoords[0] + view.getWidth() / 2;
                        AppUtils.revealViewAt(adjustMenu, targetX);
                        view.setSelected(true);
                        subMenuShown = true;
                    } else {
                        if (subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, toolbarHeight, barheight, hideListener);
                            view.setSelected(false);
                        } else {
                            hideSubMenus();
                            view.setSelected(false);
                        }
                    }
                    break;
                case R.id.bottom_color:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "COLOR");
                    if (colorMenu.getVisibility() != View.VISIBLE) {
                        if (!subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, barheight, toolbarHeight, showListener);
                        }
                        hideSubMenus();
                        // The colour buttons are refreshed before the menu shows, so they match
                        // colorMode.
                        updateColorButtons();
                        int[] viewCoords = new int[2];
                        view.getLocationOnScreen(viewCoords);
                        int targetX = viewCoords[0] + view.getWidth() / 2;
                        AppUtils.revealViewAt(colorMenu, targetX);
                        view.setSelected(true);
                        subMenuShown = true;
                    } else {
                        if (subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, toolbarHeight, barheight, hideListener);
                            view.setSelected(false);
                        } else {
                            hideSubMenus();
                            view.setSelected(false);
                        }
                    }
                    break;
                case R.id.bottom_decoration:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "DECORATION");
                    if (decoMenu.getVisibility() != View.VISIBLE) {
                        if (!subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, barheight, toolbarHeight, showListener);
                        }
                        hideSubMenus();
                        int[] viewCoords = new int[2];
                        view.getLocationOnScreen(viewCoords);
                        int targetX = viewCoords[0] + view.getWidth() / 2;
                        AppUtils.revealViewAt(decoMenu, targetX);
                        // The decoration list is rebuilt on every open, after the reveal starts.
                        initDecorationList();
                        view.setSelected(true);
                        subMenuShown = true;
                    } else {
                        if (subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, toolbarHeight, barheight, hideListener);
                            view.setSelected(false);
                        } else {
                            hideSubMenus();
                            view.setSelected(false);
                        }
                    }
                    break;
                case R.id.bottom_direction:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "DIRECTION");
                    if (directionMenu.getVisibility() != View.VISIBLE) {
                        if (!subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, barheight, toolbarHeight, showListener);
                        }
                        hideSubMenus();
                        // The direction buttons show the widget's current direction.
                        updateDirectionButtons(animateWidget.getDirection());
                        int[] viewCoords = new int[2];
                        view.getLocationOnScreen(viewCoords);
                        int targetX = viewCoords[0] + view.getWidth() / 2;
                        AppUtils.revealViewAt(directionMenu, targetX);
                        view.setSelected(true);
                        subMenuShown = true;
                    } else {
                        if (subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, toolbarHeight, barheight, hideListener);
                            view.setSelected(false);
                        } else {
                            hideSubMenus();
                            view.setSelected(false);
                        }
                    }
                    break;
                case R.id.bottom_effect:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "EFFECT");
                    if (effectMenu.getVisibility() != View.VISIBLE) {
                        if (!subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, barheight, toolbarHeight, showListener);
                        }
                        hideSubMenus();
                        int[] viewCoords = new int[2];
                        view.getLocationOnScreen(viewCoords);
                        int targetX = viewCoords[0] + view.getWidth() / 2;
                        AppUtils.revealViewAt(effectMenu, targetX);
                        // The strip scrolls to the checked filter.
                        effectRecycler.scrollToPosition(getSelectedEffectPosition());
                        subMenuShown = true;
                        view.setSelected(true);
                    } else {
                        if (subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, toolbarHeight, barheight, hideListener);
                            view.setSelected(false);
                        } else {
                            hideSubMenus();
                            view.setSelected(false);
                        }
                    }
                    break;
                case R.id.bottom_frame:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "FRAME");
                    if (frameMenu.getVisibility() != View.VISIBLE) {
                        if (!subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, barheight, toolbarHeight, showListener);
                        }
                        hideSubMenus();
                        int[] viewCoords = new int[2];
                        view.getLocationOnScreen(viewCoords);
                        int targetX = viewCoords[0] + view.getWidth() / 2;
                        AppUtils.revealViewAt(frameMenu, targetX);
                        // The strip scrolls to the selected border.
                        frameRecycler.scrollToPosition(getSelectedFramePosition());
                        subMenuShown = true;
                        view.setSelected(true);
                    } else {
                        if (subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, toolbarHeight, barheight, hideListener);
                            view.setSelected(false);
                        } else {
                            hideSubMenus();
                            view.setSelected(false);
                        }
                    }
                    break;
                case R.id.bottom_main_edit:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "EDIT");
                    if (manageMenu.getVisibility() != View.VISIBLE) {
                        if (!subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, barheight, toolbarHeight, showListener);
                        }
                        hideSubMenus();
                        int[] viewCoords = new int[2];
                        view.getLocationOnScreen(viewCoords);
                        int targetX = viewCoords[0] + view.getWidth() / 2;
                        AppUtils.revealViewAt(manageMenu, targetX);
                        view.setSelected(true);
                        subMenuShown = true;
                    } else {
                        if (subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, toolbarHeight, barheight, hideListener);
                            view.setSelected(false);
                        } else {
                            hideSubMenus();
                            view.setSelected(false);
                        }
                    }
                    break;
                case R.id.bottom_reset:
                    // Reset undoes all edits: crops, flips and rotations, stickers, widget state,
                    // every range, the effect and border choice, the colour mode and slider bar,
                    // and button selection. It then collapses the bar and returns to frame 0.
                    pausePlayback();
                    for (ImageDocument item : mediaItems) {
                        item.setCropRect(0f, 0f, 1f, 1f);
                        item.setFlipH(false);
                        item.setFlipV(false);
                        item.setRotation(0f);
                    }
                    if (stickerView != null) {
                        stickerView.removeAllStickers();
                        stickerView.setDrawRect(animateWidget.getDrawRect());
                    }
                    if (animateWidget != null) {
                        animateWidget.reset();
                    }
                    resetTrim();
                    resetEffectRange();
                    resetFrameRange();
                    resetDrawingRange();
                    resetEraserRange();
                    for (EffectItem item : effectItems) {
                        // The NO_EFFECT entry becomes the only checked filter.
                        if (item.getFilter() == FilterFactory.FilterType.NO_EFFECT) {
                            item.setChecked(true);
                        } else {
                            item.setChecked(false);
                        }
                    }
                    effectAdapter.notifyDataSetChanged();
                    for (SelectablePosition item : frameItems) {
                        // The border at position 0 becomes the only selected one.
                        if (item.getPosition() == 0) {
                            item.setSelected(true);
                        } else {
                            item.setSelected(false);
                        }
                    }
                    frameAdapter.notifyDataSetChanged();

                    colorMode = 8192;
                    colorControlBar.setVisibility(View.GONE);
                    colorNameText.setText("");
                    // The colour container gets back its full height now that the slider bar is
                    // hidden.
                    colorContainer.getLayoutParams().height = subMenuHeight;
                    colorContainer.requestLayout();

                    for (int i = 0; i < mainBottomContainer.getChildCount(); i++) {
                        View child = mainBottomContainer.getChildAt(i);
                        child.setSelected(false);
                    }
                    if (subMenuShown) {
                        AppUtils.animateViewIntWithListener(mainBottomContainer, toolbarHeight, barheight, hideListener);
                    } else {
                        hideSubMenus();
                    }
                    animateWidget.setCurrentIndex(0);
                    controlSeekbar.setProgress(0);
                    break;
                case R.id.bottom_speed:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "SPEED");
                    if (speedMenu.getVisibility() != View.VISIBLE) {
                        if (!subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, barheight, toolbarHeight, showListener);
                        }
                        hideSubMenus();
                        // The speed slider shows the frame delay divided by 10, so 100 ms gives
                        // 10.
                        speedSeekbar.setProgress(animateWidget.getDuration() / 10);
                        int[] viewCoords = new int[2];
                        view.getLocationOnScreen(viewCoords);
                        int targetX = viewCoords[0] + view.getWidth() / 2;
                        AppUtils.revealViewAt(speedMenu, targetX);
                        view.setSelected(true);
                        int endIdx = animateWidget.getEndIdx();
                        int startIdx = animateWidget.getStartIdx();
                        // The duration label shows total time as delay * (end - start) and the
                        // rate as 100 / progress frames per second, which is 1000 / delay. A 100
                        // ms delay over indexes 0..19 gives 1900 ms and 10.00 f/s.
                        final String duration = TimeFormatter.formatDuration(animateWidget.getDuration() * ((endIdx - startIdx)));
                        String text = getString(R.string.detail_duration) + " " + duration + " - " + animateWidget.getDuration() + "ms(" + String.format("%.2f", 100.0f / speedSeekbar.getProgress()) + "f/s)";
                        durationText.setText(text);
                        subMenuShown = true;
                    } else {
                        if (subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, toolbarHeight, barheight, hideListener);
                            view.setSelected(false);
                        } else {
                            hideSubMenus();
                            view.setSelected(false);
                        }
                    }
                    break;
                case R.id.edit_remove_bg:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "ERASER");
                    if (eraserMenu.getVisibility() != View.VISIBLE) {
                        if (!subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, barheight, toolbarHeight, showListener);
                        }
                        hideSubMenus();
                        int[] viewCoords = new int[2];
                        view.getLocationOnScreen(viewCoords);
                        int targetX = viewCoords[0] + view.getWidth() / 2;
                        AppUtils.revealViewAt(eraserMenu, targetX);
                        view.setSelected(true);
                        subMenuShown = true;
                    } else {
                        if (subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, toolbarHeight, barheight, hideListener);
                            view.setSelected(false);
                        } else {
                            hideSubMenus();
                            view.setSelected(false);
                        }
                    }
                    break;
                case R.id.bottom_trim:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "TRIM");
                    if (trimMenu.getVisibility() != View.VISIBLE) {
                        if (!subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, barheight, toolbarHeight, showListener);
                        }
                        hideSubMenus();
                        int[] viewCoords = new int[2];
                        view.getLocationOnScreen(viewCoords);
                        int targetX = viewCoords[0] + view.getWidth() / 2;
                        AppUtils.revealViewAt(trimMenu, targetX);
                        view.setSelected(true);
                        subMenuShown = true;
                    } else {
                        if (subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, toolbarHeight, barheight, hideListener);
                            view.setSelected(false);
                        } else {
                            hideSubMenus();
                            view.setSelected(false);
                        }
                    }
                    break;
                case R.id.decoration_draw:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "DRAW");
                    if (drawingMenu.getVisibility() != View.VISIBLE) {
                        if (!subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, barheight, toolbarHeight, showListener);
                        }
                        hideSubMenus();
                        int[] viewCoords = new int[2];
                        view.getLocationOnScreen(viewCoords);
                        int targetX = viewCoords[0] + view.getWidth() / 2;
                        AppUtils.revealViewAt(drawingMenu, targetX);
                        animateWidget.getDrawingBitmapInfo();
                        view.setSelected(true);
                        subMenuShown = true;
                    } else {
                        if (subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainBottomContainer, toolbarHeight, barheight, hideListener);
                            view.setSelected(false);
                        } else {
                            hideSubMenus();
                            view.setSelected(false);
                        }
                    }
                    break;
            }
            // After every click the control bar background follows subMenuShown.
            updateControlBarBackground();
        } catch (Exception e) {
        }
    }

    /**
     * While the frame grid, emoji panel or text panel is open, a tap acts like back; otherwise it
     * toggles playback.
     */
    @Override
    public void onClick(View v) {
        if ((editSubMenu != null && editSubMenu.getVisibility() == View.VISIBLE)
                || emojiVisible || addTextVisible) {
            canHandleBack();
        } else {
            togglePlayback();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackEvent("EditFragment");

        ((StudioActivity) getActivity()).setAdsVisible(AppUtils.showAds);
        // The fragment adds its own options menu items, and the work directory and cache are
        // emptied before any item is loaded.
        setHasOptionsMenu(true);
        FileHandler.clearWorkDirectory();
        AppUtils.prepareWorkspace();
        AppUtils.clearCache();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater mInflater) {
        // The toolbar is rebuilt whenever the options menu is created.
        super.onCreateOptionsMenu(menu, mInflater);
        ((StudioActivity) getActivity()).refreshToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mediaItems is created before the loader, grid adapter and widget, which all keep a
        // reference to it.
        dialogController = ((StudioActivity) getActivity()).getDialogFactory();
        mediaItems = new ArrayList<>();
        mediaController = new ThumbnailLoader(getActivity(), mediaItems);
        mediaController.setLoadListener(this);
        gridAdapter = new GridAdapter(getActivity(), mediaItems);
        effectItems = FilterFactory.buildFilterList(getActivity());
        frameItems = AppUtils.createFrameItems();

        rootView = inflater.inflate(R.layout.edit_fragment, null);

        controlButton = (ImageView) rootView.findViewById(R.id.controlBtn);
        controlButton.setOnClickListener(this);

        animateWidget = (GLAnimateWidget) rootView.findViewById(R.id.gl_animate);
        animateWidget.setOnDrawFinishFirstFrame(firstFrameListener);
        animateWidget.setOnClickListener(this);
        // The widget does not draw until onFailed enables it after the first batch.
        animateWidget.setAllowDraw(false);
        animateWidget.setAdapter(mediaItems);

        speedMenu = (FrameLayout) rootView.findViewById(R.id.sub_menu_speed);
        directionMenu = (FrameLayout) rootView.findViewById(R.id.sub_menu_direction);
        editSubMenu = (FrameLayout) rootView.findViewById(R.id.sub_menu_edit);
        decoMenu = (ScrollView) rootView.findViewById(R.id.sub_menu_deco);
        forwardButton = (ImageView) rootView.findViewById(R.id.direction_forward);
        backwardButton = (ImageView) rootView.findViewById(R.id.direction_backward);
        loopButton = (ImageView) rootView.findViewById(R.id.direction_loop);
        effectMenu = (LinearLayout) rootView.findViewById(R.id.sub_menu_effect);
        frameMenu = (LinearLayout) rootView.findViewById(R.id.sub_menu_frame);
        mainButtons = (LinearLayout) rootView.findViewById(R.id.main_buttons);
        mainButtonScroll = (CusHorizontalScrollView) rootView.findViewById(R.id.main_btn_scroll);
        mainBottomContainer = (LinearLayout) rootView.findViewById(R.id.main_bottom_container);
        stickerView = (StickerView) rootView.findViewById(R.id.sticker_container);
        emojiRoot = (LinearLayout) rootView.findViewById(R.id.emoji_root);
        addTextRoot = (LinearLayout) rootView.findViewById(R.id.add_text_root);
        addTextOverlay = (AddTextView) rootView.findViewById(R.id.add_text_overlay);
        controlBar = (RelativeLayout) rootView.findViewById(R.id.control_bar);
        trimMenu = (LinearLayout) rootView.findViewById(R.id.sub_menu_trim);
        colorMenu = (FrameLayout) rootView.findViewById(R.id.sub_menu_color);
        drawingMenu = (LinearLayout) rootView.findViewById(R.id.sub_drawing_menu);
        adjustMenu = (LinearLayout) rootView.findViewById(R.id.sub_adjust_menu);
        eraserMenu = (LinearLayout) rootView.findViewById(R.id.sub_eraser_menu);
        manageMenu = (LinearLayout) rootView.findViewById(R.id.sub_manage_menu);

        // Progress dialog for loading, reused by the input loads and by onFailed.
        progressDialog = dialogController.createProgressDialog(true, 1.0f);
        // Setting Dialog Message
        progressDialog.setMessage(getResources().getString(R.string.processing));

        animateWidget.setOnSizeChange(sizeChangeListener);

        // timelineWidth is the screen width in pixels minus 20dp.
        float oneDp = getActivity().getResources().getDisplayMetrics().density;
        margin = (int) (oneDp * 20.0F);
        timelineWidth = getActivity().getResources().getDisplayMetrics().widthPixels - margin;

        // Order matters: initEditMenu needs gridAdapter, initEffectMenu and initFrameMenu need the
        // item lists built above, and tintButtons comes last because it reads views from every
        // menu.
        initMainButtons();
        initEditMenu();
        initManageMenu();
        initSpeedMenu();
        initStickerView();
        initEffectMenu();
        initFrameMenu();
        initEmojiPanel();
        initAddTextPanel();
        initControlBar();
        initTrimMenu();
        initColorMenu();
        initDrawingMenu();
        initEraserMenu();
        initDecorationMenu();
        tintButtons();

        AppUtils.logMessage("TAG", "Edit-CreateView");

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Releases the sticker being edited, the sticker view, the emoji pager, the recyclers, the
        // grid thumbnails, the timeline, the loader, the item lists, the widget, the adapter, the
        // frames and the URIs. It then clears Glide's memory and bitmap pool.
        super.onDestroyView();

        // Shut down snackbar
        SnackBarHelper.dismissAll(getActivity());

        if (editingSticker != null) {
            editingSticker.release();
        }

        editingSticker = null;

        // Shut down stickerView
        stickerView.release();

        emojiPager.setAdapter(null);

        // Shut down emojiAdapter
        emojiAdapter.release();

        effectRecycler.setAdapter(null);

        // Shut down gridAdapter
        for (int i = 0; i < editGrid.getAdapter().getItemCount(); i++) {
            GridAdapter.GridViewHolder holder = (GridAdapter.GridViewHolder) editGrid.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.getThumbnail().setImageBitmap(null);
            }
        }

        editGrid.setAdapter(null);
        frameRecycler.setAdapter(null);

        // Shut down timeLine
        for (int i = 0; i < timeLine.getChildCount(); i++) {
            ImageView thumb = (ImageView) timeLine.getChildAt(i);
            thumb.setImageBitmap(null);
        }
        timeLine.removeAllViews();

        // Shut down mediaController
        mediaController.release();
        mediaController = null;

        // Shut down frame items
        frameItems.clear();
        frameItems = null;

        // Shut down effect items
        effectItems.clear();
        effectItems = null;

        // Shut down animateWidget
        animateWidget.setVisibility(View.GONE);
        animateWidget.release();
        animateWidget = null;

        if (gridAdapter != null) {
            gridAdapter.disable();
            gridAdapter.notifyDataSetChanged();
            gridAdapter = null;
        }

        // Shut down mediaItems
        for (ImageDocument item : mediaItems) {
            if (item != null) {
                item.release();
            }
        }
        mediaItems.clear();
        AppUtils.clearCache();
        mediaItems = null;

        // Shut down selectedUris
        if (selectedUris != null) {
            selectedUris.clear();
        }
        selectedUris = null;

        if (failedIndexes != null) {
            failedIndexes.clear();
        }
        failedIndexes = null;

        // Update references
        controlButton = null;
        directionMenu = null;
        speedMenu = null;
        editSubMenu = null;
        rootView = null;
        forwardButton = null;
        backwardButton = null;
        loopButton = null;
        speedSeekbar = null;
        if (gridAdapter != null) {
            gridAdapter = null;
        }
        com.bumptech.glide.Glide.get((Context) getActivity()).getBitmapPool().clearMemory();
        com.bumptech.glide.Glide.get((Context) getActivity()).clearMemory();
        System.gc();
    }

    /**
     * Consumes every menu selection. The save action is handled by the click listener on its
     * action view.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The save item has a custom action view, so its click listener is set here each time the
        // menu is prepared.
        LinearLayout it = (LinearLayout) menu.findItem(R.id.action_save).getActionView();
        it.setOnClickListener(new EditorRefreshClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview redraws each time the fragment resumes.
        animateWidget.redraw();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The widget's onResume and onPause follow the fragment's start and stop.
        animateWidget.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        animateWidget.onPause();
    }

    @Override
    public void onSubMenuOnClick(View view) {
        int barheight = getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);
        final int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.bottom_panel_height);
        // The colour menu fills the sub-menu area above the buttons (less the slider bar while it shows).
        final int subMenuHeight = getResources().getDimensionPixelSize(R.dimen.sub_menu_height);
        switch (view.getId()) {
            // Clears crop, flips and rotation on every frame and on both overlays, then reloads
            // frames and realigns stickers. Nothing happens with no frames.
            case R.id.adjust_delete:
                if (mediaItems != null && mediaItems.size() > 0) {
                    for (ImageDocument item : mediaItems) {
                        item.setCropRect(0f, 0f, 1f, 1f);
                        item.setFlipH(false);
                        item.setFlipV(false);
                        item.setRotation(0f);
                    }
                    ImageDocument drawingItem = animateWidget.getDrawingBitmapInfo();
                    if (drawingItem != null) {
                        drawingItem.setCropRect(0f, 0f, 1f, 1f);
                        drawingItem.setFlipH(false);
                        drawingItem.setFlipV(false);
                        drawingItem.setRotation(0f);
                    }
                    ImageDocument eraserItem = animateWidget.getRemoveBgBitmapInfo();
                    if (eraserItem != null) {
                        eraserItem.setCropRect(0f, 0f, 1f, 1f);
                        eraserItem.setFlipH(false);
                        eraserItem.setFlipV(false);
                        eraserItem.setRotation(0f);
                    }
                    animateWidget.reloadFrames();
                    stickerView.setDrawRect(animateWidget.getDrawRect());
                }
                break;
            case R.id.bottom_add_gif:
                ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "ADD_GIF");
                pausePlayback();
                // At most three GIF stickers are allowed. The picker returns through request 4368,
                // like images.
                final int maxStickerItem = 3;
                if (stickerView.getNumberOfGIFSize() >= maxStickerItem) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.alert_dialog_maximum_number_of_sticker), Toast.LENGTH_LONG).show();
                } else {
                    AppUtils.openSingleImageSelector(getActivity(), this, true, 1, 4368);
                }
                break;
            case R.id.drawing_edit:
                pausePlayback();
                // Before the drawing screen opens, AppUtils holds the current frame, the eraser
                // layer when the frame lies in its range (null otherwise), and the current drawing
                // rendered with its crop. The preview rect goes as left, top, right, bottom, and
                // the result returns as 4103.
                int idx = animateWidget.getCurrentIndex();
                AppUtils.setFirstItem(mediaItems.get(idx));
                if (idx >= animateWidget.getStartRemoveBgId() && idx <= animateWidget.getEndRemoveBgId()) {
                    AppUtils.setSecondItem(animateWidget.getRemoveBgBitmapInfo());
                } else {
                    AppUtils.setSecondItem((ImageDocument) null);
                }
                Bitmap tempBitmap = AppUtils.renderBitmapWithCrop(animateWidget.getDrawingBitmapInfo(), true);
                AppUtils.setCurrentBitmap(tempBitmap);
                Intent pIntent = new Intent(getActivity(), DrawingActivity.class);
                pIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                pIntent.putExtra("paint_mode", true);
                RectF previewRect = animateWidget.getDrawRect();
                float[] rects = new float[4];
                rects[0] = previewRect.left;
                rects[1] = previewRect.top;
                rects[2] = previewRect.right;
                rects[3] = previewRect.bottom;
                pIntent.putExtra("screen_rect", rects);
                pIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(pIntent, 4103);
                getActivity().overridePendingTransition(R.anim.fade_in_long, 0);
                break;
            case R.id.drawing_delete:
                animateWidget.setDrawingBitmap(null);
                resetDrawingRange();
                break;
            case R.id.eraser_edit:
                pausePlayback();
                // The eraser screen gets the same hand-off with no second item and paint_mode
                // false, and its result returns as 4119.
                ImageDocument eraseItem = mediaItems.get(animateWidget.getCurrentIndex());
                AppUtils.setFirstItem(eraseItem);
                AppUtils.setCurrentBitmap(AppUtils.renderBitmapWithCrop(animateWidget.getRemoveBgBitmapInfo(), true));
                Intent eIntent = new Intent(getActivity(), DrawingActivity.class);
                eIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                eIntent.putExtra("paint_mode", false);
                RectF erasePreviewRect = animateWidget.getDrawRect();
                float[] eraseRects = new float[4];
                eraseRects[0] = erasePreviewRect.left;
                eraseRects[1] = erasePreviewRect.top;
                eraseRects[2] = erasePreviewRect.right;
                eraseRects[3] = erasePreviewRect.bottom;
                eIntent.putExtra("screen_rect", eraseRects);
                eIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(eIntent, 4119);
                getActivity().overridePendingTransition(R.anim.fade_in_long, 0);
                break;
            case R.id.eraser_delete:
                animateWidget.setRemoveBgBitmap(null);
                resetEraserRange();
                break;
            case R.id.decoration_camera:
                ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "ADD_IMAGE_CAM");
                pausePlayback();
                // With no menu open but stickers present, the container grows without a listener
                // and the list is rebuilt.
                if (!subMenuShown && stickerView.getStickList().size() > 0) {
                    AppUtils.animateViewInt(mainBottomContainer, barheight, toolbarHeight);
                    initDecorationList();
                }
                final int maxStickers = 12;
                // Camera and text stickers are refused once the sticker view holds 12; images and
                // emoji stickers stop at 9.
                if (stickerView.getSize() >= maxStickers) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.alert_dialog_maximum_number_of_sticker), Toast.LENGTH_LONG).show();
                } else {
                    pendingImagePath = AppUtils.captureImagePath(getActivity(), this);
                }
                break;
            case R.id.decoration_image:
                ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "ADD_IMAGE");
                pausePlayback();
                final int maxStickersImage = 9;
                if (stickerView.getSize() >= maxStickersImage) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.alert_dialog_maximum_number_of_sticker), Toast.LENGTH_LONG).show();
                } else {
                    AppUtils.openSingleImageSelector(getActivity(), this, true, 0, 4368);
                }
                break;
            case R.id.decoration_reset:
                ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "DECO_RESET");
                if (stickerView != null) {
                    stickerView.removeAllStickers();
                    stickerView.setDrawRect(animateWidget.getDrawRect());
                }
                if (decoListAdapter != null) {
                    decoListAdapter.notifyDataSetChanged();
                }
                updateDecorationList();
                break;
            case R.id.decoration_sticker:
                ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "ADD_STICKER");
                pausePlayback();
                final int maxStickersSticker = 9;
                if (stickerView.getSize() >= maxStickersSticker) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.alert_dialog_maximum_number_of_sticker), Toast.LENGTH_LONG).show();
                } else {
                    showEmojiPanel();
                }
                break;
            case R.id.decoration_text:
                ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "ADD_TEXT");
                pausePlayback();
                if (!subMenuShown && stickerView.getStickList().size() > 0) {
                    AppUtils.animateViewInt(mainBottomContainer, barheight, toolbarHeight);
                    initDecorationList();
                }
                final int maxStickersText = 12;
                if (stickerView.getSize() >= maxStickersText) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.alert_dialog_maximum_number_of_sticker), Toast.LENGTH_LONG).show();
                } else {
                    showAddText();
                }
                break;
            case R.id.direction_backward:
                ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "DIRECTION_BACKWARD");
                animateWidget.setDirection(GLAnimateWidget.Direction.DECREASE);
                updateDirectionButtons(GLAnimateWidget.Direction.DECREASE);
                break;
            case R.id.direction_forward:
                ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "DIRECTION_FORWARD");
                animateWidget.setDirection(GLAnimateWidget.Direction.INCREASE);
                updateDirectionButtons(GLAnimateWidget.Direction.INCREASE);
                break;
            case R.id.direction_loop:
                ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "DIRECTION_LOOP");
                animateWidget.setDirection(GLAnimateWidget.Direction.LOOP);
                updateDirectionButtons(GLAnimateWidget.Direction.LOOP);
                break;
            case R.id.adjust_edit:
                pausePlayback();
                ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "ADJUST");
                // The crop screen gets a preview of the current frame with its overlays, plus that
                // frame's crop, flips and rotation. The result, 4097, is applied to every frame.
                ImageDocument doc = mediaItems.get(animateWidget.getCurrentIndex());
                Bitmap bitmap = createPreviewBitmap(doc);
                AppUtils.setCurrentBitmap(bitmap);
                Intent intent1 = new Intent(getActivity(), CropActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.putExtra("flip_v", doc.isFlipV());
                intent1.putExtra("flip_h", doc.isFlipH());
                float[] rect = new float[4];
                RectF rectF = doc.getCropRect();
                rect[0] = rectF.left;
                rect[1] = rectF.top;
                rect[2] = rectF.right;
                rect[3] = rectF.bottom;
                intent1.putExtra("image_rect", rect);
                intent1.putExtra("degree", doc.getRotation());
                startActivityForResult(intent1, 4097);
                getActivity().overridePendingTransition(R.anim.fade_in_long, 0);
                break;
            case R.id.manage_edit:
                // Label such as "37/100 Images".
                String selectedString = mediaItems.size() + "/" + AppUtils.maxFrames + " " + getString(R.string.images);
                toolbarTotal.setText(selectedString);
                editSubMenu.setVisibility(View.VISIBLE);
                Animation animationSlideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                editSubMenu.findViewById(R.id.container).startAnimation(animationSlideUp);
                pausePlayback();
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.recycle_animation);
                editGrid.setLayoutAnimation(controller);
                editGrid.scheduleLayoutAnimation();
                editGrid.scrollToPosition(0);
                ((StudioActivity) getActivity()).getToolbarController().hide();
                showLongPressHint();
                break;
            case R.id.manage_gif:
                // Frames still allowed under maxFrames; zero or fewer shows the limit toast.
                int remainFrame = AppUtils.maxFrames - mediaItems.size();
                if (remainFrame <= 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.unable_to_add_maximum_number_of_items_n_reached, AppUtils.maxFrames), Toast.LENGTH_LONG).show();
                    break;
                }
                pausePlayback();
                AppUtils.openImageSelectorWithCode(getActivity(), this, 1, 2, true, false, false, 1);
                break;
            case R.id.manage_image:
                int remain = AppUtils.maxFrames - mediaItems.size();
                if (remain <= 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.unable_to_add_maximum_number_of_items_n_reached, AppUtils.maxFrames), Toast.LENGTH_LONG).show();
                    break;
                }
                pausePlayback();
                // The picker may return as many images as there is room for.
                AppUtils.openImageSelectorWithCode(getActivity(), this, AppUtils.maxFrames - mediaItems.size(), 1, true, true, false, 0);
                break;
            case R.id.manage_video:
                int videoRemain = AppUtils.maxFrames - mediaItems.size();
                if (videoRemain <= 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.unable_to_add_maximum_number_of_items_n_reached, AppUtils.maxFrames), Toast.LENGTH_LONG).show();
                    break;
                }
                pausePlayback();
                AppUtils.openVideoSelector(getActivity(), this);
                break;
            case R.id.manage_camera:
                int cameraRemain = AppUtils.maxFrames - mediaItems.size();
                if (cameraRemain <= 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.unable_to_add_maximum_number_of_items_n_reached, AppUtils.maxFrames), Toast.LENGTH_LONG).show();
                    break;
                }
                pausePlayback();
                AppUtils.startVideoCapture(getActivity(), this);
                break;
            case R.id.text_cancel_btn:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput switches the keyboard state.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                hideAddText();
                if (editingSticker != null) {
                    // Cancel puts the sticker being re-edited back at scale 1, so it is not lost.
                    stickerView.addSticker(editingSticker, 1.0F);
                    if (decoListAdapter != null) {
                        decoListAdapter.notifyDataSetChanged();
                    }
                    updateDecorationList();
                    editingSticker = null;
                }
                break;
            case R.id.text_done_btn:
                InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                if (addTextOverlay != null) {
                    Bitmap sticker = addTextOverlay.getTextSticker();
                    TextInfo info = addTextOverlay.getTextInfo();
                    if (sticker != null && !sticker.isRecycled()) {
                        stickerView.setViewSize(animateWidget.getSurfaceWidth(), animateWidget.getSurfaceHeight());
                        // Editing an existing sticker reuses it with the new bitmap; otherwise a
                        // new sticker spans frames 0 to size - 1.
                        StickerItem textItem = editingSticker;
                        if (textItem != null) {
                            textItem.setBitmap(sticker);
                            editingSticker = null;
                        } else {
                            textItem = new BitmapSticker(sticker, null, 0, mediaItems.size() - 1);
                        }
                        textItem.setTextInfo(info);
                        stickerView.addSticker(textItem, 1.0F);
                        // The text settings are saved by TextInfoSaveTask on its own thread at
                        // maximum priority.
                        Thread thread = new Thread(new TextInfoSaveTask(this, info));
                        thread.setPriority(Thread.MAX_PRIORITY);
                        thread.start();

                        if (decoListAdapter != null) {
                            decoListAdapter.notifyDataSetChanged();
                        }
                        updateDecorationList();
                    }
                    hideAddText();
                }

                break;
            case R.id.bottom_color_exposure:
                ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "exposure");
                // Choosing a colour mode when none is selected shows the slider bar and shrinks
                // the container by the bar's height; switching between modes keeps the height. The
                // slider then loads the widget's value for the chosen mode.
                if (colorMode != 8195) {
                    if (colorMode == 8192) {
                        colorControlBar.setVisibility(View.VISIBLE);
                        AppUtils.animateViewInt(colorContainer, subMenuHeight, subMenuHeight - getResources().getDimensionPixelSize(R.dimen.color_control_bar_height));
                    }
                    colorNameText.setText("Exposure");
                    colorMode = 8195;
                    updateColorButtons();
                    colorSeekbar.setProgress(animateWidget.getExposureValue());
                }
                break;
            case R.id.bottom_color_hue:
                ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "hue");
                if (colorMode != 8196) {
                    if (colorMode == 8192) {
                        colorControlBar.setVisibility(View.VISIBLE);
                        AppUtils.animateViewInt(colorContainer, subMenuHeight, subMenuHeight - getResources().getDimensionPixelSize(R.dimen.color_control_bar_height));
                    }
                    colorNameText.setText("Hue");
                    colorMode = 8196;
                    updateColorButtons();
                    colorSeekbar.setProgress(animateWidget.getHueValue());
                }
                break;
            case R.id.bottom_color_brightness:
                ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "brightness");
                if (colorMode != 8193) {
                    if (colorMode == 8192) {
                        colorControlBar.setVisibility(View.VISIBLE);
                        AppUtils.animateViewInt(colorContainer, subMenuHeight, subMenuHeight - getResources().getDimensionPixelSize(R.dimen.color_control_bar_height));
                    }
                    colorNameText.setText("Brightness");
                    colorMode = 8193;
                    updateColorButtons();
                    colorSeekbar.setProgress(animateWidget.getBrightnessValue());
                }
                break;
            case R.id.bottom_color_contrast:
                ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "contrast");
                if (colorMode != 8194) {
                    if (colorMode == 8192) {
                        colorControlBar.setVisibility(View.VISIBLE);
                        AppUtils.animateViewInt(colorContainer, subMenuHeight, subMenuHeight - getResources().getDimensionPixelSize(R.dimen.color_control_bar_height));
                    }
                    colorNameText.setText("Contrast");
                    colorMode = 8194;
                    updateColorButtons();
                    colorSeekbar.setProgress(animateWidget.getContrastValue());
                }
                break;
            case R.id.bottom_color_saturation:
                ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "saturation");
                if (colorMode != 8197) {
                    if (colorMode == 8192) {
                        colorControlBar.setVisibility(View.VISIBLE);
                        AppUtils.animateViewInt(colorContainer, subMenuHeight, subMenuHeight - getResources().getDimensionPixelSize(R.dimen.color_control_bar_height));
                    }
                    colorNameText.setText("Saturation");
                    colorMode = 8197;
                    updateColorButtons();
                    colorSeekbar.setProgress(animateWidget.getSaturationValue());
                }
                break;
            case R.id.bottom_color_white_b:
                ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "white_balance");
                if (colorMode != 8198) {
                    if (colorMode == 8192) {
                        colorControlBar.setVisibility(View.VISIBLE);
                        AppUtils.animateViewInt(colorContainer, subMenuHeight, subMenuHeight - getResources().getDimensionPixelSize(R.dimen.color_control_bar_height));
                    }
                    colorNameText.setText("White balance");
                    colorMode = 8198;
                    updateColorButtons();
                    colorSeekbar.setProgress(animateWidget.getWhiteBalanceValue());
                }
                break;
            case R.id.bottom_color_reset:
                ((StudioApplication) getActivity().getApplication()).sendEvent("EDIT", "reset_color");
                // Colour reset restores the full height, sets the mode back to 8192 and resets the
                // widget's colours. It does nothing when no mode is selected.
                if (colorMode != 8192) {
                    colorControlBar.setVisibility(View.GONE);
                    AppUtils.animateViewInt(colorContainer, subMenuHeight - getResources().getDimensionPixelSize(R.dimen.color_control_bar_height), subMenuHeight);
                    colorNameText.setText("");
                    colorMode = 8192;
                    updateColorButtons();
                    animateWidget.resetColor();
                }
                break;
        }
        updateControlBarBackground();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // UpdateRunnable runs half a second after the view is created, on the main looper.
        Handler handler = new Handler(getActivity().getMainLooper());
        handler.postDelayed(new UpdateRunnable(this), 500L);
    }

    /**
     * Decodes a border resource off the main thread and hands it to the widget on the main thread.
     * A null or recycled result is dropped.
     */
    class FrameBitmapTask extends AsyncTask<String, Integer, String> {
        private Bitmap bitmap;
        private int resId;

        public FrameBitmapTask(int resId) {
            this.resId = resId;
        }

        @Override
        protected String doInBackground(String... params) {
            bitmap = BitmapFactory.decodeResource(EditFragment.this.getResources(), resId);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (bitmap != null && !bitmap.isRecycled()) {
                EditFragment.this.animateWidget.setFrameBitmap(bitmap);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Loads an image from a path and adds it to the stickerView as a sticker.
     */
    class StickerLoadTask extends AsyncTask<String, Integer, StickerItem> {

        private String path = null;
        private Bitmap bitmap = null;
        private float scale = 1.0f;
        private LoadingDialog dialog;

        public StickerLoadTask(String filePath) {
            path = filePath;
        }

        @Override
        protected StickerItem doInBackground(String... params) {
            // Paths containing /android_asset/ are read from assets; other files are decoded
            // scaled to AppUtils.stickerMaxSize.
            if (bitmap == null && path != null) {
                if (path.contains("/android_asset/")) {
                    bitmap = ImageUtils.loadAssetBitmap(EditFragment.this.getActivity(), path);
                } else {
                    bitmap = ImageUtils.loadScaledBitmap(path, AppUtils.stickerMaxSize, false);
                }
            }

            if (bitmap != null && !bitmap.isRecycled() && path != null) {
                // New stickers cover every frame, from 0 to size - 1. Without a bitmap or path the
                // result is null and nothing is added.
                return new BitmapSticker(bitmap, path, 0, EditFragment.this.mediaItems.size() - 1);
            }

            return null;
        }

        @Override
        protected void onPostExecute(StickerItem result) {
            super.onPostExecute(result);
            // The sticker view is sized to the preview surface before the sticker is added at
            // scale 1.
            if (result != null && EditFragment.this.stickerView != null) {
                EditFragment.this.stickerView.setViewSize(EditFragment.this.animateWidget.getSurfaceWidth(), EditFragment.this.animateWidget.getSurfaceHeight());
                EditFragment.this.stickerView.addSticker(result, scale);
            }

            // Closes the task's own dialog opened in onPreExecute, and the decoration list is then
            // resized to the new count.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (EditFragment.this.decoListAdapter != null) {
                EditFragment.this.decoListAdapter.notifyDataSetChanged();
            }

            EditFragment.this.updateDecorationList();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task shows its own progress dialog rather than the fragment's.
            if (EditFragment.this.dialogController != null) {
                dialog = EditFragment.this.dialogController.createProgressDialog(false, 1.0f);
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show(false);
                }
            }
        }
    }

    public interface IndexListener {
        void onIndexSelected(int index);
    }

    public interface ProgressListener {
        void onEffectSelected(int current);
    }
}
