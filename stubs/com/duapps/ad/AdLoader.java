// Stand-in for com.duapps.ad.AdLoader (DU ad SDK, no public artifact).
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads the offer wall's ads page by page. No ad server answers: a load finishes with no ads, a
 * further page reports that there is none.
 */
public class AdLoader {
    public int page = 0;
    public boolean loading = false;
    private final int sid;
    private final int pid;
    private LoadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdLoader(int sid, int pid, LoadListener listener, Context context) {
        this.sid = sid;
        this.pid = pid;
        this.listener = listener;
    }

    /** First page: the listener sees loading, then the finish without ads. */
    public void load() {
        if (listener == null) {
            return;
        }
        loading = true;
        page = 0;
        final long start = System.currentTimeMillis();
        listener.onLoadingChanged(true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadFinished(true, 0, System.currentTimeMillis() - start);
                }
            }
        });
    }

    /** A further page: there is none. */
    public void loadPage(int page) {
        if (listener == null || loading) {
            return;
        }
        listener.onLoadFinished(false, 0, 0);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
