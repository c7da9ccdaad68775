/*
 * Runs the main gallery screen. It shows a grid of GIFs fed by one of four sources, chosen by
 * screen id: saved GIFs (0), a Giphy feed (1), a Tenor feed (2) or local media (3). A tapped item
 * opens a zoomed preview that can play frame by frame and be shared, edited, exported, downloaded
 * or deleted. setScreen picks the loader. loadGifTab scans on its own thread; the other loaders
 * hand callback objects to the gallery loader or the remote APIs. Those callbacks, like every
 * listener here, are built with this fragment and reach its package-private state: currentScreen,
 * selectedIndex, selectedItems, gifDrawable, closeAction and isLoading. onCreateView must run
 * before any loader because it binds every view and adapter, and onDestroyView nulls many of them
 * again, so later callbacks can find null fields.
 */
package com.media.zatashima.studio.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.deb.jump.R;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.StudioApplication;
import com.media.zatashima.studio.adapter.AdsGridAdapter;
import com.media.zatashima.studio.adapter.GroupedGridAdapter;
import com.media.zatashima.studio.controller.DialogController;
import com.media.zatashima.studio.giphy.GiphyRepository;
import com.media.zatashima.studio.giphy.download.GifDownloadTask;
import com.media.zatashima.studio.tenor.TenorApi;
import com.media.zatashima.studio.model.ProjectFile;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.utils.DensityUtils;
import com.media.zatashima.studio.utils.GalleryLoader;
import com.media.zatashima.studio.view.ExpandedImageView;
import com.media.zatashima.studio.view.GifItemListener;
import com.media.zatashima.studio.view.LoadingDialog;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.media.zatashima.studio.view.TintDrawableWithBorder;
import com.media.zatashima.studio.view.TintedDrawable;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;
import com.media.zatashima.studio.view.snackbar.SnackBarHelper;
import com.nightonke.boommenu.BoomMenuButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import pl.droidsonroids.gif.GifImageView;

public class MainFragment extends BaseFragment {

    /**
     * The one grid used by every screen. fadeOutList and onDestroyView detach its adapter by
     * setting it to null.
     */
    RecyclerView recyclerView;
    /**
     * Hosts the intent picker used for sharing below Android M. canHandleBack dismisses it before
     * anything else.
     */
    BottomSheetLayout bottomSheet;
    /**
     * Declared as ImageView but bound to a GifImageView. showGifFile gives it the decoded GIF and
     * a PhotoViewAttacher, and it is hidden whenever no preview is open.
     */
    ImageView gifPreview;
    /**
     * The current GifDrawable of opened GIF file.
     */
    pl.droidsonroids.gif.GifDrawable gifDrawable = null;
    /**
     * Shows the GIF's total frame count beside countText in the control bar.
     */
    private TextView totalText;
    /**
     * Play button shown over a paused preview. setControlBarVisible hides it while the GIF runs.
     */
    ImageButton controlButton = null;

    /**
     * Root of the inflated layout. Its global visible rectangle is the target area of both zoom
     * animations.
     */
    private View mainView;
    /**
     * Shows the seek bar's current, 1-based frame number.
     */
    TextView countText;
    /**
     * While true, canHandleBack consumes back presses and dismissPreview returns at once.
     * showGifFile and resetPreview set it back to false.
     */
    boolean isLoading = false;

    /**
     * Items picked by long press. Membership is mirrored by each item's bookmarked flag.
     * canHandleBack and DeleteSelectedTask empty it, and onDestroyView sets it to null.
     */
    ArrayList<ProjectFile> selectedItems = new ArrayList<>();

    ExpandedImageView expandedImage;
    /**
     * Reverse-zoom runnable built by the zoom methods with the thumbnail's start rectangle. A
     * non-null value together with a visible gifPreview means a preview is open.
     */
    Runnable closeAction;
    /**
     * Adapter position of the previewed item, or -1 when none is open. onBottomBarOnClick reads it
     * from searchAdapter on screens 1 and 2 and from gifAdapter on the others.
     */
    int selectedIndex = -1;

    /**
     * Overlays that replace the grid when there is no network or when the list is empty.
     */
    FrameLayout noInternetLayout, noItemLayout;
    /**
     * Progress dialog made once in onCreateView. The loaders only reset its message and
     * cancelability here.
     */
    LoadingDialog loadingDialog;

    /**
     * Action row under the preview. Each zoom method picks which of its buttons are visible and
     * what padding it gets.
     */
    LinearLayout bottomBar = null;
    /**
     * Holds the frame seek bar and the two counters. It is shown while the preview is paused and
     * collapsed while it plays.
     */
    RelativeLayout controlBar;
    /**
     * Enabled by the Giphy and Tenor loaders. Its listener is RefreshListener.
     */
    SwipeRefreshLayout swipeRefresh;
    /**
     * Search text for the remote screens. resetGiphyBanner clears it each time screen 1 or 2 is
     * selected.
     */
    String giphySearchQuery = "";
    /**
     * Search box and banner shared by the Giphy and Tenor screens. Each loader swaps the banner
     * image, scaling and padding, because both use the same ImageView.
     */
    LinearLayout giphyLayout;
    /**
     * Frame index tracked during preview, with -1 meaning none. showGifFile resets it, and
     * setControlBarVisible turns it into the seek bar position.
     */
    int previewFrameIndex = -1;

    /**
     * Floating menu with three or four entries. It is built hidden in setupBoomMenu.
     */
    private BoomMenuButton boomMenu;
    /**
     * Starts at 3 but setupRecyclerView replaces it with the number_of_row integer resource before
     * the grid is laid out.
     */
    private int columnCount = 3;
    /**
     * Taken from the hosting StudioActivity in onCreateView. It creates every dialog this fragment
     * shows.
     */
    DialogController dialogController;

    /**
     * Exists only if the control bar was found. Its messages are handled by FrameIndexCallback.
     */
    Handler progressHandler;

    /**
     * Backs screens 0 and 3. refreshGrid rebuilds its list with date header rows.
     */
    GroupedGridAdapter gifAdapter;
    /**
     * Backs the remote screens 1 and 2.
     */
    AdsGridAdapter searchAdapter;
    /**
     * Adds pinch zoom and tap handling to gifPreview. It is cleaned up before each replacement and
     * in resetPreview.
     */
    uk.co.senab.photoview.PhotoViewAttacher photoAttacher;

    /**
     * Screen id from 0 to 3. Screens 0 and 3 are passed as true to the toolbar calls, and screens
     * 1 and 2 reserve the toolbar's height when zooming.
     */
    int currentScreen;

    /**
     * One listener instance serves both adapters, so taps route back here whichever screen is
     * shown.
     */
    private GifItemListener itemListener;
    /**
     * Frame timeline of the opened GIF file.
     */
    DiscreteSeekBar controlSeekBar;
    /**
     * Animation listener attached to the opened GIF.
     */
    pl.droidsonroids.gif.transforms.Transform gifFrameListener;
    /**
     * Attached to both controlButton and gifPreview in onCreateView.
     */
    private View.OnClickListener controlClickListener;

    /**
     * The listeners are created before any view exists. Each keeps a reference to this fragment
     * and reads the view fields only when it fires, after onCreateView has filled them.
     */
    public MainFragment() {
        itemListener = new GalleryItemListener(this);
        controlClickListener = new ShowPanelClickListener(this);
        gifFrameListener = new GifFrameListener(this);
    }

