/*
 * Touch listener that feeds every touch of its view into one GestureDetector and turns single tap
 * ups and long presses into the overridable callbacks. One instance can serve several views,
 * because each touch records its view first.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a list item: turns the item's touches into a single tap or a long press on
 * that item. Subclasses override onSingleTap and onLongPress.
 */
public class TapGestureDetector implements View.OnTouchListener {

    private final GestureDetector detector;
    private View touchedView;

    public TapGestureDetector(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down makes onTouch return true, so the view keeps getting the rest
                // of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onSingleTap(touchedView);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Qualified, because inside this anonymous class the bare name means the
                // listener's own onLongPress.
                TapGestureDetector.this.onLongPress(touchedView);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Stored before the detector runs, so the callbacks it fires get this view.
        touchedView = view;
        return detector.onTouchEvent(event);
    }

    protected void onSingleTap(View view) {
    }

    protected void onLongPress(View view) {
    }
}
