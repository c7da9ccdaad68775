/*
 * Checks the video picker end to end under Robolectric. A fake media provider serves the test's
 * own files, and open() starts VideoSelectorActivity and waits until its folder list is built.
 * Each test then calls checkVideo to see whether the pick goes on to TrimmerActivity or is refused
 * with a toast. The static VideoStore.videos array is the only state shared between the test and
 * the provider, so it must be set before the provider and the activity are built. The clips come
 * from TestVideos, with or without a video track.
 */
package com.media.zatashima.studio.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoSelectorActivityTest {
    /**
     * A fresh folder per test, removed afterwards, so files made by one test never show up in
     * another test's store.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The phone's video store, holding the test's files. */
    public static class VideoStore extends ContentProvider {
        /**
         * Static because Robolectric builds the provider itself, so a shared field is the only way
         * to hand it files. It starts empty, so a query before any open() gives zero rows.
         */
        static File[] videos = new File[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are whatever projection the activity asks for. addRow needs exactly one
            // value per column, so the six values below must match that projection in count and
            // order, or MatrixCursor throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < videos.length; i++) {
                // lastModified is in milliseconds and is cut to whole seconds here. The row index
                // goes in the fourth column, so two files give 0 and 1 there.
                cursor.addRow(new Object[]{videos[i].getAbsolutePath(), videos[i].getName(), videos[i].lastModified() / 1000, i, "3000", "video/mp4"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private VideoSelectorActivity open(File... videos) throws Exception {
        VideoStore.videos = videos;
        // "media" is MediaStore's authority, so the activity's media queries reach VideoStore.
        Robolectric.buildContentProvider(VideoStore.class).create("media");
        // setup() takes the activity through create, start and resume before the wait below.
        VideoSelectorActivity activity = Robolectric.buildActivity(VideoSelectorActivity.class).setup().get();
        // the store is read by a loader and grouped on another thread
        for (int i = 0; i < 100 && activity.folders == null; i++) {
            // At most 100 rounds of 20 ms, about 2 s. Each round sleeps so the background work can
            // go on, then idles the main looper so that results posted to it are delivered. If
            // folders is still null at the end, the caller's assertions fail on it.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void pickingAVideoOpensTheTrimmer() throws Exception {
        // A 2 s clip with a video track (the last argument), written into the per-test folder.
        File video = TestVideos.make(tmp.getRoot(), "clip.mp4", 2, true);
        TestVideos.register(video);
        VideoSelectorActivity activity = open(video);

        // "All videos" first, then the folder; the list shows a date header and the video
        assertEquals(activity.getString(R.string.all_video), activity.folders.get(0).getName());
        assertEquals(2, activity.folderAdapter.getItemCount());
        assertTrue(activity.folderAdapter.isHeaderAt(0));
        // the folder counts its video
        assertEquals(1, activity.folders.get(1).getCount());

        // The pick is made by absolute path; the second argument is left null.
        activity.checkVideo(video.getAbsolutePath(), null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TrimmerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), started.intent.getStringExtra("path"));
        // The request code the trimmer is started with; a change in the activity must be mirrored
        // here.
        assertEquals(4102, started.requestCode);
    }

    @Test
    public void aFileWithoutVideoTrackIsRefused() throws Exception {
        // Same container and length as above, but without a video track; that, not the .mp4 name,
        // is what gets it refused.
        File audio = TestVideos.make(tmp.getRoot(), "song.mp4", 2, false);
        TestVideos.register(audio);
        VideoSelectorActivity activity = open(audio);

        activity.checkVideo(audio.getAbsolutePath(), null);
        // Nothing was started, and the refusal shows only as the unsupported-files toast.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.unsupported_files), ShadowToast.getTextOfLatestToast());
    }
}
