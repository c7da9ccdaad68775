/*
 * Opens the result screens for GIF, image and video as dialog fragments on files written into
 * AppUtils.savePath, then drives their share, delete and frame-to-image buttons. open passes the
 * files as file URIs under "selected_list" together with a MODE value, shows the fragment and
 * idles the looper. Mode 0 serves the plain results, and mode 3 is the one the GIF-to-image test
 * uses. The share checks read back the chooser intent that "more" starts and compare its stream
 * with the FileProvider content URI of the same file. Loading and deleting finish on later looper
 * turns or other threads, so they are waited for with await.
 */
package com.media.zatashima.studio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.UserState;
import com.media.zatashima.studio.TestGifs;
import com.media.zatashima.studio.Touch;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;


/** The result screens open on a file the test wrote: share, named apps, delete, GIF frame to PNG. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    private StudioActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so this state is in place when StudioActivity starts.
        UserState.freshFileProvider();
        activity = Robolectric.buildActivity(StudioActivity.class).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms fake time plus 5 ms real sleep; the final assertion fails
        // the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    // A 2x2 GIF whose frame i is colours[i].
    private static File writeGif(File file, int... colours) throws Exception {
        int[][] frames = new int[colours.length][];
        int[] delays = new int[colours.length];
        for (int i = 0; i < colours.length; i++) {
            // Each frame is one solid colour, so any pixel tells which frame it is.
            frames[i] = TestGifs.solid(2, 2, colours[i]);
            delays[i] = 10;
        }
        return TestGifs.write(file, 2, 2, delays, frames);
    }

    private static File writeFile(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three arbitrary bytes; the file only has to exist for sharing and deleting.
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    private static File writePng(File file, int colour) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the exact colour survives for
            // later comparison.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private <T extends DialogFragment> T open(T fragment, int mode, File... files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            // Plain file URIs built from the path, while the share intents are expected to carry
            // FileProvider content URIs for the same files.
            uris.add(Uri.parse("file://" + file.getPath()));
        }
        Bundle args = new Bundle();
        args.putParcelableArrayList("selected_list", uris);
        args.putInt("MODE", mode);
        fragment.setArguments(args);
        // The transaction is committed on the idle, so the fragment's view exists when this
        // returns.
        fragment.show(activity.getSupportFragmentManager().beginTransaction(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private GifShareFragment openGif(int mode, File gif) throws Exception {
        GifShareFragment fragment = open(new GifShareFragment(), mode, gif);
        // The preview fills in asynchronously, and waiting for its drawable keeps later clicks
        // from running before the load.
        await(() -> ((ImageView) fragment.getView().findViewById(R.id.gif_preview)).getDrawable() != null);
        return fragment;
    }

    private static Uri contentUri(File file) {
        // The authority must match a declared provider, otherwise getUriForFile fails.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "org.pkgit.app.asb_a.fileprovider", file);
    }

    // The SEND intent inside the chooser that "more" started.
    private static Intent sharedIntent() {
        // Each call takes the next recorded start, so one call matches one click on "more".
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static void click(Fragment fragment, int id) {
        Touch.tap(fragment.getView().findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gifResultSharesToMoreAsGif() throws Exception {
        File gif = writeGif(new File(AppUtils.savePath, "result.gif"), Color.RED, Color.BLUE);
        GifShareFragment fragment = openGif(0, gif);
        click(fragment, R.id.bottom_share);
        click(fragment, R.id.more);

        Intent send = sharedIntent();
        assertEquals("image/gif", send.getType());
        assertEquals(contentUri(gif), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void namedAppThatIsNotInstalledOpensItsStorePage() throws Exception {
        File gif = writeGif(new File(AppUtils.savePath, "result.gif"), Color.RED);
        GifShareFragment fragment = openGif(0, gif);
        // With this on, a start that nothing resolves throws, so the store page handler has to be
        // registered below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        addActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details")), "com.android.vending");

        click(fragment, R.id.bottom_share);
        click(fragment, R.id.whatsapp);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The named app's package is not installed, so the screen opens the store page for that
        // package instead.
        assertEquals(Uri.parse("market://details?id=com.whatsapp"), started.getData());
    }

    private static void addActivity(Intent intent, String pkg) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + ".Main";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.exported = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(intent.getAction());
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter matches by action, category and scheme only, so any VIEW intent with this
        // scheme resolves here.
        filter.addDataScheme(intent.getScheme());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(pkg, info.name), filter);
    }

    @Test
    public void deletingTheGifRemovesItAndCloses() throws Exception {
        File gif = writeGif(new File(AppUtils.savePath, "result.gif"), Color.RED);
        GifShareFragment fragment = openGif(0, gif);

        click(fragment, R.id.bottom_delete);
        // Waits for the dialog to go away before the file and the toast are checked.
        await(() -> !fragment.isAdded());

        assertFalse(gif.exists());
        assertEquals(activity.getString(R.string.done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gifToImageSavesTheChosenFrameAndOpensItsImageScreen() throws Exception {
        File gif = writeGif(new File(AppUtils.savePath, "frames.gif"), Color.RED, Color.BLUE, Color.GREEN);
        GifShareFragment fragment = openGif(3, gif);
        // The user drags the seek bar (it counts frames from 1) to the second, blue frame.
        DiscreteSeekBar seekBar = fragment.getView().findViewById(R.id.control_seekbar);
        seekBar.setProgress(2);
        // The listener is then called directly with fromUser true, as a drag would call it.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        click(fragment, R.id.done_btn);
        // Done succeeds once the GIF screen has closed and a ShareImageFragment has taken its
        // place.
        await(() -> imageScreen() != null && !fragment.isAdded());

        ShareImageFragment images = imageScreen();
        // Only one PNG was made, so the counter reads 1/1.
        assertEquals("1/1", ((TextView) images.getView().findViewById(R.id.countText)).getText().toString());
        File png = new File(images.imageUris.get(0).getPath());
        assertTrue(png.getName().endsWith(".png"));
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(png.getPath()).getPixel(0, 0));
        // The export records the GIF's 2x2 size in AppUtils, the same static fields the image
        // pages test sets by hand.
        assertEquals("2x2", AppUtils.frameWidth + "x" + AppUtils.frameHeight);
    }

    /**
     * Idles first so pending fragment transactions are committed before the search, and returns
     * null when no image screen is shown.
     */
    private ShareImageFragment imageScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareImageFragment) return (ShareImageFragment) f;
        }
        return null;
    }

    @Test
    public void imagePagesShareAsPngAndDeleteMovesToTheNextPage() throws Exception {
        File first = writePng(new File(AppUtils.savePath, "a.png"), Color.RED);
        File second = writePng(new File(AppUtils.savePath, "b.png"), Color.BLUE);
        // Their size, as the screens that open this one set it.
        AppUtils.frameWidth = 4;
        AppUtils.frameHeight = 4;
        ShareImageFragment fragment = open(new ShareImageFragment(), 0, first, second);
        // The counter reads current page over total: first of two files.
        assertEquals("1/2", ((TextView) fragment.getView().findViewById(R.id.countText)).getText().toString());
        click(fragment, R.id.bottom_share);
        click(fragment, R.id.more);
        Intent send = sharedIntent();
        assertEquals("image/png", send.getType());
        assertEquals(contentUri(first), send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(fragment, R.id.bottom_delete);
        // Half a second of fake time lets the page change settle before the counter is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(first.exists());
        assertEquals("1/1", ((TextView) fragment.getView().findViewById(R.id.countText)).getText().toString());
        click(fragment, R.id.more);
        // With the first page gone, the only page left is the second file, so "more" now shares
        // that one.
        assertEquals(contentUri(second), sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM));

        // A delete within 600 ms (wall clock) of the last one is ignored.
        Thread.sleep(650);
        // This delete removes the last page and closes the dialog.
        click(fragment, R.id.bottom_delete);
        assertFalse(second.exists());
        assertFalse(fragment.isAdded());
    }

    @Test
    public void videoResultSharesAsVideoAndDeletes() throws Exception {
        File mp4 = writeFile(new File(AppUtils.savePath, "result.mp4"));
        ShareVideoFragment fragment = open(new ShareVideoFragment(), 0, mp4);
        click(fragment, R.id.bottom_share);
        click(fragment, R.id.more);
        Intent send = sharedIntent();
        assertEquals("video/*", send.getType());
        assertEquals(contentUri(mp4), send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(fragment, R.id.bottom_delete);
        await(() -> !fragment.isAdded());
        assertFalse(mp4.exists());
    }

    private static void pressBack(DialogFragment fragment) {
        // A key down followed by a key up, as a real press; one second of fake time then lets the
        // panel or dialog finish closing.
        fragment.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        fragment.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void backClosesTheSharePanelBeforeTheDialog() throws Exception {
        GifShareFragment fragment = openGif(0, writeGif(new File(AppUtils.savePath, "result.gif"), Color.RED));
        click(fragment, R.id.bottom_share);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.share_container).getVisibility());

        // The first back press only hides the open share panel, and the second one dismisses the
        // dialog.
        pressBack(fragment);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.share_container).getVisibility());
        assertTrue(fragment.isAdded());
        pressBack(fragment);
        assertFalse(fragment.isAdded());
    }
}
