/*
 * Turns test gestures into MotionEvents dispatched from the window's root view, so they take the
 * same path and hit tests as a real finger. tap and doubleTap go through press, which idles the
 * main looper before and after so layout is settled and the handlers have run. send delivers a
 * single event without idling. scrollIntoView drags in steps until the view lies inside the root.
 */
package com.media.zatashima.studio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/**
 * A finger as a user moves it: down and up at the middle of the view, sent into the root of its
 * window (an activity's decor view hands it to the activity), so a view that covers the target gets it.
 */
public final class Touch {
    private Touch() {
    }

    public static void tap(View view) {
        // Down at 0 ms and up at 50 ms, a short press.
        press(view, 0, 50);
    }

    /** Two quick taps, as a double tap. */
    public static void doubleTap(View view) {
        // Times 0, 50, 150 and 200 give down, up, down, up, with the second press starting 100 ms
        // after the first lifts.
        press(view, 0, 50, 150, 200);
    }

    // down and up in turn, at these times (ms from now), at the middle of the view
    private static void press(View view, long... times) {
        // pending layout passes first, so the view stands where the user sees it
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates of the view's middle; the root's origin is the window's, so they are
        // also the root's coordinates.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < times.length; i++) {
            // Even indexes are downs, odd ones ups.
            int action = i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
            // Each event carries its pair's down time: for 0, 50, 150, 200 the first pair has down
            // time now and the second now+150.
            root.dispatchTouchEvent(MotionEvent.obtain(now + times[i - i % 2], now + times[i], action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One finger event at a point of the view (in its own coordinates), sent into its window's root. */
    public static void send(View view, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // x and y are in the view's own coordinates, so the view's window offset is added; no idle
        // follows, so callers idle themselves.
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A view off the edge of its window comes in as a user brings it: a slow finger drag along its
     * row (sideways) or down the window's middle (up or down), held still before it lifts, so it
     * scrolls without a fling.
     */
    public static void scrollIntoView(View view) {
        View root = view.getRootView();
        int[] at = new int[2];
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            view.getLocationInWindow(at);
            // dx is the overflow past the left or right edge plus 20 px, negative for the left
            // edge; dy is found the same way, only when no sideways move is needed.
            float dx = at[0] < 0 ? at[0] - 20 : at[0] + view.getWidth() > root.getWidth() ? at[0] + view.getWidth() - root.getWidth() + 20 : 0;
            float dy = dx != 0 ? 0 : at[1] < 0 ? at[1] - 20 : at[1] + view.getHeight() > root.getHeight() ? at[1] + view.getHeight() - root.getHeight() + 20 : 0;
            // Stops once the view lies within the root, and after five drags in any case.
            if (dx == 0 && dy == 0) return;
            // Each drag moves at most 250 px: a view whose bottom is 300 px past the window's gets
            // dy 320, dragged as 250 and then 70.
            dx = Math.max(-250, Math.min(250, dx));
            dy = Math.max(-250, Math.min(250, dy));
            // The finger starts half the distance past the middle (or on the view's row for a
            // sideways drag), so the drag is centred there.
            float x = dx != 0 ? root.getWidth() / 2f + dx / 2 : root.getWidth() / 2f;
            float y = dx != 0 ? at[1] + view.getHeight() / 2f : root.getHeight() / 2f + dy / 2;
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 10; step++) {
                // Ten moves of a tenth of the distance each, 50 ms apart, keep the speed low.
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 50, MotionEvent.ACTION_MOVE, x - dx * step / 10, y - dy * step / 10, 0));
            }
            // The finger rests at the end from 500 to 900 ms before lifting, so the release has no
            // velocity and the scroll does not fling.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x - dx, y - dy, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x - dx, y - dy, 0));
            // A simulated second lets the scroll settle before the position is measured again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