    /**
     * The top margin is applied only for the local screens, 0 and 3.
     */
    final void updateToolbar() {
        ((StudioActivity) getActivity()).setFragmentTopMargin(currentScreen == 3 || currentScreen == 0);
    }

    /**
     * setHasOptionsMenu is needed for onPrepareOptionsMenu to be called and wire the custom action
     * views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackEvent("MainFragment");
        ((StudioActivity) getActivity()).setAdsVisible(true);
        setHasOptionsMenu(true);
    }

    /**
     * The spinner uses the same colour as the floating menu, and pulling it down goes to
     * RefreshListener.
     */
    private void setupSwipeRefresh() {
        swipeRefresh.setColorSchemeColors(getResources().getColor(org.pkgit.app.asb_a.R.color.boom_color));
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
    }

    /**
     * The order matters here. dialogController must be fetched before createProgressDialog, every
     * view must be bound before the setup helpers search inside it, and setScreen comes last
     * because the loaders touch the grid, swipeRefresh, giphyLayout and the loading dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dialogController = ((StudioActivity) getActivity()).getDialogFactory();
        mainView = inflater.inflate(org.pkgit.app.asb_a.R.layout.main_fragment, container, false);
        giphyLayout = (LinearLayout) mainView.findViewById(org.pkgit.app.asb_a.R.id.giphy);
        bottomSheet = (BottomSheetLayout) mainView.findViewById(org.pkgit.app.asb_a.R.id.bottomsheet);
        // The cast checks that the layout really holds a GifImageView, although the field is typed
        // as ImageView.
        gifPreview = (GifImageView) mainView.findViewById(org.pkgit.app.asb_a.R.id.gif_preview);
        controlButton = (ImageButton) mainView.findViewById(org.pkgit.app.asb_a.R.id.controlBtn);
        controlButton.setOnClickListener(controlClickListener);
        // The preview stays hidden until showGifFile has a decoded GIF to show.
        gifPreview.setVisibility(View.GONE);
        gifPreview.setOnClickListener(controlClickListener);
        swipeRefresh = (SwipeRefreshLayout) mainView.findViewById(org.pkgit.app.asb_a.R.id.swiperefresh);
        noInternetLayout = (FrameLayout) mainView.findViewById(org.pkgit.app.asb_a.R.id.no_internet);
        recyclerView = (RecyclerView) mainView.findViewById(org.pkgit.app.asb_a.R.id.recycler_view);
        gifAdapter = new GroupedGridAdapter(getActivity(), itemListener);
        searchAdapter = new AdsGridAdapter(getActivity(), itemListener);
        controlBar = (RelativeLayout) mainView.findViewById(org.pkgit.app.asb_a.R.id.control_bar);
        loadingDialog = dialogController.createProgressDialog(false, 1.1f);
        expandedImage = (ExpandedImageView) mainView.findViewById(org.pkgit.app.asb_a.R.id.expanded_image);
        // A hardware layer keeps the per-frame size and position animation of this view cheap to
        // redraw.
        expandedImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        bottomBar = (LinearLayout) mainView.findViewById(org.pkgit.app.asb_a.R.id.bottom_bar_container);
        boomMenu = (BoomMenuButton) mainView.findViewById(org.pkgit.app.asb_a.R.id.bmb);
        noItemLayout  = (FrameLayout) mainView.findViewById(org.pkgit.app.asb_a.R.id.no_item);
        setupRecyclerView();
        setupSwipeRefresh();
        setupGiphySearch();
        setupBoomMenu();
        AppUtils.logMessage("TAG", "onCreateView");
        setupBottomBarIcons();
        setupControlBar();
        Bundle args = getArguments();
        // Missing arguments fall back to screen 0. force=true makes the load run even though
        // currentScreen already holds its default of 0.
        setScreen(args==null? 0 : args.getInt("current_screen"), true);
        ((StudioActivity) getActivity()).applyToolbarState(currentScreen == 3 || currentScreen == 0,
                recyclerView.canScrollVertically(-1));
        return mainView;
    }

    /**
     * Fades the grid from full to zero opacity over short_animation_open milliseconds. The
     * incoming files go to GridAnimationListener, which receives the animation's events.
     */
    final void fadeOutList(final ArrayList<ProjectFile> files) {
        final AlphaAnimation anim =
                new AlphaAnimation(1, 0);
        anim.setDuration(getResources().getInteger(
                org.pkgit.app.asb_a.R.integer.short_animation_open));
        anim.setAnimationListener(new GridAnimationListener(this, files));
        // Nothing happens if the activity is gone or finishing or the views were already cleared,
        // so a late call after onDestroyView does no harm.
        if ((getActivity() != null && !getActivity().isFinishing()) && loadingDialog != null && recyclerView != null) {
            loadingDialog.setMessage("");
            loadingDialog.setCancelable(false);
            recyclerView.startAnimation(anim);
            // The adapter is detached as the fade starts, not when it ends.
            recyclerView.setAdapter(null);
        }
    }

    /**
     * Everything here depends on controlBar being found. If it is missing, the seek bar, counters
     * and progressHandler all stay null.
     */
    private void setupControlBar() {
        if (controlBar != null) {
            countText = (TextView) controlBar.findViewById(org.pkgit.app.asb_a.R.id.text_count);
            totalText = (TextView) controlBar.findViewById(org.pkgit.app.asb_a.R.id.text_total);
            controlSeekBar = (DiscreteSeekBar) controlBar.findViewById(org.pkgit.app.asb_a.R.id.control_seekbar);
            controlSeekBar.setOnProgressChangeListener(new OverlaySeekDelayListener(this));
            // Frame-index messages sent to this handler are processed by FrameIndexCallback on the
            // thread that created it, which is the UI thread here.
            progressHandler = new Handler(new FrameIndexCallback(this));
        }
    }

