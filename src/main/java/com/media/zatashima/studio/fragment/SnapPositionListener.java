/*
 * Updates the share fragment's counter text and detail view whenever the pager snaps to a new
 * item.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

import com.media.zatashima.studio.view.SnappingRecyclerView;

class SnapPositionListener implements SnappingRecyclerView.OnSnapPositionChangedListener {

    private final ShareImageFragment fragment;

    SnapPositionListener(ShareImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSnapPositionChanged(View view, int position) {
        // Positions outside imageUris are ignored, as is any position while the list is empty.
        if (position < 0 || position >= fragment.imageUris.size() || fragment.imageUris.size() == 0) {
            return;
        }

        if (fragment.countText != null) {
            // The counter is one-based: snapping to position 0 of 5 images shows "1/5".
            fragment.countText.setText((position + 1) + "/" + fragment.imageUris.size());
        }

        fragment.showDetails(position, false);
    }
}
