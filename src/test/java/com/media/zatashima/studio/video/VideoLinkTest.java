/*
 * Runs the video-link flow end to end against a MediaApiServer on loopback that serves a folder's
 * videos. downloadLink starts the server, puts its URL in the media.api.url system property, opens
 * Home's link dialog and submits a link. The tests then poll the main looper until the download
 * either starts the trimmer or shows the failure toast. stop() clears the property and stops the
 * server after each test.
 */
package com.media.zatashima.studio.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.media.zatashima.studio.ImageSelectorActivity;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.Touch;
import com.media.zatashima.studio.UserState;
import com.media.zatashima.studio.fragment.EditFragment;
import com.media.zatashima.studio.fragment.HomeFragment;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.controller.DialogController;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import mediaapi.MediaApiServer;

@RunWith(RobolectricTestRunner.class)
public class VideoLinkTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MediaApiServer server;

    @After
    public void stop() {
        System.clearProperty("media.api.url");
        if (server != null) server.stop();
    }

    /** Starts the link service on the folder's videos, then gives Home's link dialog the link. */
    private StudioActivity downloadLink(File folder, String link) throws Exception {
        // Port 0 lets the system choose a free port, which getUrl then reports.
        server = new MediaApiServer(folder, new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        server.start();
        System.setProperty("media.api.url", server.getUrl());

        UserState.returningUser();
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        new DialogController(studio).showDownloadLinkDialog(studio);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(link);
        // The download_video view is tapped before the positive button that submits the link.
        Touch.tap(dialog.findViewById(R.id.download_video));
        Touch.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return studio;
    }

    /**
     * Home's link dialog -> the local link service -> the download opens the trimmer, whose OK opens
     * the editor on the downloaded video; its frame extraction is refused (licence key) and Home
     * comes back, answering touches.
     */
    @Test
    public void aVideoLinkIsDownloadedAndItsTrimReachesTheEditor() throws Exception {
        File folder = tmp.newFolder("videos");
        // The clip is named after the link's trailing id, 12345, and the downloaded copy must keep
        // that name.
        File video = TestVideos.make(folder, "12345.mp4", 2, true);
        StudioActivity studio = downloadLink(folder, "https://vimeo.com/12345");

        ShadowActivity.IntentForResult trimmer = null;
        // The download completes in real time, so each round sleeps 20 ms and idles the looper,
        // for up to 200 rounds, until a request for a result appears.
        for (int i = 0; i < 200 && trimmer == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            trimmer = shadowOf(studio).getNextStartedActivityForResult();
        }
        assertNotNull(trimmer);
        assertEquals(TrimmerActivity.class.getName(), trimmer.intent.getComponent().getClassName());
        File downloaded = new File(trimmer.intent.getStringExtra("path"));
        assertEquals("12345.mp4", downloaded.getName());
        // Equal bytes show that the file came through the service unchanged.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(downloaded.toPath()));

        // the trimmer's OK; the extraction's probe empties the frame folder when it starts
        TestVideos.register(downloaded);
        File marker = new File(AppUtils.videoDir, "old_frame.jpg");
        assertTrue(marker.getParentFile().isDirectory() || marker.getParentFile().mkdirs());
        // createNewFile is false if an old marker survived, so the folder must not hold one
        // already.
        assertTrue(marker.createNewFile());
        TrimmerActivity trim = Robolectric.buildActivity(TrimmerActivity.class, trimmer.intent).setup().get();
        ArrayList<View> ok = new ArrayList<>();
        trim.findViewById(R.id.trimmer_view).findViewsWithText(ok, trim.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        Touch.tap(ok.get(0));
        // The trimmer's own result code and intent go to the studio as if the trimmer had returned
        // from startActivityForResult.
        shadowOf(studio).receiveResult(trimmer.intent, shadowOf(trim).getResultCode(), shadowOf(trim).getResultIntent());
        Fragment editor = null;
        // The loop runs until the editor has been seen and Home is current again; Home alone is
        // not enough, since Home is also current before the editor opens. It allows up to 300
        // rounds of 10 ms real time and 100 ms of looper time.
        for (int i = 0; i < 300 && (editor == null || !(studio.getCurrentFragment() instanceof HomeFragment)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (studio.getCurrentFragment() instanceof EditFragment) editor = studio.getCurrentFragment();
        }
        assertTrue(editor != null);
        // only the downloaded file is known to the retriever: the probe ran on it
        assertFalse(marker.exists());
        assertTrue(studio.getCurrentFragment() instanceof HomeFragment);
        // A tap on home_image that starts ImageSelectorActivity shows that Home still reacts after
        // the editor has closed.
        Touch.tap(studio.findViewById(R.id.home_image));
        assertEquals(ImageSelectorActivity.class.getName(), shadowOf(studio).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** A link the service knows no video for: the dialog closes and the user is told. */
    @Test
    public void aLinkWithoutVideoSaysTheDownloadFailed() throws Exception {
        // An empty folder gives the service no video for the id 404.
        StudioActivity studio = downloadLink(tmp.newFolder("none"), "https://vimeo.com/404");
        String failed = studio.getString(R.string.download_failed);
        for (int i = 0; i < 200 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // No activity of any kind may have been started for a result.
        assertNull(shadowOf(studio).getNextStartedActivityForResult());
    }
}
