/*
 * Each link of the chain listener.fragment is a final field set in a constructor, so a task always
 * points at the same screen.
 */
package com.media.zatashima.studio;

import android.app.Fragment;
import android.view.View;

/**
 * A GIF load as CropCallbackRunnable, CropFadeToggleListener and CropZoomListener see it: they reach
 * the preview screen through listener.fragment. No screen creates one, so these helpers stay unused.
 */
class GifLoadTask {
    final Listener listener;

    GifLoadTask(Listener listener) {
        this.listener = listener;
    }

    /** Hands the loaded GIF to its screen. */
    static class Listener {
        final Screen fragment;

        Listener(Screen fragment) {
            this.fragment = fragment;
        }
    }

    /** The preview screen: an apply button that redraws itself, an ad view and a zoomable image. */
    static class Screen extends Fragment {
        /**
         * None of these three is assigned here; they must be set before a helper reads them
         * through the chain.
         */
        Refreshable applyButton;
        View adView;
        uk.co.senab.photoview.PhotoViewAttacher imageView;
    }

    interface Refreshable {
        void refresh();
    }
}
