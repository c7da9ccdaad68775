/*
 * Opens TrimmerActivity on a three-second clip given by its "path" extra, taps OK without moving
 * the trim, and checks the result the trimmer returns.
 */
package com.media.zatashima.studio.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.media.zatashima.studio.Touch;
import com.media.zatashima.studio.utils.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TrimmerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedTrimReturnsTheVideoAndItsRange() throws Exception {
        File video = TestVideos.make(tmp.getRoot(), "clip.mp4", 3, true);
        // register must come before the activity is built, or the shadow retriever has nothing to
        // report for the file.
        TestVideos.register(video);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrimmerActivity.class).putExtra("path", video.getAbsolutePath());
        TrimmerActivity activity = Robolectric.buildActivity(TrimmerActivity.class, intent).setup().get();

        // the trimmer's save button
        ArrayList<View> save = new ArrayList<>();
        activity.findViewById(R.id.trimmer_view).findViewsWithText(save, activity.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        Touch.tap(save.get(0));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<Uri> selected = result.getParcelableArrayListExtra("selected_list");
        assertEquals(Uri.parse("file://" + video.getAbsolutePath()), selected.get(0));
        assertEquals(0, result.getLongExtra("video_start", -1));
        // Left untouched, the range covers the whole clip: 0 to 3000 ms, matching the 3 s length
        // that register stored as "3000".
        assertEquals(3000, result.getLongExtra("video_end", -1));
        assertEquals(4360, result.getIntExtra("input_type", 0));
        // Saving also leaves a current bitmap set in AppUtils.
        assertNotNull(AppUtils.getCurrentBitmap());
    }
}
