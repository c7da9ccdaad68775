/*
 * Turns raw touches on a view into single-tap and double-tap callbacks through one
 * GestureDetector. onTouch records the touched view before it passes on the event. The detector's
 * callbacks then read that view to find the adapter position.
 */
package com.media.zatashima.studio.adapter;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch listener of a grid cell: a single tap goes to onItemClick, a double tap to
 * onDoubleItemClick, each with the cell's adapter position (-1 outside a RecyclerView).
 */
public abstract class OnDisplayPressListener implements View.OnTouchListener {
    private final GestureDetector detector;
    /**
     * Shared by all views this listener is attached to; it holds the view of the latest touch.
     */
    private View touchedView;

    public OnDisplayPressListener(Activity activity) {
        detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown makes the detector keep the gesture, which it needs
                // to see the later taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onItemClick(touchedView, positionOf(touchedView));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleItemClick(touchedView, positionOf(touchedView));
                return true;
            }
        });
    }

    private static int positionOf(View view) {
        ViewParent parent = view.getParent();
        // getChildAdapterPosition can also return -1 when the view has no adapter position.
        return parent instanceof RecyclerView ? ((RecyclerView) parent).getChildAdapterPosition(view) : -1;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        touchedView = view;
        return detector.onTouchEvent(event);
    }

    public abstract void onItemClick(View view, int position);

    public abstract void onDoubleItemClick(View view, int position);
}
