/*
 * Scroll listener for the video grid. Glide requests pause as soon as the list moves and resume
 * once it is no longer settling. The bottom bar's elevation shows whether content lies above the
 * top edge.
 */
package com.media.zatashima.studio.video;

import androidx.recyclerview.widget.RecyclerView;

import org.pkgit.app.asb_a.R;

/**
 * Pauses thumbnail loading while the list moves and raises the bottom bar once scrolled.
 */
class FolderListCallback extends RecyclerView.OnScrollListener {
    final VideoSelectorActivity activity;

    FolderListCallback(VideoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Both callbacks return early while the activity is finishing or destroyed, so Glide.with
        // is never reached for an activity that is going away.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Any state except SETTLING resumes requests, and onScrolled pauses them again as soon as
        // the list actually moves.
        if (newState != RecyclerView.SCROLL_STATE_SETTLING && com.bumptech.glide.Glide.with(activity).isPaused()) {
            com.bumptech.glide.Glide.with(activity).resumeRequests();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if ((dx != 0 || dy != 0) && !com.bumptech.glide.Glide.with(activity).isPaused()) {
            com.bumptech.glide.Glide.with(activity).pauseRequests();
        }
        // canScrollVertically(-1) is true when the grid has scrolled away from its top, which
        // gives the bar the elevation dimension. At the top the bar lies flat at 0.
        if (activity.bottomBar != null) {
            activity.bottomBar.setElevation(recyclerView.canScrollVertically(-1)
                    ? activity.getResources().getDimensionPixelOffset(R.dimen.elevation) : 0f);
        }
    }
}
