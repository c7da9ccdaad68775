package com.media.zatashima.studio.giphy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.media.zatashima.studio.giphy.download.GifDownloadTask;
import com.media.zatashima.studio.model.ProjectFile;
import com.media.zatashima.studio.tenor.TenorApi;
import com.media.zatashima.studio.utils.AppUtils;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import gifapi.GifApiServer;
import pl.droidsonroids.gif.GifDrawable;

/** Giphy and Tenor lists and the GIF download, against the local replacement server. */
@RunWith(RobolectricTestRunner.class)
public class RemoteGifTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GifApiServer server;
    private List<ProjectFile> results;
    private Throwable error;

    private void gif(String name, int width, long modified) throws Exception {
        File file = folder.newFile(name);
        ImageIO.write(new BufferedImage(width, 4, BufferedImage.TYPE_INT_RGB), "gif", file);
        assertTrue(file.setLastModified(modified));
    }

    @Before
    public void startServer() throws Exception {
        folder.newFolder("gifs");
        gif("gifs/cat_jump.gif", 6, 1000_000L);
        gif("gifs/dog.gif", 7, 3000_000L);
        gif("gifs/sleepy cat.gif", 8, 2000_000L);
        server = new GifApiServer(new File(folder.getRoot(), "gifs"), new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        server.start();
        System.setProperty("giphy.api.url", server.getUrl());
        System.setProperty("tenor.api.url", server.getUrl() + "/v1/");
        AppUtils.disableAds(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        System.clearProperty("giphy.api.url");
        System.clearProperty("tenor.api.url");
        server.stop();
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 500 && results == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (ProjectFile f : results) ids.add(f.getMimeType());
        return ids;
    }

    private final GiphyRepository.ResultListener giphyListener = new GiphyRepository.ResultListener() {
        public void onResults(ArrayList<ProjectFile> files) {
            results = files;
        }

        public void onError(Throwable throwable) {
            error = throwable == null ? new Exception("empty") : throwable;
        }
    };

    @Test
    public void giphySearchListsOnlyMatchingGifsAndOneDownloadsAndPlays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GiphyRepository.getInstance().fetchGifs(app, 1, "cat", giphyListener);
        await();
        assertEquals(List.of("sleepy cat", "cat_jump"), ids());

        final String[] path = new String[1];
        GifDownloadTask task = new GifDownloadTask(app, results.get(1).getMimeType(), results.get(1).getTitle(), true);
        task.setListener(new GifDownloadTask.DownloadListener() {
            public void onStart() {
            }

            public void onProgress(int percentage) {
            }

            public void onComplete(String p) {
                path[0] = p;
            }
        });
        task.execute();
        for (int i = 0; i < 500 && path[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(new File(AppUtils.giphyDir, "cat_jump_1_.gif").getPath(), path[0]);
        assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "gifs/cat_jump.gif").toPath()),
                Files.readAllBytes(new File(path[0]).toPath()));
        assertEquals(6, new GifDrawable(path[0]).getIntrinsicWidth());
    }

    @Test
    public void giphySearchWithoutMatchesIsAnError() throws Exception {
        GiphyRepository.getInstance().fetchGifs(RuntimeEnvironment.getApplication(), 1, "horse", giphyListener);
        await();
        assertTrue(results == null && error != null);
    }

    @Test
    public void tenorTrendingListsTheServersGifsNewestFirst() throws Exception {
        TenorApi.getInstance().fetchGifs(RuntimeEnvironment.getApplication(), 0, "", new TenorApi.TenorCallback() {
            public void onSuccess(ArrayList<ProjectFile> files) {
                results = files;
            }

            public void onError(Throwable throwable) {
                error = throwable;
            }
        });
        await();
        assertEquals(List.of("dog", "sleepy cat", "cat_jump"), ids());
        assertTrue(results.get(0).getPath().endsWith("/media/dog.gif"));
    }
}
