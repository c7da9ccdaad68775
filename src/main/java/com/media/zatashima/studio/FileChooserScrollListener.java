/*
 * Scroll listener for FileChooserActivity that marks the header as separate from the list whenever
 * the list is scrolled away from its top.
 */
package com.media.zatashima.studio;

import android.os.Build;

import androidx.recyclerview.widget.RecyclerView;

import org.pkgit.app.asb_a.R;

class FileChooserScrollListener extends RecyclerView.OnScrollListener {
    final FileChooserActivity activity;

    FileChooserScrollListener(FileChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (activity.header == null) {
            return;
        }
        // canScrollVertically(-1) is true once the list is past its top. Below API 21, where there
        // is no elevation, the divider background is swapped in. From API 21, the header is white
        // and gets R.dimen.elevation, or 0 at the top.
        if (Build.VERSION.SDK_INT < 21) {
            activity.header.setBackgroundResource(recyclerView.canScrollVertically(-1) ?
                    R.drawable.actionbar_bg_divider : R.drawable.actionbar_bg_no_divider);
        } else {
            activity.header.setBackgroundColor(activity.getResources().getColor(R.color.white));
            activity.header.setElevation(recyclerView.canScrollVertically(-1) ?
                    activity.getResources().getDimensionPixelOffset(R.dimen.elevation) : 0);
        }
    }
}
