/*
 * Clears the fragment's multi-selection when clicked: each selected item loses its bookmark flag,
 * the shared selection list is emptied, the grid is redrawn and the activity toolbar is reset from
 * the current screen and scroll position.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

import com.media.zatashima.studio.StudioActivity;

class ClearSelectionClickListener implements View.OnClickListener {

    final MainFragment fragment;

    ClearSelectionClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // Flags are reset before the clear on the next step, because after it the items are no
        // longer reachable from this list.
        for(int i = 0; i < fragment.selectedItems.size(); i++) {
            fragment.selectedItems.get(i).setBookmarked(false);
        }

        fragment.selectedItems.clear();
        fragment.gifAdapter.notifyDataSetChanged();

        ((StudioActivity)fragment.getActivity()).applyToolbarState((fragment.currentScreen == 3
                || fragment.currentScreen == 0), fragment.recyclerView.canScrollVertically(-1));
    }
}
