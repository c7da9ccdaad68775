/*
 * Grid listener for EditFragment. Removing an item takes it out of mediaItems and shows an undo
 * snackbar. A user selection resets the editor's ranges and rebinds the grid. The removed item and
 * its index travel to UndoActionListener, which either puts the item back or completes the
 * removal.
 */
package com.media.zatashima.studio.fragment;

import android.widget.Toast;

import com.media.zatashima.studio.adapter.GridAdapter;
import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.view.snackbar.SnackBarHelper;

import org.pkgit.app.asb_a.R;

class ItemRemovedListener implements GridAdapter.GridListener{

    final EditFragment owner;

    ItemRemovedListener(EditFragment fragment){
        owner = fragment;
    }

    @Override
    public void onItemRemoved(int index) {
        // Out-of-range indexes are ignored without any message.
        if (index >= 0 && index < owner.mediaItems.size()) {
            // At least two items must remain, so removal needs three or more; with exactly two,
            // only the toast is shown.
            if (owner.mediaItems.size() > 2) {
                final ImageDocument removed = owner.mediaItems.remove(index);

                if (owner.gridAdapter != null) {
                    owner.gridAdapter.notifyItemRemoved(index);
                }
                SnackBarHelper.dismissAll(owner.getActivity());
                // The undo listener gets this listener, the original index and the removed
                // document, so it can reinsert the item at the same position.
                SnackBarHelper.showWithCallback(owner.getActivity(), R.string.done, R.string.undo, new UndoActionListener(this, index, removed));
            } else {
                Toast.makeText(owner.getActivity(), R.string.minimum_number_of_images_in_agif_burst_shot_input, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onItemDeselected() {
    }

    @Override
    public void onItemSelectedByUser() {

        owner.animateWidget.setCurrentIndex(0);//reset index

        // Control bar mode 1 is set with -1 as the second argument, whereas the removal path in
        // UndoActionListener passes the item count.
        owner.updateControlBar(1, -1);

        // All five ranges are reset, matching what a completed removal does in UndoActionListener.
        owner.resetTrim();
        owner.resetEffectRange();
        owner.resetFrameRange();
        owner.resetDrawingRange();
        owner.resetEraserRange();

        // The whole grid is rebound rather than a single item.
        owner.editGrid.getAdapter().notifyDataSetChanged();
    }
}
