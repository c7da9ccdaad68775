/*
 * Switches MainFragment from an expanded still image to the animated GIF preview while the
 * detail-open animation plays. At start it hides the optional source view, shows the expanded
 * image, bottom bar and divider, sets the owner's isLoading flag and puts the activity toolbar in
 * detail mode. At end it swaps the expanded image for the GIF preview, resets the frame seek bar
 * and binds a new zoom/tap attacher. isLoading stays true between the two callbacks.
 */
package com.media.zatashima.studio.fragment;

import android.animation.Animator;
import android.view.View;

import com.media.zatashima.studio.StudioActivity;

import org.pkgit.app.asb_a.R;

import uk.co.senab.photoview.PhotoViewAttacher;

class DetailAnimatorListener implements Animator.AnimatorListener {
    final MainFragment owner;
    final View targetView;

    DetailAnimatorListener(MainFragment msz, View sth) {
        owner = msz;
        targetView = sth;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // targetView may be null; the owner's views still change.
        if (targetView != null) {
            targetView.setVisibility(View.INVISIBLE);
        }
        owner.expandedImage.setVisibility(View.VISIBLE);
        owner.bottomBar.setVisibility(View.VISIBLE);
        owner.getView().findViewById(R.id.divider).setVisibility(View.VISIBLE);
        owner.isLoading = true;
        ((StudioActivity) owner.getActivity()).setDetailToolbar();
        ((StudioActivity) owner.getActivity()).setMenuItemVisible(R.id.action_detail, true);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        try {
            owner.expandedImage.setVisibility(View.GONE);
            owner.expandedImage.setImageDrawable(null);
            owner.gifPreview.setVisibility(View.VISIBLE);
            // The preview is set up only for a drawable that exists and is not recycled.
            // Otherwise the expanded image just disappears.
            if (owner.gifDrawable != null && !owner.gifDrawable.isRecycled()) {
                if (owner.controlSeekBar != null) {
                    // The seek bar counts frames from 1: a 12-frame GIF gives min 1, max 12 and
                    // progress 1, while the drawable itself is sought to frame index 0.
                    owner.controlSeekBar.setMax(owner.gifDrawable.getNumberOfFrames());
                    owner.controlSeekBar.setMin(1);
                    owner.controlSeekBar.setProgress(1);
                }
                owner.gifPreview.setImageDrawable(owner.gifDrawable);
                owner.gifDrawable.setTransform(owner.gifFrameListener);
                owner.gifDrawable.seekToFrame(0);

                owner.previewFrameIndex = -1;
                owner.setControlBarVisible(false);
                owner.controlButton.setVisibility(View.VISIBLE);
                // The old attacher is cleaned up before a new one is bound to gifPreview, so a
                // single attacher handles its touches.
                if (owner.photoAttacher != null) {
                    owner.photoAttacher.cleanup();
                }
                owner.photoAttacher = null;
                owner.photoAttacher = new PhotoViewAttacher(owner.gifPreview);
                owner.photoAttacher.setOnPhotoTapListener(new PhotoTapListener(this));
            }
        } catch(Exception e){}
        // Sits outside the try, so isLoading is cleared even when the preview setup throws.
        owner.isLoading = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // NOP
    }
}
