/*
 * Ties Glide image loading to list scrolling and styles the bottom bar. Requests pause while the
 * list moves and resume when it idles or is dragged. The bar gets a divider or elevation once the
 * list is scrolled away from its top.
 */
package com.media.zatashima.studio;

import android.os.Build;

import androidx.recyclerview.widget.RecyclerView;

import org.pkgit.app.asb_a.R;

class ImageListScrollListener extends RecyclerView.OnScrollListener {
    final ImageSelectorActivity activity;

    ImageListScrollListener(ImageSelectorActivity imageSelectorActivity) {
        this.activity = imageSelectorActivity;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        // Every callback is skipped once the activity is finishing or destroyed; isDestroyed
        // exists only from API 17, so older devices skip that check.
        if (this.activity != null && !this.activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !this.activity.isDestroyed())) {
            switch (i) {
                // States 0 and 1 are RecyclerView's idle and dragging states; settling (2) leaves
                // requests paused.
                case 0:
                case 1:
                    if (com.bumptech.glide.Glide.with(this.activity).isPaused()) {
                        com.bumptech.glide.Glide.with(this.activity).resumeRequests();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        if (this.activity != null && !this.activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !this.activity.isDestroyed())) {
            // Any scroll movement pauses requests, so image loads wait until the scroll state
            // returns to idle or dragging.
            if (!com.bumptech.glide.Glide.with(this.activity).isPaused()) {
                com.bumptech.glide.Glide.with(this.activity).pauseRequests();
            }
            if (this.activity.bottomBar != null) {
                // True while the list can still scroll up, that is, when it is not at its top;
                // below API 21 this picks the divider drawable, otherwise it sets the elevation.
                boolean canScrollVertically = recyclerView.canScrollVertically(-1);
                if (Build.VERSION.SDK_INT < 21) {
                    this.activity.bottomBar.setBackgroundResource(canScrollVertically ? R.drawable.actionbar_bg_divider : R.drawable.actionbar_bg_no_divider);
                    return;
                }
                this.activity.bottomBar.setBackgroundColor(this.activity.getResources().getColor(R.color.white));
                this.activity.bottomBar.setElevation(canScrollVertically ? (float) this.activity.getResources().getDimensionPixelOffset(R.dimen.elevation) : 0.0f);
            }
        }
    }
}
