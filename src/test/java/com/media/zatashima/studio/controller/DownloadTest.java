/*
 * Runs the app's download call path against a local HttpServer on a free loopback port.
 * "/funny.gif" returns 300 KiB of seeded random bytes at once. "/slow.gif" sends 1 KiB, then
 * blocks on the release latch. request() stores the listener results in completed and error, then
 * idles the main looper until the download finishes, fails, or (with waitForProgressOnly) reports
 * its first progress, for up to 10 seconds. stopServer opens the latch before stopping so a
 * blocked handler can end.
 */
package com.media.zatashima.studio.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * 300 * 1024 = 307200 bytes; the fixed seed in startServer makes the content the same on every
     * run.
     */
    private final byte[] gif = new byte[300 * 1024];
    private HttpServer server;
    private String base;
    private boolean completed;
    private ANError error;
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        new Random(7).nextBytes(gif);
        // Port 0 lets the system pick a free port; base is built from the address actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/funny.gif", exchange -> {
            exchange.sendResponseHeaders(200, gif.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(gif);
            }
        });
        server.createContext("/slow.gif", exchange -> {
            exchange.sendResponseHeaders(200, gif.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(gif, 0, 1024);
                out.flush();
                // The handler holds the response here after the first 1024 bytes. Exceptions are
                // swallowed because the write after release can fail once the client has cancelled
                // and closed the connection.
                release.await();
                out.write(gif, 1024, gif.length - 1024);
            } catch (Exception ignored) {
            }
        });
        server.start();
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Counting down first keeps stop from waiting on a handler still parked in
        // release.await().
        release.countDown();
        server.stop(0);
    }

    // the calls GifDownloader.download makes
    private boolean waitForProgressOnly;

    private ANRequest request(String url, File dir, List<long[]> progress) {
        AndroidNetworking.initialize(RuntimeEnvironment.getApplication());
        ANRequest.DownloadBuilder builder = AndroidNetworking.download(url, dir.getPath(), "out.gif");
        // This tag is the one cancelByTagStopsWithoutCallbacks cancels.
        builder.setTag("downloadGIF");
        builder.setPriority(Priority.HIGH);
        ANRequest request = builder.build();
        request.setDownloadProgressListener((done, total) -> progress.add(new long[]{done, total}));
        request.startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                completed = true;
            }

            @Override
            public void onError(ANError anError) {
                error = anError;
            }
        });
        // the listeners are called on the main thread
        long end = System.currentTimeMillis() + 10000;
        // Without the idle calls, nothing posted to the paused main looper would run, and the
        // flags would stay unset until the 10-second limit.
        while (!completed && error == null && !(waitForProgressOnly && !progress.isEmpty())
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return request;
    }

    @Test
    public void downloadsFileWithProgress() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "giphy");
        List<long[]> progress = new ArrayList<>();
        request(base + "/funny.gif", dir, progress);

        assertTrue(completed);
        assertArrayEquals(gif, Files.readAllBytes(new File(dir, "out.gif").toPath()));
        // More than one update shows progress is reported in steps; the last entry must read
        // 307200 of 307200.
        assertTrue(progress.size() > 1);
        long[] last = progress.get(progress.size() - 1);
        assertEquals(gif.length, last[0]);
        assertEquals(gif.length, last[1]);
    }

    @Test
    public void missingFileReportsError() {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // No handler is registered for "/gone.gif", so the server answers 404 and the listener's
        // onError fires.
        request(base + "/gone.gif", dir, new ArrayList<>());

        assertNotNull(error);
        assertFalse(completed);
    }

    @Test
    public void cancelByTagStopsWithoutCallbacks() throws Exception {
        List<long[]> progress = new ArrayList<>();
        waitForProgressOnly = true;
        request(base + "/slow.gif", RuntimeEnvironment.getApplication().getCacheDir(), progress);
        int reported = progress.size();
        // At most 1024 bytes can have arrived before the handler blocks, so the first report
        // cannot exceed that.
        assertTrue(progress.get(0)[0] <= 1024);

        // Cancel first, then let the server send the rest. The 500 ms sleep and the idle give any
        // late callback a chance to arrive; none may, and the progress count must stay as it was.
        AndroidNetworking.cancel("downloadGIF");
        release.countDown();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(completed);
        assertEquals(null, error);
        assertEquals(reported, progress.size());
    }
}
