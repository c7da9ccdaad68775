package com.media.zatashima.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.zatashima.studio.fragment.ShareImageFragment;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.utils.GifEncoder0;
import com.media.zatashima.studio.utils.WebpEncoder;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** GIF to images: every frame in the grid, the chosen ones saved as PNGs of the GIF's size, then shared. */
@RunWith(RobolectricTestRunner.class)
public class ExportImageActivityTest {

    private static File gif(File out, int frames) {
        int w = 24, h = 16;
        GifEncoder0.initEncoder(RuntimeEnvironment.getApplication(), out.getPath() + ".tmp", w, h, 7, 63, false, false);
        WebpEncoder.Init(RuntimeEnvironment.getApplication(), out.getPath(), w, h, 7);
        for (int f = 0; f < frames; f++) {
            int[] argb = new int[w * h];
            java.util.Arrays.fill(argb, 0xff000000 | (f * 90) << 16);
            byte[] palette = new byte[768];
            byte[] indices = new byte[w * h];
            int r = GifEncoder0.AddFrame(argb, palette, indices);
            WebpEncoder.AddFrame(w, h, palette, indices, f == 0, (r & 0xff) == 1, (r >> 8) & 0xff);
        }
        GifEncoder0.Close();
        WebpEncoder.Close();
        return out;
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int t = 0; t < 200 && !done.getAsBoolean(); t++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        // the middle of the cell (the zoom button sits in a corner)
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    @Test
    public void chosenFramesAreSavedAsPngsOfTheGifSizeAndShared() throws Exception {
        AppUtils.disableAds(RuntimeEnvironment.getApplication());
        AppUtils.prepareWorkspace();
        File gif = gif(new File(AppUtils.savePath, "three.gif"), 3);
        ArrayList<Uri> list = new ArrayList<>();
        list.add(Uri.fromFile(gif));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportImageActivity.class).putParcelableArrayListExtra("selected_list", list);
        ExportImageActivity activity = Robolectric.buildActivity(ExportImageActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(org.pkgit.app.asb_a.R.id.folder_list);
        idleUntil(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // choose frames 0 and 2
        tap(grid.findViewHolderForAdapterPosition(0).itemView);
        tap(grid.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(2, activity.selectedImages.size());
        Touch.tap(activity.findViewById(org.pkgit.app.asb_a.R.id.done_text));
        idleUntil(() -> AppUtils.selectedUris != null);
        assertNotNull(AppUtils.selectedUris);
        assertEquals(2, AppUtils.selectedUris.size());
        for (Uri uri : AppUtils.selectedUris) {
            String name = new File(uri.getPath()).getName();
            assertTrue(name, name.endsWith("_1.png") || name.endsWith("_3.png"));
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(uri.getPath(), o);
            assertEquals(24, o.outWidth);
            assertEquals(16, o.outHeight);
        }
        boolean shared = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) shared |= f instanceof ShareImageFragment;
        assertTrue(shared);
    }
}
