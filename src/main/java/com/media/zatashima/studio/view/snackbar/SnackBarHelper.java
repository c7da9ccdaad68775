/*
 * Offers static calls for showing and removing snack bars, backed by a lazily created manager that
 * keeps one FIFO queue per Activity. Only the head of a queue is shown: enqueue shows it when
 * nothing is showing, and dequeue shows the new head after a removal. dismissAll dismisses every
 * queued item of an Activity and drops its queue. Meanwhile, the clearing flag stops any dequeue
 * made during that loop from showing a replacement.
 */
package com.media.zatashima.studio.view.snackbar;

import android.app.Activity;
import android.view.View;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SnackBarHelper {

    public static void dismissAll(Activity act) {
        SnackBarManager.getInstance().dismissAll(act);
    }

    /**
     * Hands msg and action to the builder as resource ids together with a plain click listener.
     * showWithCallback instead resolves the strings itself and takes a SelectionListener.
     */
    public static void showWithListener(final Activity act, final int msg, int action, View.OnClickListener l) {
        SnackBarItem.SnackBarItemBuilder builder = new SnackBarItem.SnackBarItemBuilder(act);
        builder.setMessageRes(msg);
        builder.setActionRes(action);
        builder.setActionListener(l);
        builder.show();
    }

    public static void showWithCallback(final Activity act, final int msg, int action, SelectionListener callback) {
        SnackBarItem.SnackBarItemBuilder builder = new SnackBarItem.SnackBarItemBuilder(act);
        builder.setMessage(act.getString(msg));
        builder.setActionText(act.getString(action));
        builder.setSelectionListener(callback);
        builder.show();
    }

    public static void showItem(final Activity act, final SnackBarItem item) {
        // A null item fails fast with NullPointerException instead of being queued.
        if(item != null){
            SnackBarManager.getInstance().enqueue(act, item);
        }else{
            throw new NullPointerException("SnackBarItem can not be null");
        }
    }

    public static void removeItem(final Activity act, final SnackBarItem item) {
        SnackBarManager.getInstance().dequeue(act, item);
    }

    private static class SnackBarManager {
        private static SnackBarManager instance = null;
        /**
         * The head of each queue is the item on screen or about to be shown; it stays queued until
         * dequeue removes it.
         */
        private final ConcurrentHashMap<Activity, ConcurrentLinkedQueue<SnackBarItem>> queues;
        /**
         * One flag serves all Activities, so an item showing for one Activity keeps enqueue from
         * starting another Activity's queue.
         */
        private boolean showing;
        private boolean clearing;

        private SnackBarManager() {
            this.queues = new ConcurrentHashMap<>();
            this.showing = false;
            this.clearing = false;
        }

        public static SnackBarManager getInstance() {
            if(SnackBarManager.instance == null) {
                SnackBarManager.instance = new SnackBarManager();
            }
            return SnackBarManager.instance;
        }

        public void dismissAll(final Activity act) {
            ConcurrentLinkedQueue<SnackBarItem> queue = queues.get(act);
            if(queue != null) {
                clearing = true;
                // Every queued item is dismissed, not only the head; clearing stays true
                // throughout so no dequeue in between shows a next item.
                for (SnackBarItem sb : queue) {
                    sb.dismissNow();
                }
                clearing = false;
                // The queue is emptied and unmapped, so a later enqueue for this Activity starts a
                // fresh queue.
                queue.clear();
                queues.remove(act);
            }
        }

        public void enqueue(final Activity act, final SnackBarItem item) {
            ConcurrentLinkedQueue<SnackBarItem> queue = queues.get(act);
            if(queue == null) {
                queue = new ConcurrentLinkedQueue<>();
                queues.put(act, queue);
            }
            queue.add(item);

            // For example, the first item enqueued while idle is shown at once, while a second one
            // waits until dequeue removes the first.
            if(!showing) {
                showNext(act);
            }
        }

        public void showNext(final Activity act) {
            ConcurrentLinkedQueue<SnackBarItem> queue = queues.get(act);
            if(queue != null) {
                // An unknown or empty queue leaves showing unchanged.
                if(!queue.isEmpty()) {
                    showing = true;
                    queue.peek().show();
                }
            }
        }

        public void dequeue(final Activity act, final SnackBarItem item) {
            ConcurrentLinkedQueue<SnackBarItem> queue = queues.get(act);
            if(queue != null) {
                queue.remove(item);
                // When the last item goes, the Activity's entry is dropped and showing turns
                // false, so the next enqueue shows immediately.
                if(queue.peek() == null) {
                    queues.remove(act);
                    showing = false;
                } else {
                    if(!clearing) {
                        showing = true;
                        queue.peek().show();
                    }
                }
            }
        }
    }
}
