/*
 * Drives VideoTrimmerView without its activity. trimmer() inflates the trimmer layout and hooks a
 * listener that copies what onTrimVideo reports into range and thumbnail. It then sets the longest
 * trim and the video. Each test presses save, or moves a thumb and then saves, and checks the
 * reported start and end in milliseconds.
 */
package com.media.zatashima.studio.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.media.zatashima.studio.databinding.TrimmerBinding;
import com.media.zatashima.studio.databinding.VideoTrimmerBinding;
import com.media.zatashima.studio.video.TestVideos;
import com.media.zatashima.studio.video.trimmer.TrimListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimmerViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Start and end as the listener last reported them; both stay 0 until onSaveClicked calls
     * back.
     */
    private final long[] range = new long[2];
    private Bitmap thumbnail;
    private boolean cancelled;

    private VideoTrimmerView trimmer(File video, long maxDuration) throws Exception {
        // The video is registered first. The layout is then inflated under AppTheme, so theme
        // attributes it uses resolve outside an activity.
        TestVideos.register(video);
        // The trimmer layout through the app's data binding, as TrimmerActivity gets it.
        VideoTrimmerBinding binding = DataBindingUtil.inflate(LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)),
                R.layout.activity_trimmer, null, false);
        // Fails if the layout binds to an implementation of VideoTrimmerBinding other than
        // TrimmerBinding.
        assertTrue(binding instanceof TrimmerBinding);
        VideoTrimmerView view = binding.trimmerView;
        view.setOnTrimVideoListener(new TrimListener() {
            @Override
            public void onTrimVideo(Uri trimmedUri, long startTime, long endTime, Bitmap thumb) {
                // These tests only report a range, so a non-null URI fails the test inside the
                // callback.
                assertNull(trimmedUri);
                range[0] = startTime;
                range[1] = endTime;
                thumbnail = thumb;
            }

            @Override
            public void onCancel() {
                cancelled = true;
            }
        });
        // In milliseconds, like the range reported back.
        view.setMaxDuration(maxDuration);
        view.setVideoURI(Uri.parse(video.getAbsolutePath()));
        return view;
    }

    @Test
    public void saveReportsTheRangeCappedAtTheLongestTrim() throws Exception {
        // A 70 s video with a 60000 ms limit: the initial range is cut to 0..60000 rather than the
        // whole 70000.
        VideoTrimmerView view = trimmer(TestVideos.make(tmp.getRoot(), "long.mp4", 70, true), 60000);
        view.onSaveClicked();
        assertEquals(0, range[0]);
        assertEquals(60000, range[1]);
        // Save also hands back a frame for the thumbnail.
        assertNotNull(thumbnail);
    }

    @Test
    public void movingTheEndThumbPastTheLimitDragsTheStartAlong() throws Exception {
        VideoTrimmerView view = trimmer(TestVideos.make(tmp.getRoot(), "short.mp4", 4, true), 2000);
        // thumb 1 (end) to the end of the 1000-step bar = the whole 4 s; the range keeps 2 s
        view.onRangeMoved(null, 1, 1000);
        view.onSaveClicked();
        // 4000 - 2000 = 2000: the start is pulled up to keep the range within the limit, while the
        // end stays where it was moved.
        assertEquals(2000, range[0]);
        assertEquals(4000, range[1]);
    }
}
