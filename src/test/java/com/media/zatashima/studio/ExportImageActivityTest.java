/*
 * Writes a three-frame GIF into the save path and registers it with a test media provider. It then
 * follows the user from Home through the picker into the export screen, checking at each step the
 * intent or adapter state the next step needs. Background loading is waited out by a polling
 * helper that idles the main looper. The test ends by decoding the saved files' bounds and looking
 * for the share fragment.
 */
package com.media.zatashima.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.zatashima.studio.fragment.ShareImageFragment;
import com.media.zatashima.studio.utils.AppUtils;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** GIF to images from Home: every frame in the grid, the chosen ones saved as PNGs of the GIF's size, then shared. */
@RunWith(RobolectricTestRunner.class)
public class ExportImageActivityTest {

    private static File gif(File out, int frames) {
        int[][] argb = new int[frames][];
        // Each frame is a solid, fully opaque 24x16 colour whose red channel is f*90, so frames 0,
        // 1 and 2 differ (red 0, 90 and 180).
        for (int f = 0; f < frames; f++) argb[f] = TestGifs.solid(24, 16, 0xff000000 | (f * 90) << 16);
        return TestGifs.writeNative(out, 24, 16, false, argb);
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times with 25 ms sleeps, about 5 seconds, so real background threads can
        // finish. On timeout it returns silently, leaving the caller's own assertion to fail.
        for (int t = 0; t < 200 && !done.getAsBoolean(); t++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle runs callbacks posted by the work that just finished.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenFramesAreSavedAsPngsOfTheGifSizeAndShared() throws Exception {
        UserState.returningUser();
        AppUtils.disableAds(RuntimeEnvironment.getApplication());
        AppUtils.prepareWorkspace();
        File gif = gif(new File(AppUtils.savePath, "three.gif"), 3);
        // Home's GIF to images: the picker lists the phone's GIFs, a double tap on one opens it
        Robolectric.setupContentProvider(ImageSelectorActivityTest.MediaProvider.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, gif.getPath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, gif.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        Touch.tap(studio.findViewById(org.pkgit.app.asb_a.R.id.home_to_image));
        Intent pick = Shadows.shadowOf(studio).getNextStartedActivity();
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick).setup().get();
        RecyclerView gifs = picker.findViewById(org.pkgit.app.asb_a.R.id.folder_list);
        // As in the selector test, a date header comes first, so a count of 2 means the GIF is
        // listed at position 1.
        idleUntil(() -> gifs.getAdapter().getItemCount() == 2);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A double tap opens the GIF, and the started intent carries its file Uri as the first
        // entry of selected_list.
        Touch.doubleTap(gifs.findViewHolderForAdapterPosition(1).itemView);
        Intent intent = Shadows.shadowOf(picker).getNextStartedActivity();
        assertEquals(gif.getPath(), ((Uri) intent.getParcelableArrayListExtra("selected_list").get(0)).getPath());
        ExportImageActivity activity = Robolectric.buildActivity(ExportImageActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(org.pkgit.app.asb_a.R.id.folder_list);
        // Frames are decoded in the background; three items means one cell per frame.
        idleUntil(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        // choose frames 0 and 2
        Touch.tap(grid.findViewHolderForAdapterPosition(0).itemView);
        Touch.tap(grid.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(2, activity.selectedImages.size());
        Touch.tap(activity.findViewById(org.pkgit.app.asb_a.R.id.done_text));
        // Saving runs in the background and publishes its Uris through the static field; the wait
        // ends once it is non-null.
        idleUntil(() -> AppUtils.selectedUris != null);
        assertNotNull(AppUtils.selectedUris);
        assertEquals(2, AppUtils.selectedUris.size());
        for (Uri uri : AppUtils.selectedUris) {
            String name = new File(uri.getPath()).getName();
            // The names end in _1 and _3, so saved files are numbered from 1, while the tapped
            // cells were at positions 0 and 2.
            assertTrue(name, name.endsWith("_1.png") || name.endsWith("_3.png"));
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Only the bounds are decoded, which is enough to compare each PNG's size with the
            // GIF's 24x16.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(uri.getPath(), o);
            assertEquals(24, o.outWidth);
            assertEquals(16, o.outHeight);
        }
        boolean shared = false;
        // Any ShareImageFragment among the attached fragments counts as shared.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) shared |= f instanceof ShareImageFragment;
        assertTrue(shared);
    }
}
