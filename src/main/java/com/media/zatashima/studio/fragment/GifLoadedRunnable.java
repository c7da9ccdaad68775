/*
 * Finishes GifShareFragment's GIF load on the UI thread. On failure it dismisses the fragment.
 * Otherwise it shows the first frame paused, attaches zoom and tap handling, shows the control and
 * detail areas, and slides the top and bottom cards in. Either way viewReady ends false, which
 * lets BackKeyListener pass back releases to handleBack.
 */
package com.media.zatashima.studio.fragment;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.pkgit.app.asb_a.R;

class GifLoadedRunnable implements Runnable {
    final GifDecodeTask owner;

    GifLoadedRunnable(GifDecodeTask owner2) {
        this.owner = owner2;
    }

    public void run() {
        if (this.owner.owner.gifDrawable == null || this.owner.owner.gifDrawable.isRecycled()) {
            this.owner.owner.dismiss();
        } else {
            this.owner.owner.gifPreview.setImageDrawable(this.owner.owner.gifDrawable);
            this.owner.owner.gifPreview.setVisibility(0);
            this.owner.owner.gifDrawable.setTransform(this.owner.owner.frameListener);
            // Seeking to 0 and then stopping leaves the preview paused on the first frame until
            // playback starts.
            this.owner.owner.gifDrawable.seekToFrame(0);
            this.owner.owner.gifDrawable.stop();
            // The old PhotoViewAttacher is cleaned up before a new one is attached to the same
            // ImageView.
            if (this.owner.owner.pendingTask != null) {
                this.owner.owner.pendingTask.cleanup();
            }
            this.owner.owner.pendingTask = null;
            this.owner.owner.pendingTask = new uk.co.senab.photoview.PhotoViewAttacher(this.owner.owner.gifPreview);
            this.owner.owner.pendingTask.setOnPhotoTapListener(new PlaybackPhotoTapListener(this));
            this.owner.owner.shareBottomBar.setVisibility(0);
            this.owner.owner.setupControlBar();
            this.owner.owner.updatePlayButton(false);
            this.owner.owner.showDetails();
            Animation loadAnimation = AnimationUtils.loadAnimation(this.owner.owner.getActivity(), R.anim.slide_up_90);
            this.owner.owner.rootView.findViewById(R.id.bottom_card).startAnimation(loadAnimation);
            this.owner.owner.rootView.findViewById(R.id.top_card).startAnimation(AnimationUtils.loadAnimation(this.owner.owner.getActivity(), R.anim.slide_down_90));
            loadAnimation.setAnimationListener(new SplashAnimationListener(this));
        }
        this.owner.owner.viewReady = false;
    }
}
