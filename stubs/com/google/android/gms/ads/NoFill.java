// Part of the Google Mobile Ads SDK stand-in (not served): no ad server is reached.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Answers every load with ERROR_CODE_NO_FILL later on the main thread, as the SDK does when no ad
 * is served. The listener is read when the answer comes, so one set after loadAd also hears it.
 */
final class NoFill {
    interface Target {
        AdListener getAdListener();
    }

    private NoFill() {
    }

    static void post(final Target target) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = target.getAdListener();
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
