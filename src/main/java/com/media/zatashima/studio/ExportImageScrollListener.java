/*
 * Gives the bottom bar a separating edge while the list is scrolled away from its top, and removes
 * that edge when the list is back at the top.
 */
package com.media.zatashima.studio;

import android.os.Build;

import androidx.recyclerview.widget.RecyclerView;

import org.pkgit.app.asb_a.R;

class ExportImageScrollListener extends RecyclerView.OnScrollListener {
    final ExportImageActivity activity;

    ExportImageScrollListener(ExportImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
        super.onScrolled(recyclerView, dX, dY);
        if (activity.bottomBar == null) {
            return;
        }
        // Elevation exists only from Lollipop on, so older versions switch between a background
        // with a divider and one without.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (recyclerView.canScrollVertically(-1)) {
                activity.bottomBar.setBackgroundResource(R.drawable.actionbar_bg_divider);
            } else {
                activity.bottomBar.setBackgroundResource(R.drawable.actionbar_bg_no_divider);
            }
        } else {
            activity.bottomBar.setBackgroundColor(activity.getResources().getColor(R.color.white));
            // canScrollVertically(-1) is true when content lies above, so the bar gets the
            // elevation dimension then and 0 at the top.
            float elevation = recyclerView.canScrollVertically(-1) ?
                    activity.getResources().getDimensionPixelOffset(R.dimen.elevation) : 0;
            activity.bottomBar.setElevation(elevation);
        }
    }
}
