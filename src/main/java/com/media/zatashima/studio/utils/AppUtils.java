/*
 * Static toolbox and global state holder: disableAds runs first to fill appContext, the ads flag,
 * the grid sizes and the folder paths, then loadSettings turns the preferences into the size and
 * background fields that other screens read directly. The public static fields are the shared
 * state, and nothing synchronizes them except getTimestamp. Screen helpers go through start, which
 * launches from the fragment when one is given so the result returns there, and the bitmap and
 * document fields carry objects between screens until replaced or recycled. buildGifsicleArgs only
 * builds an argument array; it starts no process.
 */
package com.media.zatashima.studio.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.media.zatashima.studio.model.ActivityHelper;
import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.model.SelectablePosition;

import org.pkgit.app.asb_a.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;

/**
 * Shared state and helpers of the app: work folders, size limits and settings read from the
 * preferences, the ads flag, and helpers for dialogs, animations, bitmaps, files, media and the
 * intents that open the app's screens.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    // Ads are shown until "remove ads" has been bought (see disableAds).
    public static boolean showAds = true;

    // Short animation length in ms for item animators and view animations.
    public static int animationDuration = 300;

    // Thumbnail decode size of the picker grids, and the cell size of the editor's frame grid.
    public static int baseSize = 240;
    public static int gridColumnWidth = 200;

    // Pixel budgets from the resolution setting: frames, stickers.
    public static int maxImageArea = 250000;
    /**
     * The defaults equal what loadSettings derives from resolution 500: 500 x 500 = 250000 for
     * frames and half of it for stickers.
     */
    public static int stickerMaxSize = 125000;
    // The resolution setting (the long side of the output).
    public static int resolutionLimit = 500;
    // Maximum number of frames the editor takes (setting_frame).
    public static int maxFrames = 200;

    // Width and height of the GIF last split into images, for its share screen.
    public static int frameWidth;
    public static int frameHeight;

    // Scale of the compress job, set by the compress dialog.
    public static float scaleFactor = 1.0f;

    // setting_background_video as stored, and the colour it gives MP4 frames.
    public static String videoBackgroundSetting = "2";
    public static int videoBackgroundColor = 0xfffafafa;
    // setting_background as stored.
    public static String backgroundSetting = "1";

    // Save folder (setting_save_path) and the app's own GIF folder, its default.
    public static String savePath;
    /**
     * All folder paths stay null until disableAds sets them; new File(null) throws, so
     * mkdirs-based helpers such as prepareWorkspace need disableAds first.
     */
    public static String savePathRoot;
    public static String picturesDir;
    public static String giphyDir;
    public static String videoDir;
    // Camera and screen recordings: the frame extraction empties videoDir, not this one.
    public static String recordDir;
    /**
     * Set by startVideoCapture to the file the camera is asked to write.
     */
    public static String capturedVideoPath;
    public static String imageDir;
    public static String thumbnailDir;
    public static String tempDir;
    public static String tempCacheDir;

    // Images exported from a GIF, handed to their share screen.
    public static ArrayList<Uri> selectedUris;

    // Row-major order of the 3x3 marker's colours (white 1, red 2, green 3, blue 4) after each
    // of the eight turns/flips of orientationTable; checked against gifsicle's output.
    public static final int[][] channelOrders = {
            {1, 2, 3, 4}, {2, 1, 4, 3}, {3, 1, 4, 2}, {4, 2, 3, 1},
            {4, 3, 2, 1}, {3, 4, 1, 2}, {2, 4, 1, 3}, {1, 3, 2, 4}};
    // {rotation, flip horizontal, flip vertical} as buildGifsicleArgs applies them.
    public static final int[][] orientationTable = {
            {0, 0, 0}, {0, 1, 0}, {90, 0, 0}, {90, 1, 0},
            {180, 0, 0}, {180, 1, 0}, {270, 0, 0}, {270, 1, 0}};

    // Screens by class name: these classes use AppUtils themselves and are compiled with it.

    private static final int REQUEST_IMAGES = 4101;
    /**
     * Shared by openVideoSelector and openTrimmer, so results of both arrive under 4102.
     */
    private static final int REQUEST_VIDEO = 4102;
    private static final int REQUEST_CAPTURE_IMAGE = 4369;
    private static final int REQUEST_CAPTURE_VIDEO = 4370;

    /**
     * Application context saved by disableAds; isLowMemory uses only the heap check while it is
     * null.
     */
    private static Context appContext;
    /**
     * Set after the first MobileAds.initialize so later initAds calls skip it.
     */
    private static boolean adsInitialized = false;
    /**
     * Last millisecond value handed out by getTimestamp.
     */
    private static long lastTimestamp = 0;
    /**
     * Time of the last full-screen ad shouldShowAds allowed; the initial 0 lets the first request
     * through.
     */
    private static long lastAdTime = 0;

    /**
     * Objects handed from one screen to the next; the getters return them as set, without copies,
     * and only recycleCurrentBitmap frees memory.
     */
    private static Bitmap currentBitmap;
    private static ImageDocument firstItem;
    private static ImageDocument secondItem;

    /**
     * Thread factory whose threads run at the given android.os.Process priority.
     */
    public static class PriorityThreadFactory implements ThreadFactory {
        /**
         * Passed to android.os.Process.setThreadPriority, where larger numbers mean lower
         * priority.
         */
        private final int priority;

        public PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(final Runnable r) {
            // The priority is set from inside the new thread because the one-argument
            // setThreadPriority applies to the calling thread; the thread is returned unstarted.
            return new Thread(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.setThreadPriority(priority);
                    r.run();
                }
            });
        }
    }

    public static void logMessage(String tag, String msg) {
        Log.d(tag, msg);
    }

    // ---- start, settings and folders

    /**
     * First call of the application: ads stay on unless "remove ads" was bought; then the
     * folders, sizes and settings are set up.
     */
    public static void disableAds(Context context) {
        // The application context is kept, so the activity passed in is not held by the static
        // field.
        appContext = context.getApplicationContext();
        Boolean removed = ActivityHelper.getAdsRemoved(context, false);
        // Ads go off only when the stored flag is true.
        showAds = removed == null || !removed;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int columns = context.getResources().getInteger(R.integer.number_of_row);
        int screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Both sizes come from the short side, so they do not change with orientation; e.g.
        // 1080x2340 with 3 columns gives baseSize 360 and gridColumnWidth 1080 / 4 = 270.
        baseSize = screenWidth / columns;
        gridColumnWidth = screenWidth / (columns + 1);

        File external = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // folder then hosts every work folder.
        if (external == null) {
            external = context.getFilesDir();
        }
        savePathRoot = new File(external, Environment.DIRECTORY_PICTURES + "/GIF").getAbsolutePath();
        // The one shared folder, the public Pictures directory that captureImagePath writes into;
        // all other paths are app-specific.
        picturesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES;
        giphyDir = new File(external, "giphy").getAbsolutePath();
        videoDir = new File(external, "video").getAbsolutePath();
        recordDir = new File(external, "record").getAbsolutePath();
        imageDir = new File(external, "images").getAbsolutePath();
        thumbnailDir = new File(external, "thumbnails").getAbsolutePath();
        tempDir = new File(external, "temp").getAbsolutePath();
        tempCacheDir = new File(external, "cache").getAbsolutePath();

        // Last, because the default save path is savePathRoot, set just above.
        loadSettings(context);
    }

    /**
     * Reloads the settings into the fields above, e.g. after the settings screen.
     */
    public static void applySettings(Activity activity) {
        loadSettings(activity);
    }

    private static void loadSettings(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to savePathRoot when no path was chosen.
        savePath = sp.getString("setting_save_path", savePathRoot);
        // the exports write straight into it
        mkdirs(savePath);
        backgroundSetting = sp.getString("setting_background", "1");
        videoBackgroundSetting = sp.getString("setting_background_video", "2");
        // MP4 frames have no alpha: light grey for "2", otherwise black.
        videoBackgroundColor = "2".equals(videoBackgroundSetting) ? 0xfffafafa : 0xff000000;
        // A string preference: a value that is not a number throws NumberFormatException out of
        // disableAds or applySettings; e.g. "720" gives maxImageArea 518400 and stickerMaxSize
        // 259200.
        resolutionLimit = Integer.parseInt(sp.getString("setting_resolutions", "500"));
        maxImageArea = resolutionLimit * resolutionLimit;
        stickerMaxSize = maxImageArea / 2;
        // Read as an int, unlike the settings above; a string stored under this key would make
        // getInt throw ClassCastException.
        maxFrames = sp.getInt("setting_frame", 200);
    }

    /**
     * Creates the editor's work folders.
     */
    public static void prepareWorkspace() {
        // recordDir, giphyDir and savePath are not made here; startVideoCapture and
        // RecorderService create recordDir, and loadSettings creates savePath.
        mkdirs(thumbnailDir);
        mkdirs(tempDir);
        mkdirs(tempCacheDir);
        mkdirs(videoDir);
        mkdirs(imageDir);
    }

    /**
     * Returns the File whether or not mkdirs succeeded; a failure shows only when something is
     * written there.
     */
    private static File mkdirs(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static void emptyDir(String path) {
        if (path == null) {
            return;
        }
        // listFiles returns null for a missing folder or an I/O error, and nothing is deleted
        // then.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Only top-level files go; subfolders and their contents stay.
            if (f.isFile()) {
                f.delete();
            }
        }
    }

    /**
     * Drops the editor's frame previews and leftover encoder files.
     */
    public static void clearCache() {
        emptyDir(thumbnailDir);
        emptyDir(tempDir);
    }

    public static void clearImageCache() {
        emptyDir(imageDir);
    }

    public static void clearTempCache() {
        emptyDir(tempDir);
    }

    public static void clearTempFiles() {
        emptyDir(tempCacheDir);
    }

    public static void clearVideoCache() {
        emptyDir(videoDir);
    }

    /**
     * Free bytes on the volume of dir (or of its nearest existing parent) exceed bytes.
     */
    public static boolean hasEnoughSpace(String dir, long bytes) {
        File file = new File(dir).getAbsoluteFile();
        // StatFs needs an existing path, so the walk climbs to the nearest existing ancestor; a
        // folder not created yet is measured on its parent's volume.
        while (!file.exists() && file.getParentFile() != null) {
            file = file.getParentFile();
        }
        // Strictly greater: exactly bytes free counts as not enough.
        return new StatFs(file.getPath()).getAvailableBytes() > bytes;
    }

    public static boolean isLowMemory() {
        // A heap limit under 64 MB counts as low whatever the system reports.
        if (Runtime.getRuntime().maxMemory() < 64L * 1024 * 1024) {
            return true;
        }
        if (appContext == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Otherwise the system's own judgement of whether memory is low.
        return info.lowMemory;
    }

    // ---- ads

    /**
     * Puts the banner into container, out of any earlier parent.
     */
    public static void attachAdView(ViewGroup container, AdView adView) {
        ViewParent parent = adView.getParent();
        // Already in this container: nothing is removed or added again.
        if (parent == container) {
            return;
        }
        // A view can have only one parent, so it leaves the old one first; addView would throw
        // otherwise.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
        // Anything else in the container goes, so it holds only the banner.
        container.removeAllViews();
        container.addView(adView);
    }

    /**
     * Initialises the ads SDK once, before the first banner is loaded.
     */
    public static void initAds(Context context, Object owner) {
        if (!adsInitialized && context != null) {
            // The ads app id comes from a string resource.
            MobileAds.initialize(context.getApplicationContext(), context.getString(R.string.app_ads_id));
            adsInitialized = true;
        }
    }

    /**
     * Full-screen ads: only with ads on, on a live screen, and at most once a minute.
     */
    public static boolean shouldShowAds(Activity activity) {
        // In these cases lastAdTime is left as it was.
        if (!showAds || activity == null || activity.isFinishing()) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Within 60000 ms of the last allowed ad the answer is false; refusals do not restart the
        // minute.
        if (now - lastAdTime < 60000L) {
            return false;
        }
        // Counted as shown as soon as true is returned.
        lastAdTime = now;
        return true;
    }

    /**
     * True on the first launch only.
     */
    public static boolean clearFirstAdsFlag(Activity activity) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // Reads and clears in one call: the first call stores false and returns true, every later
        // one returns false.
        boolean first = sp.getBoolean("first_ads", true);
        if (first) {
            sp.edit().putBoolean("first_ads", false).apply();
        }
        return first;
    }

    public static boolean isRandomPercent(int percent) {
        // nextInt(100) gives 0..99, so percent 30 is true about 30% of the time, 0 never and 100
        // or more always.
        return new Random().nextInt(100) < percent;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only the active network counts, and a network that is still connecting reads as false.
        return info != null && info.isConnected();
    }

    // ---- windows, dialogs and views

    /**
     * With the hide_navigation_v2 setting on, the activity's window (else the dialog's) goes
     * immersive.
     */
    public static void applyNavigationBarStyle(Activity activity, Dialog dialog) {
        Window window = activity != null ? activity.getWindow() : (dialog != null ? dialog.getWindow() : null);
        if (window == null) {
            return;
        }
        // dialog is non-null here: with both null the window check above has already returned.
        Context context = activity != null ? activity : dialog.getContext();
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hide_navigation_v2", false)) {
            // The flags are only set; turning the setting off later does not clear them on a
            // window already styled. IMMERSIVE_STICKY lets the bars come back on a swipe and hide
            // again.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * True when a soft navigation bar takes part of the display.
     */
    public static boolean hasNavigationBar(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        // getRealSize includes the system decorations and getSize leaves them out, so any
        // difference counts, e.g. real 1080x2400 against usable 1080x2274.
        return real.x > usable.x || real.y > usable.y;
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // Without a focused view the decor view supplies the window token, which is enough to
            // hide the keyboard of that window.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * The developer option "Don't keep activities".
     */
    public static boolean isAlwaysFinishActivities(Activity activity) {
        return Settings.Global.getInt(activity.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0;
    }

    /**
     * An install that did not come from the store is asked to get the app there, then closed.
     */
    public static void verifyActivity(Activity activity) {
        String installer = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
        // A null installer also fails the check.
        if (!"com.android.vending".equals(installer)) {
            // Not cancelable, so back and outside touches do not close it; only the button does.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.install_from_store)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new ExitDialogClickListener(activity))
                    .create();
            showDialog(activity, dialog);
        }
    }

    /**
     * Lets the home screen's root lay out inside the system bars.
     */
    public static void setupView(Activity activity, View root) {
        root.setFitsSystemWindows(true);
        // Asks for the insets again so the new fitsSystemWindows value takes effect at once.
        root.requestApplyInsets();
    }

    /**
     * Gives the dialog the app's window background. With a context it also shows the dialog (the
     * callers that build a dialog and hand it over leave showing to this), unless that activity is
     * closing; with a null context the caller shows it itself.
     */
    public static void styleDialog(Context context, Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Set before show so the dialog appears with this background from its first frame.
            window.setBackgroundDrawableResource(R.drawable.dialog_background);
        }
        if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            dialog.show();
        }
    }

    /**
     * Styles and shows the dialog unless its activity is closing.
     */
    public static void showDialog(Context context, Dialog dialog) {
        // The same check runs again inside styleDialog; a null context passes here and styleDialog
        // then leaves the dialog unshown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        styleDialog(context, dialog);
    }

    /**
     * Popup of the four sort orders under anchor; a click closes it, then goes to listener.
     */
    public static void showSortPopup(Activity activity, View.OnClickListener listener, View anchor) {
        View content = LayoutInflater.from(activity).inflate(R.layout.sort_popup, null);
        // Focusable, so the popup takes touches and the back key; outside touches then close it.
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        // One listener for all four items; it gets the popup to close and the caller's listener to
        // call.
        View.OnClickListener clickListener = new PopupDismissClickListener(popup, listener);
        content.findViewById(R.id.sort_name_asc).setOnClickListener(clickListener);
        content.findViewById(R.id.sort_name_dsc).setOnClickListener(clickListener);
        content.findViewById(R.id.sort_time_asc).setOnClickListener(clickListener);
        content.findViewById(R.id.sort_time_dsc).setOnClickListener(clickListener);
        popup.showAsDropDown(anchor);
    }

    public static Interpolator createInterpolator() {
        // Factor 1.5 slows down more sharply towards the end than the default of 1.
        return new DecelerateInterpolator(1.5f);
    }

    /**
     * Animates the view's height from one value to another.
     */
    public static void animateViewInt(View view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ViewHeightUpdater(view));
        // animationDuration ms, 300 unless changed.
        animator.setDuration(animationDuration);
        animator.start();
    }

    public static void animateViewIntWithListener(View view, int from, int to, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        // Besides the height updates, listener receives the animator's start, end, cancel and
        // repeat events.
        animator.addUpdateListener(new ViewHeightAnimListener(view));
        animator.addListener(listener);
        animator.setDuration(animationDuration);
        animator.start();
    }

    /**
     * Animates the view's width, in half the usual time.
     */
    public static void animateViewIntFast(View view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ViewWidthUpdater(view));
        // Integer division: 300 gives 150 ms, and 301 also gives 150.
        animator.setDuration(animationDuration / 2);
        animator.start();
    }

    /**
     * Shows the view with a circular reveal centred below the screen x of the tapped button.
     */
    public static void revealViewAt(final View view, final int screenX) {
        view.setVisibility(View.VISIBLE);
        // Posted so the view has been laid out with its size and screen position before the reveal
        // is computed.
        view.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Screen x to view x: a tap at 540 on a view that starts at 100 centres the reveal
                // at 440.
                reveal(view, screenX - location[0]);
            }
        });
    }

    /**
     * Shows the view with a circular reveal from its centre.
     */
    public static void revealView(final View view) {
        view.setVisibility(View.VISIBLE);
        view.post(new Runnable() {
            @Override
            public void run() {
                reveal(view, view.getWidth() / 2);
            }
        });
    }

    private static void reveal(View view, int x) {
        // Starting a reveal on a detached view throws, so a view removed before the post runs just
        // stays visible without animation.
        if (!view.isAttachedToWindow()) {
            return;
        }
        int y = view.getHeight() / 2;
        // The radius reaches the farthest corner from the centre, so the circle covers the whole
        // view at the end; e.g. 400x200 with x 100 gives hypot(300, 100), about 316.
        float radius = (float) Math.hypot(Math.max(x, view.getWidth() - x), Math.max(y, view.getHeight() - y));
        Animator animator = ViewAnimationUtils.createCircularReveal(view, x, y, 0, radius);
        animator.setDuration(animationDuration);
        animator.start();
    }

    // ---- files and media

    /**
     * File name stamp without extension, in ms; never the same twice in a run.
     */
    public static synchronized String getTimestamp() {
        long now = System.currentTimeMillis();
        // A repeat within the same millisecond, or a clock that went back, moves one ms past the
        // last value, so stamps rise and never repeat; e.g. two calls in one ms end in _123 and
        // _124.
        if (now <= lastTimestamp) {
            now = lastTimestamp + 1;
        }
        lastTimestamp = now;
        // Locale.US keeps ASCII digits whatever the device language.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(now));
    }

    public static String formatTimestamp(long ms) {
        // Device locale and default style, for display only.
        return DateFormat.getDateTimeInstance().format(new Date(ms));
    }

    public static void scanMediaFile(Context context, String path) {
        // A null mime type array lets the scanner infer the type from the extension;
        // ScanCompletedListener receives the result.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, new ScanCompletedListener());
    }

    /**
     * Content Uri of a file: its media store entry, else one from the app's file provider.
     */
    public static Uri getMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Uri files = MediaStore.Files.getContentUri("external");
        Cursor cursor = null;
        try {
            // Looks the path up by its DATA column in the general files table; the first match's
            // _ID gives the content Uri.
            cursor = context.getContentResolver().query(files, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(files, String.valueOf(cursor.getLong(0)));
            }
        } catch (Exception ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Used when the file is not indexed or the query fails; getUriForFile throws
        // IllegalArgumentException for a file outside the provider's configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * File path of a file://, content:// or document Uri; null when it has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form type:rest, e.g. "primary:DCIM/a.gif" or "image:42";
            // parts[1] is the relative path or the row id.
            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && parts.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + parts[1];
            }
            if ("com.android.providers.media.documents".equals(authority) && parts.length > 1) {
                // The type prefix picks the table; any other prefix queries the general files
                // table.
                Uri content = "video".equals(parts[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "image".equals(parts[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Files.getContentUri("external");
                return queryData(context, content, MediaStore.MediaColumns._ID + "=?", new String[]{parts[1]});
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Other content Uris are asked for their DATA column; a provider without one gives
            // null through queryData's catch.
            return queryData(context, uri, null, null);
        }
        // Any other scheme gives its raw path part.
        return uri.getPath();
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Only the first row is read; no row, no cursor or an error gives null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 4360 video, 4361 GIF, else 4359 image, by the file's extension.
     */
    public static int getMediaType(String path) {
        // A null path is treated as empty and so counts as an image; case is ignored, e.g.
        // "clip.MP4" gives 4360.
        String name = path == null ? "" : path.toLowerCase(Locale.US);
        if (name.endsWith(".gif")) {
            return 4361;
        }
        if (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv") || name.endsWith(".webm")
                || name.endsWith(".mov") || name.endsWith(".avi")) {
            return 4360;
        }
        return 4359;
    }

    /**
     * Writes savePath/name.png; its path, or null on failure.
     */
    public static String saveBitmapAsPng(Bitmap bitmap, String name) {
        // An existing file of that name is overwritten.
        File file = new File(mkdirs(savePath), name + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    public static int countImages(Context context) {
        return count(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static int countVideos(Context context) {
        return count(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    private static int count(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID}, null, null, null);
            // Each row the provider returns counts; a query error, such as missing read access,
            // gives 0.
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // ---- notifications

    /**
     * The broadcast of the repeating new-media check (NotificationReceiver).
     */
    public static PendingIntent createNotificationIntent(Context context) {
        Intent intent = new Intent(context, com.media.zatashima.studio.NotificationReceiver.class);
        intent.setAction("notification_action");
        // Same component, action and request code on every call, so each call yields the same
        // PendingIntent; FLAG_UPDATE_CURRENT keeps its content current and FLAG_IMMUTABLE forbids
        // changes by the sender.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void createNotificationChannel(Context context, NotificationManager manager) {
        // Channels exist only from API 26; below that nothing happens.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("GIF", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
    }

    // ---- screens

    private static void start(Activity activity, Fragment fragment, Intent intent, int requestCode) {
        // With a fragment its onActivityResult gets the result; otherwise the activity's does, so
        // activity must be non-null when fragment is null.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private static Intent selectorIntent(Activity activity, int max, int mode, boolean preview, boolean crop, int type) {
        Intent intent = new Intent(activity, com.media.zatashima.studio.ImageSelectorActivity.class);
        intent.putExtra("MaxSelectNum", max);
        intent.putExtra("SelectMode", mode);
        intent.putExtra("EnablePreview", preview);
        intent.putExtra("EnableCrop", crop);
        intent.putExtra("TYPE", type);
        return intent;
    }

    /**
     * GIF picker (mode 2 single, 1 multi); the result comes back under requestCode. The third
     * flag has no extra in ImageSelectorActivity.
     */
    public static void pickGif(Activity activity, Fragment fragment, int max, int mode, boolean preview, boolean crop,
                               boolean camera, int requestCode) {
        start(activity, fragment, selectorIntent(activity, max, mode, preview, crop, 1), requestCode);
    }

    /**
     * GIF picker whose pick opens ExportImageActivity (GIF to images).
     */
    public static void pickGifToImage(Activity activity, Fragment fragment, int max, int mode, boolean preview, boolean crop,
                                      boolean camera, int requestCode) {
        Intent intent = selectorIntent(activity, max, mode, preview, crop, 1);
        intent.putExtra("IS_EXPORT_IMAGES", true);
        start(activity, fragment, intent, requestCode);
    }

    /**
     * Image (type 0) or GIF (type 1) picker for the editor; result 4101.
     */
    public static void openImageSelectorWithCode(Activity activity, Fragment fragment, int max, int mode, boolean preview,
                                                 boolean crop, boolean camera, int type) {
        start(activity, fragment, selectorIntent(activity, max, mode, preview, crop, type), REQUEST_IMAGES);
    }

    public static void openSingleImageSelector(Activity activity, Fragment fragment, boolean preview, int type, int requestCode) {
        // One item in mode 2 without crop.
        start(activity, fragment, selectorIntent(activity, 1, 2, preview, false, type), requestCode);
    }

    /**
     * Camera for a sticker photo into Pictures/<timestamp>.jpg (result 4369); returns its path.
     */
    public static String captureImagePath(Activity activity, Fragment fragment) {
        // The file is only named here; the camera writes it through the granted Uri, so after a
        // cancel the returned path may point to nothing.
        File file = new File(mkdirs(picturesDir), getTimestamp() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        // The grants reach EXTRA_OUTPUT because the platform copies that Uri into the intent's
        // clip data for capture actions.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            start(activity, fragment, intent, REQUEST_CAPTURE_IMAGE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.unsupported_files, Toast.LENGTH_LONG).show();
            // No camera app: a toast and null instead of a path.
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Video picker; it hands the trimmer's result back under 4102.
     */
    public static void openVideoSelector(Activity activity, Fragment fragment) {
        start(activity, fragment, new Intent(activity, com.media.zatashima.studio.video.VideoSelectorActivity.class), REQUEST_VIDEO);
    }

    /**
     * Camera recording into a file under recordDir (capturedVideoPath); the result comes back under
     * 4370, its Uri when the camera gives one.
     */
    public static void startVideoCapture(Activity activity, Fragment fragment) {
        File file = new File(mkdirs(recordDir), getTimestamp() + ".mp4");
        // Stored before the launch, so the path is at hand even when the camera returns no Uri.
        capturedVideoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            start(activity, fragment, intent, REQUEST_CAPTURE_VIDEO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.unsupported_files, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Trimmer for the video at path; selected_list, video_start and video_end come back under
     * 4102. TrimmerActivity reads no extra for the flag.
     */
    public static void openTrimmer(Activity activity, Fragment fragment, String path, boolean flag) {
        Intent intent = new Intent(activity, com.media.zatashima.studio.video.TrimmerActivity.class);
        intent.putExtra("path", path);
        // Same code as openVideoSelector, so trimmer results arrive under 4102 in both cases.
        start(activity, fragment, intent, REQUEST_VIDEO);
    }

    public static void openMarketPage(Context context) {
        openMarket(context, "details?id=" + context.getPackageName());
    }

    /**
     * Store search for a video-to-GIF app.
     */
    public static void openVideoToGifMarket(Activity activity) {
        openMarket(activity, "search?q=" + Uri.encode("video to gif"));
    }

    private static void openMarket(Context context, String query) {
        // Store app first; without one, the same query on the store's web pages; with neither,
        // nothing happens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + query));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignore) {
            }
        }
    }

    /**
     * Feedback mail with the app and device versions; the activity closes afterwards when asked.
     */
    public static void sendFeedbackEmail(Context context, boolean finishAfter) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        // Footer with app version, maker, model, release and API level under a separator, leaving
        // the lines above it for the message.
        String body = "\n\n-----\nApp: " + version + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
        // ACTION_SENDTO with a bare mailto: lets only mail apps answer; no recipient is filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + version);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // Only non-activity contexts need NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.unsupported_files, Toast.LENGTH_LONG).show();
        }
        // The activity finishes even when no mail app was found.
        if (finishAfter && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * The screen-recording note shows while the developer setting "Don't keep activities" is on:
     * the studio goes to the background while it records, and that setting ends it, so the
     * recording would have no screen to open in.
     */
    public static boolean shouldShowDevMessage(Activity activity) {
        return Settings.Global.getInt(activity.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0;
    }

    /**
     * Sends a GIF (type 0), video (1) or image (2) to one app; without that app its store page
     * opens.
     */
    public static void shareToPackage(Activity activity, String pkg, Uri uri, int type) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            uri = getMediaUri(activity, new File(uri.getPath()));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type == 0 ? "image/gif" : type == 1 ? "video/mp4" : "image/*");
        // With a fixed package and no such app, startActivity throws ActivityNotFoundException,
        // which leads to that package's store page.
        intent.setPackage(pkg);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openMarket(activity, "details?id=" + pkg);
        }
    }

    /**
     * "Set as" (wallpaper, contact photo, ...) chooser for the image.
     */
    public static void setAsImage(Activity activity, Uri uri, boolean isGif) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            uri = getMediaUri(activity, new File(uri.getPath()));
        }
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(uri, isGif ? "image/gif" : "image/*");
        intent.putExtra("mimeType", isGif ? "image/gif" : "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A chooser always resolves, so this does not throw even when no app handles ATTACH_DATA.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    // ---- bitmaps handed between screens

    public static void recycleBitmap(Bitmap bitmap) {
        // Null-safe, and repeat calls on a recycled bitmap do nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void setCurrentBitmap(Bitmap bitmap) {
        // The previous bitmap is neither recycled nor kept; call recycleCurrentBitmap first when
        // it is no longer needed.
        currentBitmap = bitmap;
    }

    public static Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public static void recycleCurrentBitmap() {
        recycleBitmap(currentBitmap);
        currentBitmap = null;
    }

    public static void setFirstItem(ImageDocument item) {
        firstItem = item;
    }

    public static ImageDocument getFirstItem() {
        return firstItem;
    }

    public static void setSecondItem(ImageDocument item) {
        secondItem = item;
    }

    public static ImageDocument getSecondItem() {
        return secondItem;
    }

    /**
     * The document's full pixels, read back from its raw dump (gzip of the ARGB_8888 bytes);
     * null when there are none.
     */
    public static Bitmap loadBitmap(ImageDocument item) {
        // Needs a dump path and a positive size, since width * height * 4 bytes are expected.
        if (item == null || item.getRawPath() == null || item.getWidth() <= 0 || item.getHeight() <= 0) {
            return null;
        }
        InputStream in = null;
        try {
            in = new GZIPInputStream(new FileInputStream(item.getRawPath()));
            // Sized to a full ARGB_8888 frame, e.g. 480x270 gives 518400 bytes, so the buffer does
            // not have to grow for a complete dump.
            ByteArrayOutputStream out = new ByteArrayOutputStream(item.getWidth() * item.getHeight() * 4);
            byte[] chunk = new byte[65536];
            int n;
            // read returns -1 at the end, which stops the loop.
            while ((n = in.read(chunk)) > 0) {
                out.write(chunk, 0, n);
            }
            Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
            // copyPixelsFromBuffer throws when the dump is shorter than the bitmap; the catch
            // turns that and any I/O or gzip error into null.
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(out.toByteArray()));
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * The document's pixels turned and flipped as set; with applyCrop also cut to its crop rect.
     */
    public static Bitmap renderBitmapWithCrop(ImageDocument item, boolean applyCrop) {
        Bitmap source = loadBitmap(item);
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(item.getRotation());
        // Rotation first, then the flips on the turned frame; e.g. 90 with flipH mirrors the
        // already turned image left to right.
        matrix.postScale(item.isFlipH() ? -1 : 1, item.isFlipV() ? -1 : 1);
        Bitmap turned = source;
        // No turn and no flip: the loaded bitmap is used as is, without a copy.
        if (!matrix.isIdentity()) {
            turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            // createBitmap may return its source; only a new bitmap lets the source be recycled.
            if (turned != source) {
                source.recycle();
            }
        }
        if (!applyCrop) {
            return turned;
        }
        RectF crop = item.getCropRect();
        // The crop rect is in fractions of the turned image: left 0.25 and width 0.5 on an 800 px
        // wide image give x 200 and width 400.
        int left = Math.max(0, Math.round(crop.left * turned.getWidth()));
        int top = Math.max(0, Math.round(crop.top * turned.getHeight()));
        // Clamped so the cut never reaches past the right or bottom edge.
        int width = Math.min(turned.getWidth() - left, Math.round(crop.width() * turned.getWidth()));
        int height = Math.min(turned.getHeight() - top, Math.round(crop.height() * turned.getHeight()));
        // An empty rect, or one covering the whole image, returns the turned bitmap without a cut.
        if (width <= 0 || height <= 0 || (left == 0 && top == 0 && width == turned.getWidth() && height == turned.getHeight())) {
            return turned;
        }
        Bitmap cropped = Bitmap.createBitmap(turned, left, top, width, height);
        if (cropped != turned) {
            turned.recycle();
        }
        return cropped;
    }

    // ---- sizes

    /**
     * 1 when w*h fits maxArea, else the factor that scales it down to maxArea.
     */
    public static float computeScaleFactor(int w, int h, int maxArea) {
        // The long product keeps sizes such as 50000x50000 from overflowing int.
        long area = (long) w * h;
        // A zero side gives 1 without dividing; e.g. 1000x1000 with maxArea 250000 gives
        // sqrt(0.25) = 0.5, i.e. 500x500.
        if (area <= maxArea || area <= 0) {
            return 1.0f;
        }
        return (float) Math.sqrt(maxArea / (double) area);
    }

    /**
     * The factor that scales w*h to maxArea, up or down.
     */
    public static float computeScale(int w, int h, int maxArea) {
        long area = (long) w * h;
        if (area <= 0) {
            return 1.0f;
        }
        // Unlike computeScaleFactor it also enlarges: 250x250 with 250000 gives 2.
        return (float) Math.sqrt(maxArea / (double) area);
    }

    /**
     * Largest power of two sample size that keeps the decoded area at least maxArea.
     */
    public static int calculateInSampleSize(int w, int h, int maxArea) {
        int sample = 1;
        // Doubles while the next halving still leaves at least maxArea; e.g. 4000x3000 with
        // 250000: 2000x1500 and 1000x750 pass, 500x375 = 187500 does not, so the result is 4.
        // Inputs already below maxArea give 1.
        while ((long) (w / (sample * 2)) * (h / (sample * 2)) >= maxArea) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Output {width, height}: the first frame's crop, its long side brought down to the resolution
     * setting; the surface size when there is no frame.
     */
    public static int[] computeFitSize(ArrayList<ImageDocument> items, int surfaceWidth, int surfaceHeight) {
        float w = surfaceWidth;
        float h = surfaceHeight;
        if (items != null && !items.isEmpty() && items.get(0).getCropWidth() > 0 && items.get(0).getCropHeight() > 0) {
            w = items.get(0).getCropWidth();
            h = items.get(0).getCropHeight();
        }
        // Only shrinks: e.g. a 1920x1080 crop with limit 500 becomes 500x281.25, rounded to
        // 500x281; a smaller crop keeps its size.
        float longSide = Math.max(w, h);
        if (longSide > resolutionLimit) {
            w = w * resolutionLimit / longSide;
            h = h * resolutionLimit / longSide;
        }
        // At least 1 per side.
        return new int[]{Math.max(1, Math.round(w)), Math.max(1, Math.round(h))};
    }

    /**
     * Corners left-top, left-bottom, right-top, right-bottom of a surface rect in GL coordinates.
     */
    public static float[] buildQuadVertices(float left, float top, float width, float height, int surfaceWidth, int surfaceHeight) {
        float x0 = 2f * left / surfaceWidth - 1f;
        float x1 = 2f * (left + width) / surfaceWidth - 1f;
        float y0 = 1f - 2f * top / surfaceHeight;
        float y1 = 1f - 2f * (top + height) / surfaceHeight;
        // Pixels with origin top left and y down become clip space from -1 to 1 with y up; e.g.
        // left 0 and a width of half the surface give x0 -1 and x1 0. The order suits a
        // four-vertex triangle strip.
        return new float[]{x0, y0, x0, y1, x1, y0, x1, y1};
    }

    public static float[] getIdentityMatrix() {
        float[] matrix = new float[16];
        // Column-major 4x4, the layout android.opengl.Matrix works in.
        android.opengl.Matrix.setIdentityM(matrix, 0);
        return matrix;
    }

    /**
     * Smallest frame delay (1/100 s) of the speed bar: a loop of at least 0.1 s. The duration is
     * not needed.
     */
    public static int getMinFps(int frames, int duration) {
        if (frames <= 0) {
            return 1;
        }
        // e.g. 3 frames: ceil(10 / 3) = 4, so a loop lasts 12/100 s; 10 frames or more give 1.
        return Math.max(1, (int) Math.ceil(10f / frames));
    }

    /**
     * Border frames: entry 0 is "no frame", the others are drawable ids.
     */
    public static List<SelectablePosition> createFrameItems() {
        List<SelectablePosition> items = new ArrayList<>();
        // Every entry starts unselected.
        items.add(new SelectablePosition(0, false));
        items.add(new SelectablePosition(R.drawable.frame_1, false));
        items.add(new SelectablePosition(R.drawable.frame_2, false));
        items.add(new SelectablePosition(R.drawable.frame_3, false));
        items.add(new SelectablePosition(R.drawable.frame_4, false));
        return items;
    }

    // ---- gifsicle

    /**
     * gifsicle command line (argv[0] the program name): options first, then the inputs, then -o.
     * level 0 = no compression, 1 = the editor's default, 2..99 = the compress dialog's quality
     * (lower gives more loss), 100 and up lossless optimisation only. delay in 1/100 s, scale,
     * rotation 90/180/270 and the flips apply when set. With loop, one input is reversed and two
     * inputs play forward then back. The two Objects and two ints are null/0 at every caller.
     * The output folder is created here.
     */
    public static String[] buildGifsicleArgs(int level, Object unusedA, Object unusedB, int delay, float scale, int rotation,
                                             boolean flipHorizontal, boolean flipVertical, int unusedC, int unusedD,
                                             ArrayList<String> inputs, String output, boolean loop) {
        File folder = new File(output).getParentFile();
        if (folder != null) {
            // Made here so the output's folder exists when the command runs.
            folder.mkdirs();
        }
        ArrayList<String> args = new ArrayList<>();
        args.add("gifsicle");
        // Keeps gifsicle's warning messages out of its output.
        args.add("--no-warnings");
        if (level > 0) {
            // -O3 runs at every level above 0.
            args.add("-O3");
            if (level == 1) {
                args.add("--lossy=30");
            } else if (level < 100) {
                // e.g. level 80 gives --lossy=40 and level 2 gives --lossy=196.
                args.add("--lossy=" + (100 - level) * 2);
            }
        }
        if (delay > 0) {
            args.add("--delay=" + delay);
        }
        if (scale > 0 && scale != 1.0f) {
            // Non-positive and 1.0 scales add nothing; 0.5f prints as --scale=0.5.
            args.add("--scale=" + scale);
        }
        if (rotation == 90 || rotation == 180 || rotation == 270) {
            args.add("--rotate-" + rotation);
        }
        if (flipHorizontal) {
            args.add("--flip-horizontal");
        }
        if (flipVertical) {
            args.add("--flip-vertical");
        }
        // Options come before the inputs so they apply to them.
        args.addAll(inputs);
        if (loop) {
            // A frame selection after the last input: "#-1-0" takes its frames from last to first;
            // "#-2-1" takes them backwards without the last and first frame, so the turn-around
            // frames are not shown twice.
            args.add(inputs.size() > 1 ? "#-2-1" : "#-1-0");
        }
        args.add("-o");
        args.add(output);
        return args.toArray(new String[0]);
    }
}
