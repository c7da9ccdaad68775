/*
 * Ties image loading and header styling to scrolling of the owner's list, but only while the
 * owner's activity is alive. Scroll movement pauses Glide requests, and a change to the idle or
 * dragging state resumes them. The listener also shows whether the list can scroll further up:
 * screens 3 and 0 use the activity's toolbar divider, and screens 1 and 2 use giphyLayout's
 * background or elevation.
 */
package com.media.zatashima.studio.fragment;

import android.os.Build;

import androidx.recyclerview.widget.RecyclerView;

import com.media.zatashima.studio.StudioActivity;

import org.pkgit.app.asb_a.R;

class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    final MainFragment owner;

    RecyclerScrollListener(MainFragment mainFragment) {
        this.owner = mainFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        // States 0 and 1 are RecyclerView's idle and dragging states, so a settling fling (state
        // 2) keeps requests paused. isDestroyed exists only from API 17, hence the version guard.
        if (this.owner.getActivity() != null && !this.owner.getActivity().isFinishing() && ((Build.VERSION.SDK_INT < 17 || !this.owner.getActivity().isDestroyed()) && (i == 1 || i == 0) && com.bumptech.glide.Glide.with(this.owner.getActivity()).isPaused())) {
            com.bumptech.glide.Glide.with(this.owner.getActivity()).resumeRequests();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        if (this.owner.getActivity() == null || this.owner.getActivity().isFinishing() || (Build.VERSION.SDK_INT >= 17 && this.owner.getActivity().isDestroyed())) {
            return;
        }
        // A real scroll pauses image loading until the scroll state changes again; the call a
        // layout pass makes (no movement) leaves loading running.
        if ((i != 0 || i2 != 0) && !com.bumptech.glide.Glide.with(this.owner.getActivity()).isPaused()) {
            com.bumptech.glide.Glide.with(this.owner.getActivity()).pauseRequests();
        }
        if (this.owner.getActivity() != null) {
            if (this.owner.currentScreen == 3 || this.owner.currentScreen == 0) {
                ((StudioActivity) this.owner.getActivity()).setToolbarDivider(recyclerView.canScrollVertically(-1));
            } else if ((this.owner.currentScreen == 1 || this.owner.currentScreen == 2) && this.owner.giphyLayout != null) {
                // Before API 21 views have no elevation, so the divider is drawn by swapping
                // background drawables. canScrollVertically(-1) is true once the list has moved
                // off its top.
                if (Build.VERSION.SDK_INT < 21) {
                    this.owner.giphyLayout.setBackgroundResource(recyclerView.canScrollVertically(-1) ? R.drawable.actionbar_bg_divider : R.drawable.actionbar_bg_no_divider);
                    return;
                }
                this.owner.giphyLayout.setBackgroundColor(this.owner.getResources().getColor(R.color.white));
                this.owner.giphyLayout.setElevation(recyclerView.canScrollVertically(-1) ? (float) this.owner.getResources().getDimensionPixelOffset(R.dimen.elevation) : 0.0f);
            }
        }
    }
}
