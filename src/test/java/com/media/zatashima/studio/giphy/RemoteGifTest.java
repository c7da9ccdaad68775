/*
 * Points the Giphy repository at a local GifApiServer that serves one GIF from a temporary folder,
 * and checks that a search with no match reaches onError rather than onResults. The server binds
 * the loopback address on port 0 so the system picks a free port. Its URL is handed over through
 * the giphy.api.url system property, which stopServer clears before stopping the server. The
 * listener stores whichever callback arrives, and await idles the main looper between polls so
 * that posted callbacks are delivered.
 */
package com.media.zatashima.studio.giphy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.media.zatashima.studio.model.ProjectFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import gifapi.GifApiServer;

/** Giphy error path against the local replacement server (the lists are in fragment.GalleryTest). */
@RunWith(RobolectricTestRunner.class)
public class RemoteGifTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GifApiServer server;
    private ArrayList<ProjectFile> results;
    private Throwable error;

    private void gif(String name, int width, long modified) throws Exception {
        File file = folder.newFile(name);
        ImageIO.write(new BufferedImage(width, 4, BufferedImage.TYPE_INT_RGB), "gif", file);
        // setLastModified returns false when the timestamp cannot be set, and the assertion
        // catches that.
        assertTrue(file.setLastModified(modified));
    }

    @Before
    public void startServer() throws Exception {
        folder.newFolder("gifs");
        gif("gifs/cat_jump.gif", 6, 1000_000L);
        server = new GifApiServer(new File(folder.getRoot(), "gifs"), new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        server.start();
        System.setProperty("giphy.api.url", server.getUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("giphy.api.url");
        server.stop();
    }

    private void await() throws InterruptedException {
        // At most 500 rounds of 10 ms; it returns early on either outcome and leaves the check to
        // the caller.
        for (int i = 0; i < 500 && results == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private final GiphyRepository.ResultListener giphyListener = new GiphyRepository.ResultListener() {
        public void onResults(ArrayList<ProjectFile> files) {
            results = files;
        }

        public void onError(Throwable throwable) {
            // A null throwable still counts as an error, so the outcome check cannot miss it.
            error = throwable == null ? new Exception("empty") : throwable;
        }
    };

    @Test
    public void giphySearchWithoutMatchesIsAnError() throws Exception {
        GiphyRepository.getInstance().fetchGifs(RuntimeEnvironment.getApplication(), 1, "horse", giphyListener);
        await();
        // The only file served is cat_jump.gif, so the search must end in an error with no
        // results.
        assertTrue(results == null && error != null);
    }
}
