/*
 * Loads an image through one shared loader. loadImage starts a new thread per call that opens the
 * URL and decodes a bitmap. On success it posts to a main-looper Handler, which sets the bitmap on
 * the view and then calls the listener. Any failure or undecodable data ends the work with no
 * callback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an ad image from its URL on a worker thread, sets it on the view on the main thread and
 * tells the listener.
 */
public class AdImageLoader {
    public interface Listener {
        void onImageLoaded(ImageView view, Bitmap bitmap);
    }

    /**
     * Created when the class loads; its Handler is bound to the main looper, so posted work runs
     * on the main thread whichever thread calls loadImage.
     */
    private static final AdImageLoader INSTANCE = new AdImageLoader();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AdImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(final String url, final ImageView view, final Listener listener) {
        // A null or empty URL returns at once, with no thread started and no callback.
        if (url == null || url.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An exception while opening or reading ends the thread silently, so the listener
                // is never called for that URL.
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // A stream that does not decode gives null, and then nothing is posted.
                    if (bitmap == null) {
                        return;
                    }
                    // setImageBitmap must run on the main thread, so it is posted rather than
                    // called from the worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                            // The listener may be null; the view is still updated.
                            if (listener != null) {
                                listener.onImageLoaded(view, bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // no image: the view keeps its background
                }
            }
        }).start();
    }
}
