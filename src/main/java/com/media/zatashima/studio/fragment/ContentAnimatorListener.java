/*
 * Reacts to the start and end of the expand animation built in ContentAnimationRunnable, reaching
 * the host fragment through that runnable. At start it shows the expanded image, clears the
 * preview, marks the host as loading, and updates the toolbar and menu. At end it shows the
 * runnable's stored view and resets the preview.
 */
package com.media.zatashima.studio.fragment;

import android.animation.Animator;
import android.view.View;

import com.media.zatashima.studio.StudioActivity;

import org.pkgit.app.asb_a.R;

class ContentAnimatorListener implements Animator.AnimatorListener {

    private final ContentAnimationRunnable contentAnimation;

    ContentAnimatorListener(ContentAnimationRunnable contentAnimation) {
        this.contentAnimation = contentAnimation;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        contentAnimation.host.expandedImage.setVisibility(View.VISIBLE);
        contentAnimation.host.gifPreview.setImageDrawable(null);
        // While isLoading is set, GalleryItemListener and ViewTapListener ignore taps.
        contentAnimation.host.isLoading = true;
        contentAnimation.host.controlButton.setVisibility(View.GONE);
        ((StudioActivity) contentAnimation.host.getActivity()).applyToolbarState(contentAnimation.host.currentScreen == 3 || contentAnimation.host.currentScreen == 0, contentAnimation.host.recyclerView.canScrollVertically(-1));
        contentAnimation.host.updateToolbar();
        ((StudioActivity) contentAnimation.host.getActivity()).setMenuItemVisible(R.id.action_detail, false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            contentAnimation.view.setVisibility(View.VISIBLE);
            contentAnimation.host.resetPreview();
        } catch (Exception e) {
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
