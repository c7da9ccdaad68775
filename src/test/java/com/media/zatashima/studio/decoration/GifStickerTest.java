/*
 * Checks the Giphy sticker flow against a loopback HttpServer that serves one trending sticker,
 * with a system property pointing the adapter at it. The test waits on the main looper until the
 * grid fills, taps the entry and records the Uri and id handed over. It then writes a two-frame
 * GIF to a temporary folder, wraps its first frame as a BitmapSticker over editor frames 2..5, and
 * compares the returned frames by identity. The @After hook stops the server and clears the
 * property so no later test sees this endpoint.
 */
package com.media.zatashima.studio.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.media.zatashima.studio.TestGifs;
import com.media.zatashima.studio.adapter.EmojiPagerAdapter;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.utils.ImageUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Giphy stickers: the last emoji page lists the trending stickers of the Giphy API (a local server
 * here) and a tap hands over the sticker's GIF address and id; a GIF sticker shows its own frames
 * one editor frame after another from its first frame on, and counts toward the GIF sticker limit.
 */
@RunWith(RobolectricTestRunner.class)
public class GifStickerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Created per test, and still null if the test fails before HttpServer.create, which the null
     * check in stop allows for.
     */
    private HttpServer server;

    @After
    public void stop() {
        // stop(0) closes the server at once, without waiting for open exchanges to finish.
        if (server != null) server.stop(0);
        System.clearProperty("giphy.api.url");
    }

    /**
     * Polls up to 250 rounds, 20 ms apart (about 5 s), idling the main looper each round so
     * callbacks posted by background work are delivered; the final assert fails the test if the
     * condition never holds.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void giphyPageListsStickersAndGifStickerLoopsOverFrames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port; the real port is read back from getAddress to
        // build the base URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        // A minimal trending response: one entry with id st1, an original image of 20x16 and a
        // separate smaller preview URL; the tap is expected to hand over the original's URL, not
        // the preview's.
        String json = "{\"data\":[{\"id\":\"st1\",\"images\":{\"original\":{\"url\":\"" + base + "/st1.gif\",\"width\":\"20\",\"height\":\"16\"},"
                + "\"fixed_width_downsampled\":{\"url\":\"" + base + "/st1s.gif\"}}}]}";
        server.createContext("/v1/stickers/trending", exchange -> {
            // sendResponseHeaders needs the body's byte count before the body is written;
            // try-with-resources then closes the stream, which ends the exchange.
            byte[] body = json.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set once the server is listening, so the adapter's first request reaches it.
        System.setProperty("giphy.api.url", base);

        // Array slots let the lambda record the Uri and the id, since locals captured by a lambda
        // must be effectively final.
        final Object[] picked = new Object[2];
        EmojiPagerAdapter pages = new EmojiPagerAdapter(app, (uri, id) -> {
            picked[0] = uri;
            picked[1] = id;
        });
        // Five pages, with the Giphy page last at index 4.
        assertEquals(5, pages.getCount());
        assertEquals(app.getString(R.string.giphy), pages.getPageTitle(4));
        pages.onPageShown();
        View page = (View) pages.instantiateItem(new ViewPager(app), 4);
        GridView grid = page.findViewById(R.id.grid);
        // The grid fills asynchronously from the HTTP response; the single entry served should
        // give a count of exactly 1.
        waitFor(() -> grid.getAdapter().getCount() == 1);
        pages.setSelectedPage(4);
        grid.performItemClick(null, 0, 0);
        assertEquals(Uri.parse(base + "/st1.gif"), picked[0]);
        assertEquals("st1", picked[1]);

        // the downloaded sticker, loaded as EditFragment's StickerLoadTask loads a file
        File gif = new File(folder.getRoot(), "st1.gif");
        TestGifs.writeNative(gif, 20, 16, true, TestGifs.solid(20, 16, 0xffff0000), TestGifs.solid(20, 16, 0xff0000ff));
        Bitmap first = ImageUtils.loadScaledBitmap(gif.getPath(), AppUtils.stickerMaxSize, false);
        // Start 2 and end 5: with two GIF frames, editor frames 2 and 4 are offsets 0 and 2 from
        // the start and map to the same GIF frame, while frame 3 (offset 1) maps to the other.
        BitmapSticker sticker = new BitmapSticker(first, gif.getPath(), 2, 5);
        assertTrue(sticker.isGif());
        assertNotSame(sticker.getFrameBitmap(2, true), sticker.getFrameBitmap(3, true));
        assertSame(sticker.getFrameBitmap(2, true), sticker.getFrameBitmap(4, true));

        StickerView stickers = new StickerView(app);
        stickers.setViewSize(300, 300);
        stickers.addSticker(sticker, 1.0f);
        // A plain bitmap sticker with a null path is not a GIF, so after two additions the GIF
        // count is still 1.
        stickers.addSticker(new BitmapSticker(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888), null, 0, 5), 1.0f);
        assertEquals(1, stickers.getNumberOfGIFSize());
    }
}
