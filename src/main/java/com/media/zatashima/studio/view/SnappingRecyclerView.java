/*
 * RecyclerView that installs its own linear layout manager and keeps track of which child lies
 * nearest its centre. The constructor adds a SnappingScrollListener, which receives this view.
 * While the list is at rest, each layout and each scroll step read the centre again. The listener
 * set with setOnViewSelectedListener hears only when the centred position or the item count
 * differs from what it was last told.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list of pages that, once a scroll stops, snaps the child nearest to its centre into the
 * centre. The centred child is the selected page; a change of it (or of the item count) is
 * reported to the view-selected listener.
 */
public class SnappingRecyclerView extends RecyclerView {

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    public interface OnSnapPositionChangedListener {
        void onSnapPositionChanged(View view, int position);
    }

    /**
     * Told of the first visible position while the list scrolls.
     */
    interface OnCenterPositionChangedListener {
        void onCenterPositionChanged(View view, int position);
    }

    // Set by SnappingScrollListener: a drag from rest snaps when it ends; the list is settling
    boolean snapPending;
    boolean touchActive;
    /**
     * Read by notifyScrolled and onLayout, which read the centre only while this is
     * SCROLL_STATE_IDLE.
     */
    int scrollState = SCROLL_STATE_IDLE;
    int lastPosition = -1;
    OnCenterPositionChangedListener scrollListener;

    private Orientation orientation = Orientation.HORIZONTAL;
    private OnSnapPositionChangedListener selectedListener;
    private int selectedPosition = 0;
    /**
     * Both start at -1, so the first centre found is always reported.
     */
    private int reportedPosition = -1;
    private int reportedCount = -1;

    public SnappingRecyclerView(Context context) {
        this(context, null);
    }

    public SnappingRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnappingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Installs a horizontal LinearLayoutManager before the scroll listener is added.
        setOrientation(Orientation.HORIZONTAL);
        addOnScrollListener(new SnappingScrollListener(this));
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        // Every call installs a new layout manager, replacing any set before.
        setLayoutManager(new LinearLayoutManager(getContext(),
                orientation == Orientation.HORIZONTAL ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
    }

    public void setOnViewSelectedListener(OnSnapPositionChangedListener listener) {
        selectedListener = listener;
    }

    /**
     * The centred page, kept within the adapter's items (a removed last page selects the one
     * before it).
     */
    public int getSelectedPosition() {
        int count = getAdapter() != null ? getAdapter().getItemCount() : 0;
        // Clamp example: with 5 items a stored 5 reads as 4, and with no adapter or no items it
        // reads 0.
        return Math.max(0, Math.min(selectedPosition, count - 1));
    }

    /**
     * The child whose centre is nearest to the list's centre; children being removed are skipped.
     */
    View getCenterView() {
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children without an adapter position are skipped, so a view leaving the list cannot
            // be chosen.
            if (getChildAdapterPosition(child) == NO_POSITION) {
                continue;
            }
            int distance = distanceFromCenter(child);
            // The strict comparison keeps the earlier child when two lie equally far from the
            // centre.
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    int distanceFromCenter(View view) {
        return Math.abs(offsetFromCenter(view));
    }

    private int offsetFromCenter(View view) {
        if (orientation == Orientation.HORIZONTAL) {
            // Example: on a 1000 px wide list, a child spanning 300 to 500 has its centre at 400
            // and an offset of -100, so it lies left of centre.
            return (view.getLeft() + view.getRight()) / 2 - getWidth() / 2;
        }
        return (view.getTop() + view.getBottom()) / 2 - getHeight() / 2;
    }

    /**
     * Scrolls the view into the centre, as far as the list can move that way.
     */
    void snapTo(View view) {
        if (view == null) {
            return;
        }
        int offset = offsetFromCenter(view);
        // A child that is already centred needs no scroll.
        if (offset == 0) {
            return;
        }
        if (orientation == Orientation.HORIZONTAL) {
            // A positive offset means the child is past the centre, so the list scrolls forward by
            // that amount. If the list cannot move that way, for instance at its end, no snap
            // happens.
            if (canScrollHorizontally(offset > 0 ? 1 : -1)) {
                smoothScrollBy(offset, 0);
            }
        } else if (canScrollVertically(offset > 0 ? 1 : -1)) {
            smoothScrollBy(0, offset);
        }
    }

    /**
     * Makes the centred child the selection and reports it when it or the item count changed.
     */
    void updateCenter() {
        View center = getCenterView();
        if (center == null) {
            // With no usable child, the last selection and the last report stay as they were.
            return;
        }
        int position = getChildAdapterPosition(center);
        int count = getAdapter() != null ? getAdapter().getItemCount() : 0;
        // The selection is updated on every call, while the listener hears only of changes.
        selectedPosition = position;
        // A count change alone also reports, e.g. when an item is removed elsewhere while the same
        // position stays centred.
        if (position != reportedPosition || count != reportedCount) {
            reportedPosition = position;
            reportedCount = count;
            if (selectedListener != null) {
                selectedListener.onSnapPositionChanged(center, position);
            }
        }
    }

    /**
     * Each scroll step; a move without a gesture (a new layout) re-reads the centre at once.
     */
    void notifyScrolled() {
        // During a drag or a settle the centre is not read here.
        if (scrollState == SCROLL_STATE_IDLE) {
            updateCenter();
        }
    }

    /**
     * Items added or removed move the pages without a scroll, so the centre is read after each
     * layout while the list is at rest.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the children are placed, so getCenterView measures their new bounds.
        if (scrollState == SCROLL_STATE_IDLE) {
            updateCenter();
        }
    }
}
