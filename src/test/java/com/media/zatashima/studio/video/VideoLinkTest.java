package com.media.zatashima.studio.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.media.zatashima.studio.StudioActivity;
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

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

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

    @Test
    public void aVideoLinkIsDownloadedAndOpensTheTrimmer() throws Exception {
        File folder = tmp.newFolder("videos");
        File video = TestVideos.make(folder, "12345.mp4", 2, true);
        server = new MediaApiServer(folder, new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        server.start();
        System.setProperty("media.api.url", server.getUrl());

        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        new DialogController(studio).showDownloadLinkDialog(studio);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("https://vimeo.com/12345");
        ((RadioButton) dialog.findViewById(R.id.download_video)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ShadowActivity.IntentForResult trimmer = null;
        for (int i = 0; i < 200 && trimmer == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            trimmer = shadowOf(studio).getNextStartedActivityForResult();
        }
        assertNotNull(trimmer);
        assertEquals(TrimmerActivity.class.getName(), trimmer.intent.getComponent().getClassName());
        File downloaded = new File(trimmer.intent.getStringExtra("path"));
        assertEquals("12345.mp4", downloaded.getName());
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(downloaded.toPath()));
    }
}
