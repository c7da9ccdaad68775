/*
 * Drives the images path from Home to the editor through real taps. Home starts the picker for a
 * result, and the picker's result is fed back into the same StudioActivity. The test then polls
 * until the current fragment is an EditFragment holding three frames. Each wait pairs a real
 * sleep, which gives work on other threads wall-clock time, with a main-looper idle, which runs
 * what that work posted. The picked paths are compared as sets, so frame order does not matter.
 */
package com.media.zatashima.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.media.zatashima.studio.fragment.EditFragment;
import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.view.GLAnimateWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;

/**
 * Home's "images" button -> the picker over three MediaStore images -> done -> the editor on those
 * three frames, which takes touches once its first frame shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagesToEditorTest {

    // the editor's frame list (package-private in EditFragment)
    @SuppressWarnings("unchecked")
    private static List<ImageDocument> frames(EditFragment editor) throws Exception {
        // The field is read by reflection, so renaming mediaItems in EditFragment makes
        // getDeclaredField throw NoSuchFieldException and fails this test.
        Field field = EditFragment.class.getDeclaredField("mediaItems");
        field.setAccessible(true);
        return (List<ImageDocument>) field.get(editor);
    }

    @Test
    public void threePickedImagesOpenInTheEditor() throws Exception {
        UserState.returningUser();
        // The expected paths go into a set, so the comparison ignores frame order.
        HashSet<String> paths = new HashSet<>(ImageSelectorActivityTest.threeImages());

        // Home -> images
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Touch.tap(studio.findViewById(R.id.home_image));
        Intent request = shadowOf(studio).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), request.getComponent().getClassName());

        // the picker: tap the three images (after the date header), done
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, request).setup().get();
        // Polls up to 200 times at 10 ms, about 2 s of sleep, until the adapter holds at least
        // four items: the date header at position 0 plus the three images.
        for (int i = 0; i < 200 && picker.imageAdapter.getItemCount() < 4; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more simulated second lets the grid lay out, so holders exist at positions 1 to 3;
        // without them findViewHolderForAdapterPosition returns null and the tap throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        for (int position = 1; position <= 3; position++) {
            Touch.tap(grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.zoom));
            shadowOf(Looper.getMainLooper()).idle();
        }
        Touch.tap(picker.findViewById(R.id.done_text));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // the result reaches Home, which opens the editor on the three images
        shadowOf(studio).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        List<ImageDocument> frames = null;
        // Up to 200 rounds, each with 20 ms of real sleep and 100 ms of looper time; frames stays
        // null while the current fragment is not yet an EditFragment.
        for (int i = 0; i < 200 && (frames == null || frames.size() < 3); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (studio.getCurrentFragment() instanceof EditFragment) frames = frames((EditFragment) studio.getCurrentFragment());
        }
        assertTrue(frames != null);
        assertEquals(3, frames.size());
        HashSet<String> opened = new HashSet<>();
        for (ImageDocument frame : frames) opened.add(frame.getUri().getPath());
        assertEquals(paths, opened);

        // the test stands in for the GL renderer: the first frame drawn hands the screen over
        GLAnimateWidget preview = studio.findViewById(R.id.gl_animate);
        preview.onSurfaceCreated(null, null);
        // Each round sizes the surface to 400 by 300 and draws a frame, up to 100 times, until
        // loading_cover is no longer shown.
        for (int i = 0; i < 100 && studio.findViewById(R.id.loading_cover).isShown(); i++) {
            preview.onSurfaceChanged(null, 400, 300);
            preview.onDrawFrame(null);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // speed_seekbar only appears if the editor accepted this tap, which proves touches reach
        // it once the cover is gone.
        Touch.tap(studio.findViewById(R.id.bottom_speed));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(studio.findViewById(R.id.speed_seekbar).isShown());
    }
}
