/*
 * Exercises the gallery fragment under Robolectric across its screens: saved GIFs with delete, a
 * Giphy search with download and playback, Tenor trending, the home and toolbar routes into them,
 * and the offline layout. Helpers write real GIF files with ImageIO, open the activity on a chosen
 * screen, and poll with waitFor, because loading finishes on other threads and only reaches the UI
 * once the paused main looper is advanced. Network tests start a local GifApiServer over a
 * temporary folder and point the app at it through system properties, which stopServer clears
 * after every test.
 */
package com.media.zatashima.studio.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.Touch;
import com.media.zatashima.studio.UserState;
import com.media.zatashima.studio.utils.AppUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import gifapi.GifApiServer;

/** The gallery screen (MainFragment): my GIFs, delete, Giphy and Tenor against the local server, offline. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Gives each test a fresh directory that is deleted afterwards; startServer serves its "gifs"
     * subfolder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Only startServer sets this, so it stays null in tests that never start a server, which
     * stopServer checks for.
     */
    private GifApiServer server;

    /**
     * Writes a single-frame GIF of width x 4 and stamps its modified time, creating parent folders
     * first. The width lets a test tell decoded files apart, for example cat_jump's 6 checked
     * after download, and the timestamp drives ordering.
     */
    private static File gif(File file, int width, long modified) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, 4, BufferedImage.TYPE_INT_RGB), "gif", file);
        // If setting the time failed, ordering would silently fall back to the real write time, so
        // the result is asserted.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    /**
     * Each round sleeps 10 ms of real time so worker threads progress, then runs 50 ms of virtual
     * main-looper time so their posted results land. After 400 rounds (about 4 s real, 20 s
     * virtual) it stops trying.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Evaluated once more so a timeout fails as an assertion instead of falling through.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Tests pass 0 for My GIFs, 1 for Giphy and 2 for Tenor. Idling the looper runs the fragment
     * transaction, so getCurrentFragment returns the new fragment.
     */
    private static MainFragment open(int screen) {
        StudioActivity activity = Robolectric.buildActivity(StudioActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("current_screen", screen);
        activity.showFragment(1, args);
        shadowOf(Looper.getMainLooper()).idle();
        return (MainFragment) activity.getCurrentFragment();
    }

    /**
     * RecyclerView only binds holders after layout, so this waits until the position has a holder
     * and returns its view for tapping.
     */
    private static View item(MainFragment main, int position) throws InterruptedException {
        waitFor(() -> main.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return main.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Widths 6, 7 and 8 with modified times of 1000, 3000 and 2000 seconds. The orders the tests
     * expect (dog first, then sleepy cat before cat_jump) match these times newest first. Port 0
     * lets the system pick a free port, read back through getUrl.
     */
    private void startServer() throws Exception {
        File gifs = folder.newFolder("gifs");
        gif(new File(gifs, "cat_jump.gif"), 6, 1000_000L);
        gif(new File(gifs, "dog.gif"), 7, 3000_000L);
        gif(new File(gifs, "sleepy cat.gif"), 8, 2000_000L);
        server = new GifApiServer(gifs, new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        server.start();
        System.setProperty("giphy.api.url", server.getUrl());
        // Tenor's base gets "/v1/" appended, while Giphy uses the server root as is.
        System.setProperty("tenor.api.url", server.getUrl() + "/v1/");
    }

    @After
    public void stopServer() {
        // Cleared so that a later test in the same JVM never reaches a stopped server.
        System.clearProperty("giphy.api.url");
        System.clearProperty("tenor.api.url");
        if (server != null) server.stop();
    }

    @Test
    public void myGifsListsSavedGifsNewestFirstAndDeleteRemovesFileAndEntry() throws Exception {
        // The two files differ by 60 s, so newer must list before older.
        long now = System.currentTimeMillis();
        File older = gif(new File(AppUtils.savePath, "older.gif"), 4, now - 60_000);
        File newer = gif(new File(AppUtils.savePath, "newer.gif"), 4, now);
        MainFragment main = open(0);
        // Three rows for two files: position 0 is a starred entry, so saved files start at
        // position 1, and getName holds the full path.
        waitFor(() -> main.gifAdapter.getItemCount() == 3);
        assertTrue(main.gifAdapter.getItem(0).isStarred());
        assertEquals(newer.getPath(), main.gifAdapter.getItem(1).getName());
        assertEquals(older.getPath(), main.gifAdapter.getItem(2).getName());

        // open the older GIF, delete it from the preview and confirm
        Touch.tap(item(main, 2));
        // The delete button is only pressed once the preview has decoded and loading has ended.
        waitFor(() -> main.gifDrawable != null && !main.isLoading);
        Touch.tap(main.getView().findViewById(org.pkgit.app.asb_a.R.id.bottom_delete));
        AlertDialog dialog = null;
        // Keeps the last AlertDialog shown, skipping dialogs of other types.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog) dialog = (AlertDialog) d;
        Touch.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> main.gifAdapter.getItemCount() == 2);
        assertFalse(older.exists());
        assertEquals(newer.getPath(), main.gifAdapter.getItem(1).getName());
        // Deleting also passes the old path to the media scanner, which the shadow records.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(older.getPath()));
    }

    @Test
    public void giphySearchListsOnlyTheCatGifsAndATapDownloadsAndPlaysOne() throws Exception {
        startServer();
        MainFragment main = open(1);
        // The Giphy screen first lists all three server GIFs before any search.
        waitFor(() -> main.searchAdapter.getItemCount() == 3);
        ((EditText) main.getView().findViewById(org.pkgit.app.asb_a.R.id.giphy_search_text)).setText("cat");
        Touch.tap(main.getView().findViewById(org.pkgit.app.asb_a.R.id.giphy_done));
        waitFor(() -> main.searchAdapter.getItemCount() == 2);
        List<String> ids = new ArrayList<>();
        // getMimeType carries each result's id, here the file name without ".gif".
        for (int i = 0; i < 2; i++) ids.add(main.searchAdapter.getItem(i).getMimeType());
        assertEquals(List.of("sleepy cat", "cat_jump"), ids);

        // Position 1 is cat_jump, the older of the two matches.
        View cell = item(main, 1);
        Touch.tap(cell);
        waitFor(() -> main.gifDrawable != null && !main.isLoading);
        // The download is named after the id with "_1_.gif" appended and must match the served
        // file byte for byte.
        File downloaded = new File(AppUtils.giphyDir, "cat_jump_1_.gif");
        assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "gifs/cat_jump.gif").toPath()),
                Files.readAllBytes(downloaded.toPath()));
        assertEquals(6, main.gifDrawable.getIntrinsicWidth());
        // Playback starts only when the control button is clicked.
        main.controlButton.performClick();
        assertTrue(main.gifDrawable.isRunning());
    }

    @Test
    public void tenorTrendingListsTheServersGifs() throws Exception {
        startServer();
        MainFragment main = open(2);
        waitFor(() -> main.searchAdapter.getItemCount() == 3);
        // dog has the newest timestamp, so it leads the trending list.
        assertEquals("dog", main.searchAdapter.getItem(0).getMimeType());
        assertEquals(View.VISIBLE, main.recyclerView.getVisibility());
    }

    @Test
    public void gifStudiosFirstEntryIsLabelledWithTheScreenItOpens() {
        UserState.returningUser();
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Touch.tap(studio.findViewById(org.pkgit.app.asb_a.R.id.home_gif_studio));
        // The first entry of the studio dialog is expected to open screen 3 and to set its text as
        // the toolbar title.
        TextView entry = ShadowDialog.getLatestDialog().findViewById(org.pkgit.app.asb_a.R.id.home_all_gif);
        Touch.tap(entry);
        assertEquals(3, ((MainFragment) studio.getCurrentFragment()).currentScreen);
        assertEquals(entry.getText().toString(), ((TextView) studio.findViewById(org.pkgit.app.asb_a.R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void giphysToolbarSpinnerSwitchesToTenorAndToMyGifs() throws Exception {
        startServer();
        File saved = gif(new File(AppUtils.savePath, "mine.gif"), 4, System.currentTimeMillis());
        UserState.returningUser();
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Touch.tap(studio.findViewById(org.pkgit.app.asb_a.R.id.home_gif_studio));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(org.pkgit.app.asb_a.R.id.home_giphy));
        MainFragment main = (MainFragment) studio.getCurrentFragment();
        waitFor(() -> main.searchAdapter.getItemCount() == 3);
        ((EditText) main.getView().findViewById(org.pkgit.app.asb_a.R.id.giphy_search_text)).setText("cat");
        Touch.tap(main.getView().findViewById(org.pkgit.app.asb_a.R.id.giphy_done));
        waitFor(() -> main.searchAdapter.getItemCount() == 2);
        // a result's preview, closed with back
        Touch.tap(item(main, 1));
        waitFor(() -> main.gifDrawable != null && !main.isLoading);
        // Back closes the preview, and the extra second of looper time lets its closing finish
        // before the spinner is used.
        studio.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the spinner's list, then a row of it, as a finger picks them
        MaterialSpinner spinner = studio.findViewById(org.pkgit.app.asb_a.R.id.toolbar_spinner);
        // Picks Tenor, then My GIFs from the same spinner; Tenor is checked inside the loop and My
        // GIFs after it.
        for (String screen : new String[]{"Tenor", "My GIFs"}) {
            Touch.tap(spinner);
            android.widget.ListView rows = spinner.getListView();
            // Rows are matched by visible text, as a user would choose them, and every matching
            // row is tapped.
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (((TextView) rows.getChildAt(i)).getText().toString().equals(screen)) Touch.tap(rows.getChildAt(i));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (screen.equals("Tenor")) {
                assertEquals(2, main.currentScreen);
                waitFor(() -> main.searchAdapter.getItemCount() == 3);
            }
        }
        assertEquals(0, main.currentScreen);
        // Two rows: the starred entry and mine.gif at position 1.
        waitFor(() -> main.gifAdapter.getItemCount() == 2);
        assertEquals(saved.getPath(), main.gifAdapter.getItem(1).getName());
        // the saved GIF's preview offers editing again
        Touch.tap(item(main, 1));
        waitFor(() -> main.gifDrawable != null && !main.isLoading);
        // Only a saved GIF's preview is expected to show the edit button.
        assertEquals(View.VISIBLE, main.getView().findViewById(org.pkgit.app.asb_a.R.id.bottom_edit).getVisibility());
    }

    @Test
    public void withAdsRemovedHomesMyGifsButtonOpensMyGifs() {
        UserState.returningUser();
        // Set before the activity is built, so home is laid out with ads already removed.
        com.media.zatashima.studio.model.ActivityHelper.setAdsRemoved(RuntimeEnvironment.getApplication(), true);
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Touch.tap(studio.findViewById(org.pkgit.app.asb_a.R.id.home_my_gif));
        assertEquals(0, ((MainFragment) studio.getCurrentFragment()).currentScreen);
    }

    @Test
    public void offlineShowsTheNoInternetLayout() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports being offline; no server is started
        // here.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainFragment main = open(1);
        assertEquals(View.VISIBLE, main.noInternetLayout.getVisibility());
        assertEquals(View.GONE, main.recyclerView.getVisibility());
    }
}