    /**
     * The column count comes from a resource, so it can differ per screen configuration.
     * GridSpanSizeLookup decides each item's span from the same layout manager.
     */
    private void setupRecyclerView() {
        columnCount = getResources().getInteger(org.pkgit.app.asb_a.R.integer.number_of_row);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, layoutManager));
        recyclerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Move, add and change animations all share AppUtils.animationDuration, so grid updates
        // stay in step with the rest of the app's motion.
        recyclerView.getItemAnimator().setMoveDuration(AppUtils.animationDuration);
        recyclerView.getItemAnimator().setAddDuration(AppUtils.animationDuration);
        recyclerView.getItemAnimator().setChangeDuration(AppUtils.animationDuration);
        recyclerView.addOnScrollListener(new RecyclerScrollListener(this));
    }

    /**
     * Rebuilds gifAdapter's list grouped by date, with starred items acting as header rows. Old
     * headers are dropped and the files are sorted by their natural order. A new header is
     * inserted whenever getDateString changes, case-insensitively. Each header has an empty name,
     * the createdAt of its group's first file, its own index as order, and one incrementOpenCount
     * per file below it. Example: files A and B on one day and C on the next give [H1, A, B, H2,
     * C]. H1 has order 0 and is incremented twice; H2 has order 3 and is incremented once.
     */
    private void refreshGrid() {
        ArrayList<ProjectFile> filteredList = new ArrayList<>(gifAdapter.getItems());
        ArrayList<ProjectFile> newList = new ArrayList<>();
        // Walking backwards lets items be removed without shifting the indices still to be
        // visited.
        for (int i = filteredList.size() - 1; i >= 0; i--) {
            if (filteredList.get(i).isStarred()) {
                filteredList.remove(i);
            }
        }
        if (filteredList.size() > 0) {
            Collections.sort(filteredList);
            // The first header is added before the loop, so the loop only opens a header when the
            // date moves on from lastDate.
            String lastDate = filteredList.get(0).getDateString();
            ProjectFile dateItem = new ProjectFile("");
            dateItem.setCreatedAt(filteredList.get(0).getCreatedAt());
            dateItem.setStarred(true);
            newList.add(dateItem);
            dateItem.setOrder(newList.size() - 1);
            for (ProjectFile file : filteredList) {
                if (!file.getDateString().equalsIgnoreCase(lastDate)) {
                    dateItem = new ProjectFile("");
                    dateItem.setStarred(true);
                    dateItem.setCreatedAt(file.getCreatedAt());
                    newList.add(dateItem);
                    dateItem.setOrder(newList.size()-1);
                    lastDate = dateItem.getDateString();
                }
                newList.add(file);
                dateItem.incrementOpenCount();
            }
        }
        gifAdapter.setItems(newList);
        // An empty list after the headers are stripped shows the no-item overlay instead of an
        // empty grid.
        noItemLayout.setVisibility(filteredList.size() > 0? View.GONE : View.VISIBLE);
        AppUtils.logMessage("TAG", "update grid");
        gifAdapter.notifyDataSetChanged();
    }

    /**
     * Wires the shared search bar. Cancel clears the text field, OK confirms it, and the
     * keyboard's editor action goes to EditorActionListener, which is given the OK button.
     */
    private void setupGiphySearch() {
        final ImageButton btnOkGiphy = (ImageButton) giphyLayout.findViewById(org.pkgit.app.asb_a.R.id.giphy_done);
        final ImageButton btnCancelGiphy = (ImageButton) giphyLayout.findViewById(org.pkgit.app.asb_a.R.id.giphy_cancel);
        final EditText txtSearch = (EditText) giphyLayout.findViewById(org.pkgit.app.asb_a.R.id.giphy_search_text);
        ImageView closeView = (ImageView) giphyLayout.findViewById(org.pkgit.app.asb_a.R.id.img_close);
        txtSearch.setEnabled(true);
        closeView.setOnClickListener(new GalleryActionClickListener(this));
        int tintColor = getResources().getColor(org.pkgit.app.asb_a.R.color.accent_color);
        int tintBorder = getResources().getColor(org.pkgit.app.asb_a.R.color.dark_text_color);
        // Both buttons keep their original icon, wrapped to draw in the accent colour with a dark
        // border.
        btnOkGiphy.setImageDrawable(new TintDrawableWithBorder(btnOkGiphy.getDrawable(), tintColor, tintBorder));
        btnCancelGiphy.setImageDrawable(new TintDrawableWithBorder(btnCancelGiphy.getDrawable(), tintColor, tintBorder));
        btnCancelGiphy.setOnClickListener(new ClearTextClickListener(this, txtSearch));
        btnOkGiphy.setOnClickListener(new TextConfirmClickListener(this, txtSearch));
        txtSearch.setOnEditorActionListener(new EditorActionListener(this, btnOkGiphy));
    }

    /**
     * Local screen 3 loader. The overlays are hidden first, and GalleryLoader returns its results
     * through GifFileScanCallback.
     */
    final void loadLocalMedia() {
        ((StudioActivity) getActivity()).applyToolbarState(currentScreen == 3 || currentScreen == 0,
                recyclerView.canScrollVertically(-1));
        noInternetLayout.setVisibility(View.GONE);
        noItemLayout.setVisibility(View.GONE);
        GalleryLoader loader = new GalleryLoader((FragmentActivity) getActivity());
        loader.loadImages(1, new GifFileScanCallback(this));
    }

    /**
     * The number of pieces and button places must match the number of builders added. Lollipop and
     * later use HAM_4 and add a fourth, screen-recording entry, while older versions use HAM_3
     * with three entries.
     */
    private void setupBoomMenu() {
        boomMenu.setVisibility(View.GONE);
        boomMenu.setButtonEnum(com.nightonke.boommenu.ButtonEnum.Ham);
        int buttonSize = getResources().getDimensionPixelSize(org.pkgit.app.asb_a.R.dimen.boom_button_size);
        int shadowRadius = getResources().getDimensionPixelSize(org.pkgit.app.asb_a.R.dimen.boom_shadow_radius);
        boomMenu.setButtonRadius(buttonSize);
        int tintColor = getResources().getColor(org.pkgit.app.asb_a.R.color.boom_color);
        int highlightColor = Color.parseColor("#0080ff");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            boomMenu.setPiecePlaceEnum(com.nightonke.boommenu.Piece.PiecePlaceEnum.HAM_4);
            boomMenu.setButtonPlaceEnum(com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum.HAM_4);
        } else {
            boomMenu.setPiecePlaceEnum(com.nightonke.boommenu.Piece.PiecePlaceEnum.HAM_3);
            boomMenu.setButtonPlaceEnum(com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum.HAM_3);
        }
        boomMenu.addBuilder(buildBoomButton(getString(org.pkgit.app.asb_a.R.string.images), org.pkgit.app.asb_a.R.drawable.ic_photo_library_white_36dp, tintColor, highlightColor));
        boomMenu.addBuilder(buildBoomButton(getString(org.pkgit.app.asb_a.R.string.video), org.pkgit.app.asb_a.R.drawable.ic_video_library_white_36dp, tintColor, highlightColor));
        boomMenu.addBuilder(buildBoomButton(getString(org.pkgit.app.asb_a.R.string.camera), org.pkgit.app.asb_a.R.drawable.ic_videocam_white_36dp, tintColor, highlightColor));

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            boomMenu.addBuilder(buildBoomButton(getString(org.pkgit.app.asb_a.R.string.record_screen), org.pkgit.app.asb_a.R.drawable.ic_smartphone_white_36dp, tintColor, highlightColor));
        }

        boomMenu.setNormalColor(tintColor);
        boomMenu.setHighlightedColor(highlightColor);
        // With no hide delay and a 250 ms hide, the menu closes promptly after a choice.
        boomMenu.setHideDelay(0);
        boomMenu.setHideDuration(250);
        boomMenu.setShadowRadius(shadowRadius);
    }

    /**
     * Lays out one bar-shaped menu button. The icon is centred vertically: with a 24 px icon and a
     * 48 px height, imgSize is (48-24)/2 = 12 and the icon rect is (12,12,36,36). The text starts
     * at twice the icon size and runs to the button width. That width is the shorter display side
     * times the resource ratio divided by ten, so a ratio of 8 on a 1080x1920 display gives 864 px
     * in either orientation.
     */
    private com.nightonke.boommenu.BoomButtons.HamButton.Builder buildBoomButton(String text, int imgRes, int color, int highlightColor) {
        int dimen = getResources().getDimensionPixelSize(org.pkgit.app.asb_a.R.dimen.boom_icon_size);
        int textHeight = getResources().getDimensionPixelSize(org.pkgit.app.asb_a.R.dimen.boom_text_height);
        int imgSize = (textHeight-dimen)/2;
        Rect imgRect = new Rect(imgSize, imgSize, imgSize+dimen, imgSize+dimen);
        int parentWidth = getResources().getDisplayMetrics().widthPixels;
        int parentHeight = getResources().getDisplayMetrics().heightPixels;
        parentWidth = parentWidth<parentHeight? parentWidth : parentHeight;
        float widthRatio = getResources().getInteger(org.pkgit.app.asb_a.R.integer.boom_width_ratio_x10)/10f;
        int textWidth = (int) (parentWidth*widthRatio);
        Rect textRect = new Rect(dimen*2, 0, textWidth, textHeight);
        com.nightonke.boommenu.BoomButtons.HamButton.Builder builderB1;
        builderB1 = new com.nightonke.boommenu.BoomButtons.HamButton.Builder();
        builderB1.normalImageRes(imgRes);
        builderB1.normalText(text);
        builderB1.normalColor(color);
        builderB1.highlightedColor(highlightColor);
        builderB1.maxLines(1);
        builderB1.typeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));
        builderB1.buttonHeight(textHeight);
        builderB1.buttonWidth(textWidth);
        builderB1.textGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        builderB1.textRect(textRect);
        builderB1.textSize(getResources().getInteger(org.pkgit.app.asb_a.R.integer.boom_text_size));
        builderB1.imageRect(imgRect);
        builderB1.buttonCornerRadius(0);
        return builderB1;
    }

    /**
     * The spinner is synced before the early return, so it always shows screenId. Choosing the
     * current screen again without force does nothing. Screen 0 runs loadGifTab, 1 and 2 clear the
     * search bar and load page offset 0 with an empty query, and 3 loads local media. Any other id
     * only stores currentScreen and updates the toolbar.
     */
    public void setScreen(int screenId, boolean force) {
        if (((StudioActivity) getActivity()).getSpinnerIndex() != screenId) {
            ((StudioActivity) getActivity()).setSpinnerIndex(screenId);
        }
        if(currentScreen == screenId && !force) return;
        currentScreen = screenId;
        switch (screenId) {
            case 0:
                loadGifTab();
                ((StudioActivity) getActivity()).setTitleText(getResources().getString(org.pkgit.app.asb_a.R.string.spinner_gif));
                break;
            case 1:
                // Clearing the search first means a new remote screen never opens with the other
                // source's query.
                resetGiphyBanner();
                loadGiphy(0, "");
                break;
            case 2:
                resetGiphyBanner();
                loadTenor(0, "");
                break;
            case 3:
                loadLocalMedia();
                ((StudioActivity) getActivity()).setTitleText(getResources().getString(org.pkgit.app.asb_a.R.string.spinner_other));
                break;
        }
        updateToolbar();
    }

    /**
     * Saved-GIF screen 0 loader. The scan runs in SavedGifScanTask on a new thread named
     * loading_gif at maximum priority, so this method returns at once. Each call starts a fresh
     * thread.
     */
    final void loadGifTab() {
        ((StudioActivity) getActivity()).applyToolbarState(currentScreen == 3 || currentScreen == 0,
                recyclerView.canScrollVertically(-1));
        noInternetLayout.setVisibility(View.GONE);
        noItemLayout.setVisibility(View.GONE);
        Thread t = new Thread(new SavedGifScanTask(this));
        t.setName("loading_gif");
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    /**
     * Tenor screen loader. When offline, the grid is hidden and the no-internet overlay is shown,
     * and no request is made. Otherwise offset and query go to TenorApi, and the results arrive in
     * TenorResultCallback.
     */
    final void loadTenor(int offset, String query) {
        swipeRefresh.setEnabled(true);
        giphyLayout.setVisibility(View.VISIBLE);
        noItemLayout.setVisibility(View.GONE);
        ImageView imgBanner = (ImageView) giphyLayout.findViewById(org.pkgit.app.asb_a.R.id.img_banner);
        // The Tenor banner is pinned to the start with 15 dp padding top and bottom, while
        // loadGiphy centres its banner with no padding, so each loader must set all three
        // properties.
        imgBanner.setImageResource(org.pkgit.app.asb_a.R.drawable.tenor_png);
        imgBanner.setScaleType(ImageView.ScaleType.FIT_START);
        imgBanner.setPadding(0, DensityUtils.dpToPx(getActivity(), 15), 0, DensityUtils.dpToPx(getActivity(), 15));
        imgBanner.requestLayout();
        if (!AppUtils.isNetworkConnected(getActivity())) {
            recyclerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        } else {
            noInternetLayout.setVisibility(View.GONE);
            TenorApi.getInstance().fetchGifs(getActivity(), offset, query, new TenorResultCallback(this));
            // Only the dialog's message and cancelability are reset here; it is not shown.
            if ((getActivity() != null && !getActivity().isFinishing()) && loadingDialog != null && recyclerView != null && loadingDialog != null) {
                loadingDialog.setMessage("");
                loadingDialog.setCancelable(false);
            }
        }
    }

    /**
     * Requests paused for this activity and its child fragments resume when the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        com.bumptech.glide.Glide.with(getActivity()).resumeRequestsRecursive();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Drops Glide's bitmap pool and memory cache, because the grid's thumbnails are no longer
     * needed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        com.bumptech.glide.Glide.get((Context) getActivity()).getBitmapPool().clearMemory();
        com.bumptech.glide.Glide.get((Context) getActivity()).clearMemory();
    }

    /**
     * Hides the keyboard, search bar and snackbars, and releases the open GifDrawable. It then
     * drops the views and adapters so they can be collected. Fields set to null here read as null
     * in any callback that fires later.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.hideKeyboard(getActivity());
        if(giphyLayout != null) giphyLayout.setVisibility(View.INVISIBLE);
        SnackBarHelper.dismissAll(getActivity());
        if(gifPreview.getVisibility() == View.VISIBLE) gifPreview.setVisibility(View.GONE);
        // Recycling comes before the reference is dropped, so the GIF's resources are freed rather
        // than left to the collector.
        if(gifDrawable != null && !gifDrawable.isRecycled()) gifDrawable.recycle();
        recyclerView.setAdapter(null);
        gifDrawable = null;
        gifAdapter.clearAll();
        recyclerView = null;
        gifAdapter = null;
        gifPreview = null;
        searchAdapter.clearItems();
        searchAdapter = null;
        controlButton = null;
        mainView = null;
        expandedImage = null;
        if(selectedItems != null) selectedItems.clear();
        selectedItems = null;
        bottomBar = null;
    }

    /**
     * Each item's bookmarked flag records whether it is selected. The list is updated from the old
     * flag value before the flag is flipped at the end. A non-empty selection switches the
     * activity to selection mode with the count, and an empty one restores the normal toolbar.
     */
    final void toggleSelection(int position) {
        ProjectFile project = gifAdapter.getItem(position);
        if (!project.isBookmarked()) {
            selectedItems.add(project);
        } else {
            selectedItems.remove(project);
        }
        if (selectedItems.size() > 0) {
            ((StudioActivity) getActivity()).showSelectionMode(recyclerView.canScrollVertically(-1));
            ((StudioActivity) getActivity()).setSelectedCount(selectedItems.size());
        } else {
            ((StudioActivity) getActivity()).applyToolbarState(currentScreen == 3 || currentScreen == 0,
                    recyclerView.canScrollVertically(-1));
        }
        project.setBookmarked(!project.isBookmarked());
    }

    /**
     * Zoom used for remote items. It shows Download and hides Delete; on screen 1 it also hides
     * Export, Edit and Quick edit and pads the bar by 1.75 toolbar offsets per side, so 56 px
     * becomes 98 px. Both rectangles are moved into mainView's coordinates. The target area loses
     * the bottom bar's height, and on screens 1 and 2 also the toolbar's height at the top.
     */
    final void zoomInPreviewWithMargins(final View thumbView) {
        mainView.findViewById(org.pkgit.app.asb_a.R.id.bottom_download).setVisibility(View.VISIBLE);
        mainView.findViewById(org.pkgit.app.asb_a.R.id.bottom_delete).setVisibility(View.GONE);
        if(currentScreen == 1) {
            mainView.findViewById(org.pkgit.app.asb_a.R.id.bottom_export_video).setVisibility(View.GONE);
            mainView.findViewById(org.pkgit.app.asb_a.R.id.bottom_edit).setVisibility(View.GONE);
            mainView.findViewById(org.pkgit.app.asb_a.R.id.bottom_quick_edit).setVisibility(View.GONE);
            int marginX = (int) (getResources().getDimensionPixelOffset(org.pkgit.app.asb_a.R.dimen.toolbar_offset)*1.75f);
            bottomBar.setPadding(marginX, 0, marginX, 0);
        } else bottomBar.setPadding(0,0,0,0);
        ImageView thumbnail = (ImageView)thumbView.findViewById(org.pkgit.app.asb_a.R.id.thumbnail);
        Drawable drawable = thumbnail.getDrawable();
        expandedImage.setImageDrawable(drawable);
        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();
        // The start bounds are the global visible rectangle of the thumbnail, and the
        // final bounds are the global visible rectangle of the container view. Also
        // set the container view's offset as the origin for the bounds.
        thumbView.getGlobalVisibleRect(startBounds);
        mainView.getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);
        int mBottomBarHeight = getResources().getDimensionPixelSize(org.pkgit.app.asb_a.R.dimen.main_bottom_bar_height);
        finalBounds.bottom = finalBounds.bottom - mBottomBarHeight;
        if (currentScreen == 2 || currentScreen == 1) {
            int mToolbarHeight = getResources().getDimensionPixelSize(org.pkgit.app.asb_a.R.dimen.toolbar_offset);
            finalBounds.top = finalBounds.top + mToolbarHeight;
        }
        final int left = startBounds.left;
        final int top = startBounds.top;
        final int width = startBounds.width();
        final int height = startBounds.height();
        int finalWidth = finalBounds.width();
        int finalHeight = finalBounds.height();
        // Fit the image into the final bounds, keeping its aspect ratio.
        final float sc = (float) drawable.getBounds().width() / drawable.getBounds().height();
        int vWidth;
        int vHeight;
        // Example: a 1080x1500 area has a ratio of 0.72. A 400x300 drawable has sc = 1.333, which
        // is larger, so the else branch runs. vHeight = 1080/1.333 + 0.5 gives 810, vWidth = 1080,
        // and deltaY = (1500-810)/2 = 345 centres the image.
        if ((float) finalWidth / finalHeight > sc) {
            vWidth = (int) (finalHeight * sc + 0.5f);
            vHeight = finalHeight;
        } else {
            vHeight = (int) (finalWidth / sc + 0.5f);
            vWidth = finalWidth;
        }
        // The animation starts with the view's content exactly over the thumbnail, so the zoom
        // appears to grow from it.
        expandedImage.setContentWidth(width);
        expandedImage.setContentHeight(height);
        expandedImage.setContentX(left);
        expandedImage.setContentY(top);
        final int deltaX = (finalWidth-vWidth)/2;
        final int deltaY = (finalHeight-vHeight)/2;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofInt(expandedImage, "contentWidth", vWidth),
                ObjectAnimator.ofInt(expandedImage, "contentHeight", vHeight),
                ObjectAnimator.ofInt(expandedImage, "contentX", deltaX),
                ObjectAnimator.ofInt(expandedImage, "contentY", deltaY),
                ObjectAnimator.ofFloat(gifPreview, "alpha", 0, 1),
                ObjectAnimator.ofFloat(bottomBar, "alpha", 0, 1));
        // The overshoot of 1.25 makes the image pass its target slightly and settle back within
        // the 450 ms. The preview and bottom bar fade in over the same time.
        set.setDuration(450);
        set.setInterpolator(new OvershootInterpolator(1.25f));
        set.addListener(new GifDownloadListener(this, thumbView));
        set.start();

        // The start rectangle is kept so the close animation can shrink the image back onto the
        // same thumbnail.
        closeAction = new ContentAnimationRunnable(this, width, height, left, top, thumbView);
    }

    /**
     * Zoom used for local items. It has the same geometry as zoomInPreviewWithMargins, but hides
     * Download, shows Delete, Export, Edit and Quick edit, and removes the bar padding. The top of
     * the target area is never reduced, and when the zoom ends it calls DetailAnimatorListener.
     */
    final void zoomInPreview(final View thumbView) {
        mainView.findViewById(org.pkgit.app.asb_a.R.id.bottom_download).setVisibility(View.GONE);
        mainView.findViewById(org.pkgit.app.asb_a.R.id.bottom_delete).setVisibility(View.VISIBLE);
        mainView.findViewById(org.pkgit.app.asb_a.R.id.bottom_export_video).setVisibility(View.VISIBLE);
        mainView.findViewById(org.pkgit.app.asb_a.R.id.bottom_edit).setVisibility(View.VISIBLE);
        mainView.findViewById(org.pkgit.app.asb_a.R.id.bottom_quick_edit).setVisibility(View.VISIBLE);
        bottomBar.setPadding(0,0,0,0);
        ImageView thumbnail = (ImageView)thumbView.findViewById(org.pkgit.app.asb_a.R.id.thumbnail);
        Drawable drawable = thumbnail.getDrawable();
        expandedImage.setImageDrawable(drawable);
        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();
        // The start bounds are the global visible rectangle of the thumbnail, and the
        // final bounds are the global visible rectangle of the container view. Also
        // set the container view's offset as the origin for the bounds.
        thumbView.getGlobalVisibleRect(startBounds);
        mainView.getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);
        int mBottomBarHeight = getResources().getDimensionPixelSize(org.pkgit.app.asb_a.R.dimen.main_bottom_bar_height);
    	// Only the bottom bar's height is removed from the target area, whatever the screen.
    	finalBounds.bottom = finalBounds.bottom - mBottomBarHeight;
    	final int left = startBounds.left;
    	final int top = startBounds.top;
    	final int width = startBounds.width();
    	final int height = startBounds.height();
    	int finalWidth = finalBounds.width();
        int finalHeight = finalBounds.height();
        // Fit the image into the final bounds, keeping its aspect ratio.
        final float sc = (float) drawable.getBounds().width() / drawable.getBounds().height();
        int vWidth;
        int vHeight;
        if ((float) finalWidth / finalHeight > sc) {
            vWidth = (int) (finalHeight * sc + 0.5f);
            vHeight = finalHeight;
        } else {
            vHeight = (int) (finalWidth / sc + 0.5f);
            vWidth = finalWidth;
        }
        expandedImage.setContentWidth(width);
        expandedImage.setContentHeight(height);
        expandedImage.setContentX(left);
        expandedImage.setContentY(top);
        final int deltaX = (finalWidth-vWidth)/2;
        final int deltaY = (finalHeight-vHeight)/2;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofInt(expandedImage, "contentWidth", vWidth),
                ObjectAnimator.ofInt(expandedImage, "contentHeight", vHeight),
                ObjectAnimator.ofInt(expandedImage, "contentX", deltaX),
                ObjectAnimator.ofInt(expandedImage, "contentY", deltaY),
                ObjectAnimator.ofFloat(gifPreview, "alpha", 0, 1),
                ObjectAnimator.ofFloat(bottomBar, "alpha", 0, 1));
        set.setDuration(450);
        set.setInterpolator(new OvershootInterpolator(1.25f));
        set.addListener(new DetailAnimatorListener(this, thumbView));
        set.start();

        closeAction = new ContentAnimationRunnable(this, width, height, left, top, thumbView);
    }

    /**
     * Loads the GIF file into the preview screen.
     */
    public void showGifFile(File file) {
        try {
            gifDrawable = new pl.droidsonroids.gif.GifDrawable(file);
            expandedImage.setVisibility(View.GONE);
            expandedImage.setImageDrawable(null);
            gifPreview.setVisibility(View.VISIBLE);
            if (gifDrawable != null && !gifDrawable.isRecycled()) {
                // Update SeekBar state from the GifDrawable
                if(controlSeekBar != null) {
                    // The seek bar is 1-based while GifDrawable frames are 0-based. Progress 1
                    // stands for frame 0 and the maximum equals the frame count.
                    controlSeekBar.setMax(gifDrawable.getNumberOfFrames());
                    controlSeekBar.setMin(1);
                    controlSeekBar.setProgress(1);
                }
                gifPreview.setImageDrawable(gifDrawable);
                // The transform is called as each frame is drawn, which is how the frame listener
                // follows playback.
                gifDrawable.setTransform(gifFrameListener);
                gifDrawable.seekToFrame(0);
                previewFrameIndex = -1;
                // Pausing also shows the control bar, since setGifPlaying passes the drawable's
                // isRunning state on.
                setGifPlaying(false);
                controlButton.setVisibility(View.VISIBLE);
                // The previous attacher must be cleaned up before a new one is attached to the
                // same view.
                if(photoAttacher != null) photoAttacher.cleanup();
                photoAttacher = null;
                photoAttacher = new uk.co.senab.photoview.PhotoViewAttacher(gifPreview);
                photoAttacher.setOnPhotoTapListener(new ViewTapListener(this));
            }
        } catch(IOException e) {
            e.printStackTrace();
            new Handler(getActivity().getMainLooper()).postDelayed(closeAction, 200);
            Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_LONG).show();
        }
        isLoading = false;
    }

    /**
     * Flips between playing and paused, then matches the control bar to the new running state.
     */
    final void toggleGifPlayback() {
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            if(gifDrawable.isRunning()) gifDrawable.pause();
            else gifDrawable.start();
            setControlBarVisible(gifDrawable.isRunning());
        }
    }

    /**
     * Does nothing once the drawable is gone or recycled.
     */
    private void setGifPlaying(boolean playing) {
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            if (playing) gifDrawable.start();
            else gifDrawable.pause();
            setControlBarVisible(gifDrawable.isRunning());
        }
    }

    /**
     * Returns the preview to its idle state. Every view is null-checked because this can run after
     * onDestroyView has cleared the fields. recyclerView is checked too.
     */
    final void resetPreview() {
        if (expandedImage != null) expandedImage.setVisibility(View.GONE);
        if (gifPreview != null) gifPreview.setVisibility(View.GONE);
        if (bottomBar != null) bottomBar.setVisibility(View.GONE);
        if (photoAttacher != null) photoAttacher.cleanup();
        photoAttacher = null;
        if (expandedImage != null) expandedImage.setImageDrawable(null);
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.recycle();
            gifDrawable = null;
        }
        if (controlSeekBar != null) controlSeekBar.setProgress(1);
        // Clearing closeAction makes canHandleBack and dismissPreview treat the preview as closed.
        closeAction = null;
        ((StudioActivity) getActivity()).applyToolbarState(currentScreen == 3 || currentScreen == 0,
                recyclerView != null && recyclerView.canScrollVertically(-1));
        isLoading = false;
        selectedIndex = -1;
        controlBar.setVisibility(View.GONE);
    }

    /**
     * Handles the preview's action buttons. On the remote screens Delete is ignored, and the GIF
     * must first exist locally in picturesDir, named from the item's getMimeType(). If that file
     * is missing or empty it is downloaded, with Share and Download asking to close on finish, and
     * the method returns. Otherwise the item's name becomes that path so the actions below work on
     * the local file, and Download just reports where it is saved.
     */
    @Override
    public void onBottomBarOnClick(final View v) {
        // Everything runs inside a catch-all, so any exception thrown here, such as on a missing
        // item or drawable, ends the tap with no effect.
        try {
            ProjectFile project = (currentScreen==1 || currentScreen==2)? searchAdapter.getItem(selectedIndex) : gifAdapter.getItem(selectedIndex);
            if (project == null) return;
            if(currentScreen==1 || currentScreen==2) {
                if (v.getId() == org.pkgit.app.asb_a.R.id.bottom_delete) return;
                File imgFile = new File(AppUtils.picturesDir, project.getMimeType() + "_0_.gif");
                if (!imgFile.exists() || !imgFile.isFile() || imgFile.length() <= 0) {
                    downloadGif(v, project, v.getId() == org.pkgit.app.asb_a.R.id.bottom_share || v.getId() == org.pkgit.app.asb_a.R.id.bottom_download);
                    return;
                } else {
                    project.setName(imgFile.getAbsolutePath());
                    if(v.getId() == org.pkgit.app.asb_a.R.id.bottom_download) {
                        String text = String.format(getActivity().getString(org.pkgit.app.asb_a.R.string.saved_in_ps), imgFile.getAbsolutePath());
                        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
                    }
                }
            }
            switch (v.getId()) {
                // Deletion waits for confirmation, which ReplaceItemDialogListener handles for
                // this item.
                case org.pkgit.app.asb_a.R.id.bottom_delete:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("MAIN", "BOTTOM_DEL");
                    ReplaceItemDialogListener confirmListener = new ReplaceItemDialogListener(this, project);
                    String msg = getResources().getString(org.pkgit.app.asb_a.R.string.delete) + "?";
                    androidx.appcompat.app.AlertDialog dialog = dialogController.createConfirmDialog(msg, confirmListener, null).create();
                    AppUtils.styleDialog((Context) getActivity(), (Dialog) dialog);
                    break;
                case org.pkgit.app.asb_a.R.id.bottom_quick_edit:
                // The size check applies only to full Edit: a GIF is refused if its height is at
                // most 10 px or its width is below 10 px. Quick edit skips the check. The bottom
                // bar slides out, and EditAnimationListener carries on with the item and the
                // tapped button.
                case org.pkgit.app.asb_a.R.id.bottom_edit:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("MAIN", "EDIT");
                    if (v.getId() == org.pkgit.app.asb_a.R.id.bottom_edit && (gifDrawable.getIntrinsicHeight() <= 10 || gifDrawable.getIntrinsicWidth() < 10)) {
                        Toast.makeText(getActivity(), getResources().getString(org.pkgit.app.asb_a.R.string.alert_dialog_minimum_size_image), Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                    dialogController.getProgressDialog().setMessage(getResources().getString(org.pkgit.app.asb_a.R.string.processing));
                    dialogController.getProgressDialog().setCancelable(false);
                    Animation animDownOut = AnimationUtils.loadAnimation(getActivity(), org.pkgit.app.asb_a.R.anim.down_out);
                    animDownOut.setInterpolator(AppUtils.createInterpolator());
                    animDownOut.setAnimationListener(new EditAnimationListener(this, project, v));
                    bottomBar.startAnimation(animDownOut);
                    ((StudioActivity) getActivity()).getToolbarController().show();
                    break;
                // Playback is paused first, and the export dialog gets the file name, the GIF's
                // size and an ExportImageRunnable for this item.
                case org.pkgit.app.asb_a.R.id.bottom_export_video:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("MAIN", "GIF_TO_VIDEO");
                    setGifPlaying(false);
                    dialogController.showExportDialog(project.getName(), new ExportImageRunnable(this, project),
                            gifDrawable.getIntrinsicWidth(), gifDrawable.getIntrinsicHeight());
                    break;
                // Android M and later use the system chooser. Older versions list the share
                // targets in the bottom sheet, sorted by ItemNameComparator, with
                // PagerShareSheetListener handling the choice.
                case org.pkgit.app.asb_a.R.id.bottom_share:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("MAIN", "SHARE");
                    setGifPlaying(false);
                    File file = new File(project.getName());
                    Uri uri = AppUtils.getMediaUri(getActivity(), file);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.setType("image/gif");
                        startActivity(Intent.createChooser(share, getResources().getString(org.pkgit.app.asb_a.R.string.share)));
                    } else {
                        Intent share = new Intent("android.intent.action.SEND");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.setType("image/gif");
                        com.flipboard.bottomsheet.commons.IntentPickerSheetView sheetView = new com.flipboard.bottomsheet.commons.IntentPickerSheetView(getActivity(), share,
                                getResources().getString(org.pkgit.app.asb_a.R.string.share), new PagerShareSheetListener(this, share));
                        sheetView.setSortMethod(new ItemNameComparator(this));
                        bottomSheet.showWithSheetView(sheetView);
                    }
                    break;
            }
        } catch (Exception e) {
            // Errors are ignored.
        }
    }

    /**
     * Only a successful result with request code 4370 is handled. The returned Uri is turned into
     * a file path and opened in the trimmer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4370) {
                Uri resultUri = data.getData();
                String videoPath = AppUtils.getPathFromUri(getActivity(), resultUri);
                AppUtils.openTrimmer(getActivity(), this, videoPath, true);
            }
        }
    }

    /**
     * Deletes every selected file. doInBackground deletes each one off the UI thread and asks the
     * media scanner to rescan its path. onPostExecute runs on the UI thread: it removes each item
     * from gifAdapter with its own notification, clears the selection, rebuilds the date headers
     * with refreshGrid and shows a Done toast.
     */
    public class DeleteSelectedTask extends AsyncTask<Void, Void, Void> {
        final MainFragment fragment = MainFragment.this;
        LoadingDialog progressDialog;
        private long startTimeMillis = 0;

        @Override
        protected Void doInBackground(Void... voids) {
            if (gifAdapter != null) {
                for (ProjectFile p : selectedItems) {
                    File f = new File(p.getName());
                    f.delete();
                    AppUtils.scanMediaFile(getActivity(), p.getName());
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (dialogController != null) {
                // The progress dialog and start time exist only when dialogController is
                // available.
                progressDialog = dialogController.createProgressDialog(true, 1);
                progressDialog.setMessage(getResources().getString(org.pkgit.app.asb_a.R.string.processing));
                progressDialog.setBackgroundResource(org.pkgit.app.asb_a.R.drawable.dialog_background);
                progressDialog.setCancelable(false);
                startTimeMillis = System.currentTimeMillis();
                ((StudioActivity) getActivity()).applyToolbarState(currentScreen==3||currentScreen==0, recyclerView.canScrollVertically(-1));
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            for (ProjectFile p : selectedItems) {
                int index = gifAdapter.removeItem(p);
                gifAdapter.notifyItemRemoved(index);
            }
            if (selectedItems != null) selectedItems.clear();
            refreshGrid();
            final String message = getResources().getString(org.pkgit.app.asb_a.R.string.done);
            final Runnable lastAction = new ToastRunnable(this, message);
            long currentTimeMillis = System.currentTimeMillis();
            // The toast never comes sooner than 550 ms after the start. If deletion took 200 ms,
            // it is posted 350 ms later; if it took 600 ms, it shows at once.
            if (currentTimeMillis - startTimeMillis < 550) {
                new Handler().postDelayed(lastAction, 550 - (currentTimeMillis - startTimeMillis));
            } else {
                lastAction.run();
            }
        }
    }

    /**
     * Every path returns true, so this fragment always consumes back. The order is: a load in
     * progress, an open share sheet, a selection to clear, then an open preview. Only then does it
     * ask the activity to show fragment 0.
     */
    @Override
    public boolean canHandleBack() {
        if (isLoading) {
            return true;
        }
        if (bottomSheet != null && bottomSheet.isSheetShowing()) {
            bottomSheet.dismissSheet();
            return true;
        // Clear the current selection.
        } else if (selectedItems != null && selectedItems.size() > 0) {
            ((StudioActivity) getActivity()).applyToolbarState(currentScreen==3||currentScreen==0, recyclerView.canScrollVertically(-1));
            for (int i = 0; i < selectedItems.size(); i++) {
                selectedItems.get(i).setBookmarked(false);
            }
            selectedItems.clear();
            gifAdapter.notifyDataSetChanged();
            return true;
        }
        // Close GIF preview / detail screen.
        else if (closeAction != null && gifPreview.getVisibility() != View.GONE) {
            if(gifDrawable != null && !gifDrawable.isRecycled()) {
                gifDrawable.seekToFrame(0);
                gifDrawable.stop();
            }
            controlBar.setVisibility(View.GONE);
            new Handler(getActivity().getMainLooper()).postDelayed(closeAction, 200);
            return true;
        }
        ((StudioActivity)getActivity()).showFragment(0, null);
        return true;
    }

    /**
     * The flag is the playing state. True collapses the bar and hides the play button; false shows
     * the bar with the play button. The first check returns early when the bar is already in the
     * requested state, visible while paused or gone while playing.
     */
    final void setControlBarVisible(boolean visible) {
        if((controlBar.getVisibility() == View.VISIBLE && !visible) || (controlBar.getVisibility() == View.GONE && visible)) return;
        Animation anim = null;
        if(visible) {
            controlButton.setVisibility(View.GONE);
            // The vertical scale from 1 to 0, pivoting on the bottom centre, shrinks the bar onto
            // its bottom edge. DividerAnimationListener receives this animation's events.
            anim = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
            anim.setDuration(getResources().getInteger(
                    org.pkgit.app.asb_a.R.integer.short_animation_open));
            anim.setAnimationListener(new DividerAnimationListener(this));
        }
        else {
            controlButton.setImageResource(org.pkgit.app.asb_a.R.drawable.ic_play);
            controlButton.setVisibility(View.VISIBLE);
            controlBar.setVisibility(View.VISIBLE);
            getView().findViewById(org.pkgit.app.asb_a.R.id.divider).setVisibility(View.GONE);
            // The seek bar is 1-based. With no tracked frame it shows 1; a previewFrameIndex of 4
            // puts it on 5 and stores 5 back.
            int frameIndex = 1;
            if(previewFrameIndex>=0) {
                frameIndex = previewFrameIndex+1;
                previewFrameIndex = frameIndex;
            }
            controlSeekBar.setProgress(frameIndex);
            countText.setText(String.valueOf(controlSeekBar.getProgress()));
            totalText.setText(String.valueOf(gifDrawable.getNumberOfFrames()));

            // The reverse scale from 0 to 1 grows the bar up from its bottom edge.
            anim = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
            anim.setDuration(getResources().getInteger(
                    org.pkgit.app.asb_a.R.integer.short_animation_open));
        }
        controlBar.startAnimation(anim);
    }

    /**
     * Starts a download of a remote item, keyed by its getMimeType() and path.
     * GalleryDownloadCallback receives the dialog's progress bar, the dialog, the item, the close
     * flag and the tapped view.
     */
    private void downloadGif(final View v, final ProjectFile project, final boolean closeOnFinish) {
        final Dialog dialog = dialogController.createDownloadDialog();
        final NumberProgressBar progress = (NumberProgressBar) dialog.findViewById(org.pkgit.app.asb_a.R.id.download_progress);
        GifDownloadTask mGifTask = new GifDownloadTask(getActivity(), project.getMimeType(), project.getPath(), false);
        mGifTask.setListener(new GalleryDownloadCallback(this, progress, dialog, project, closeOnFinish, v));
        mGifTask.execute();
    }

    /**
     * Giphy screen loader. It works like loadTenor, but sets the Giphy banner centred with no
     * padding and sends results to LoadCallback.
     */
    final void loadGiphy(int offset, String query) {
        swipeRefresh.setEnabled(true);
        giphyLayout.setVisibility(View.VISIBLE);
        noItemLayout.setVisibility(View.GONE);
        ImageView imgBanner = (ImageView) giphyLayout.findViewById(org.pkgit.app.asb_a.R.id.img_banner);
        imgBanner.setImageResource(org.pkgit.app.asb_a.R.drawable.giphy);
        imgBanner.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgBanner.setPadding(0, 0, 0, 0);
        imgBanner.requestLayout();
        if (!AppUtils.isNetworkConnected(getActivity())) {
            recyclerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        } else {
            noInternetLayout.setVisibility(View.GONE);
            GiphyRepository.getInstance().fetchGifs(getActivity(), offset, query, new LoadCallback(this));
            if ((getActivity() != null && !getActivity().isFinishing()) && loadingDialog != null && recyclerView != null && loadingDialog != null) {
                loadingDialog.setMessage("");
                loadingDialog.setCancelable(false);
            }
        }
    }

    @Override
    public void refresh() {
    }

    /**
     * Unlike the back-press path, this runs closeAction at once and posts LoadTaskRunnable 300 ms
     * later. Nothing happens while loading, when no preview is open, or when the drawable is
     * already gone.
     */
    final void dismissPreview() {
        if(isLoading) return;
        if(closeAction != null && gifPreview.getVisibility() != View.GONE) {
            if(gifDrawable != null && !gifDrawable.isRecycled()) {
                gifDrawable.seekToFrame(0);
                gifDrawable.stop();
                closeAction.run();
                new Handler(getActivity().getMainLooper()).postDelayed(new LoadTaskRunnable(this), 300);
            }
        }
    }

    /**
     * The hint appears only while the MAIN_LONG_PRESS flag in the default preferences is false.
     * This method only reads the flag; the preferences are passed to MainLongPressClickListener.
     */
    final void showLongPressTip() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean longPressHintShown = prefs.getBoolean("MAIN_LONG_PRESS", false);
        if(!longPressHintShown) {
            SnackBarHelper.dismissAll(getActivity());
            SnackBarHelper.showWithListener(getActivity(), org.pkgit.app.asb_a.R.string.long_press_del, org.pkgit.app.asb_a.R.string.ok, new MainLongPressClickListener(this, prefs));
        }
    }

    /**
     * Shows the banner and leaves the search field empty and enabled, so each remote screen starts
     * unfiltered.
     */
    private void resetGiphyBanner() {
        LinearLayout gBanner = (LinearLayout) giphyLayout.findViewById(org.pkgit.app.asb_a.R.id.giphy_banner);
        EditText editText = (EditText) giphyLayout.findViewById(org.pkgit.app.asb_a.R.id.giphy_search_text);
        gBanner.setVisibility(View.VISIBLE);
        giphySearchQuery = "";
        editText.setText("");
        editText.setEnabled(true);
    }

    /**
     * Closes the soft keyboard attached to this field's window.
     */
    final void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable. Each label's top icon is wrapped in the
     * accent tint and set back with its intrinsic bounds.
     */
    private void setupBottomBarIcons() {
        TextView txtShare = (TextView) mainView.findViewById(org.pkgit.app.asb_a.R.id.bottom_share_txt);
        TextView txtQuickEdit = (TextView) mainView.findViewById(org.pkgit.app.asb_a.R.id.bottom_quick_edit_txt);
        TextView txtCompress = (TextView) mainView.findViewById(org.pkgit.app.asb_a.R.id.bottom_compression_txt);
        TextView txtEdit = (TextView) mainView.findViewById(org.pkgit.app.asb_a.R.id.bottom_edit_txt);
        TextView txtDelete = (TextView) mainView.findViewById(org.pkgit.app.asb_a.R.id.bottom_delete_txt);
        TextView txtExportVideo = (TextView) mainView.findViewById(org.pkgit.app.asb_a.R.id.bottom_export_video_txt);
        TextView txtDownload = (TextView) mainView.findViewById(org.pkgit.app.asb_a.R.id.bottom_download_txt);
        int tintColor = getResources().getColor(org.pkgit.app.asb_a.R.color.accent_color);
        Drawable drawableShare = new TintedDrawable(txtShare.getCompoundDrawables()[1], tintColor);
        txtShare.setCompoundDrawablesWithIntrinsicBounds(null, drawableShare, null, null);
        Drawable drawableQuickEdit = new TintedDrawable(txtQuickEdit.getCompoundDrawables()[1], tintColor);
        txtQuickEdit.setCompoundDrawablesWithIntrinsicBounds(null, drawableQuickEdit, null, null);
        Drawable drawableCompress = new TintedDrawable(txtCompress.getCompoundDrawables()[1], tintColor);
        txtCompress.setCompoundDrawablesWithIntrinsicBounds(null, drawableCompress, null, null);
        Drawable drawableEdit = new TintedDrawable(txtEdit.getCompoundDrawables()[1], tintColor);
        txtEdit.setCompoundDrawablesWithIntrinsicBounds(null, drawableEdit, null, null);
        Drawable drawableDelete = new TintedDrawable(txtDelete.getCompoundDrawables()[1], tintColor);
        txtDelete.setCompoundDrawablesWithIntrinsicBounds(null, drawableDelete, null, null);
        Drawable drawableDown = new TintedDrawable(txtDownload.getCompoundDrawables()[1], tintColor);
        txtDownload.setCompoundDrawablesWithIntrinsicBounds(null, drawableDown, null, null);
        Drawable drawableVideo = new TintedDrawable(txtExportVideo.getCompoundDrawables()[1], tintColor);
        txtExportVideo.setCompoundDrawablesWithIntrinsicBounds(null, drawableVideo, null, null);
    }

    /**
     * The menu items use custom action views, so their clicks go to listeners set on those views,
     * not to onOptionsItemSelected.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        LinearLayout layoutDel = (LinearLayout) menu.findItem(org.pkgit.app.asb_a.R.id.action_delete).getActionView();
        layoutDel.setOnClickListener(new DeleteClickListener(this));
        LinearLayout layoutDetail = (LinearLayout) menu.findItem(org.pkgit.app.asb_a.R.id.action_detail).getActionView();
        layoutDetail.setOnClickListener(new DetailClickListener(this));
        LinearLayout layoutCancel = (LinearLayout) menu.findItem(org.pkgit.app.asb_a.R.id.action_cancel).getActionView();
        layoutCancel.setOnClickListener(new ClearSelectionClickListener(this));
        LinearLayout layoutSettings = (LinearLayout) menu.findItem(org.pkgit.app.asb_a.R.id.action_settings).getActionView();
        layoutSettings.setOnClickListener(new OptionsClickListener(this));
    }

    /**
     * Every item is reported as handled, without any action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return true;
        }
    }

    @Override
    public void onActionBarClick(View v) {
    }

    @Override
    public void onSubMenuOnClick(View v) {
    }
}
