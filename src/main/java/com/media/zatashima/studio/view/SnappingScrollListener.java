package com.media.zatashima.studio.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drives snapping from scroll state changes and writes snapPending, touchActive, scrollState and
 * lastPosition on the owning view.
 */
class SnappingScrollListener extends RecyclerView.OnScrollListener {

    final SnappingRecyclerView recyclerView;

    SnappingScrollListener(SnappingRecyclerView recyclerView) {
        super();

        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        View centerView;
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // A drag that did not start from a settling scroll snaps once the scroll is done
            if (!this.recyclerView.touchActive) {
                this.recyclerView.snapPending = true;
            }
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (this.recyclerView.snapPending) {
                this.recyclerView.snapTo(this.recyclerView.getCenterView());
            }
            // Both flags are cleared on every idle, so a later drag that starts from rest sets
            // snapPending again.
            this.recyclerView.snapPending = false;
            this.recyclerView.touchActive = false;

            // Make sure we're fully snapped into position, otherwise snap to proper
            centerView = this.recyclerView.getCenterView();
            if (centerView != null) {
                float centerDistance = this.recyclerView.distanceFromCenter(centerView);
                // Only a positive distance triggers another snap; zero means the center view is
                // already in place.
                if (centerDistance > 0) {
                    this.recyclerView.snapTo(centerView);
                }
            }
            this.recyclerView.updateCenter();
        } else if(newState == RecyclerView.SCROLL_STATE_SETTLING) {
            // Remember that the list is settling
            this.recyclerView.touchActive = true;
        }

        // Keep track of current scroll state
        this.recyclerView.scrollState = newState;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.recyclerView.notifyScrolled();

        // Track changes in center item
        int positionWeightedFromCenter = ((LinearLayoutManager)this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

        // Only valid positions (zero or above) are reported and stored.
        if (positionWeightedFromCenter >= 0) {
            if (this.recyclerView.scrollListener != null) {
                // The callback fires only when the value differs from lastPosition. lastPosition
                // still updates when no listener is set.
                if (positionWeightedFromCenter != this.recyclerView.lastPosition)
                    this.recyclerView.scrollListener.onCenterPositionChanged(null, positionWeightedFromCenter);
            }
            this.recyclerView.lastPosition = positionWeightedFromCenter;
        }

        super.onScrolled(recyclerView, dx, dy);
    }
}
