/*
 * Scroll listener for EditFragment. When the user starts a touch scroll, it clears focus from
 * whichever view holds it, if any. Other scroll states and scroll positions are ignored.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;
import android.widget.AbsListView;

class ScrollFocusListener implements AbsListView.OnScrollListener{

    final EditFragment owner;

    ScrollFocusListener(EditFragment fragment){
        owner = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            // Focus is looked up on the whole activity, so the focused view may lie outside this
            // list.
            View currentFocus = owner.getActivity().getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
