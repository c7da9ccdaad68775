/*
 * Handles the remove button of a selected-image cell. It shrinks the button's parent to 90% over
 * 80 ms, removes the entry at the holder's adapter position from the adapter's list and notifies
 * the adapter. It then passes the removed entry to the RemoveListener.
 */
package com.media.zatashima.studio.adapter;

import android.view.View;

import com.media.zatashima.studio.model.FileEntry;
import com.media.zatashima.studio.view.ScaleInterpolator;

class SelectedItemClickListener implements View.OnClickListener {
   final SelectedImagesAdapter owner;
   final SelectedImagesAdapter.SelectedImageViewHolder holder;

    SelectedItemClickListener(SelectedImagesAdapter selectedImagesAdapter, SelectedImagesAdapter.SelectedImageViewHolder selectedImageRecyclerAdapter) {
        owner=selectedImagesAdapter;
        holder = selectedImageRecyclerAdapter;
    }

    @Override
    public void onClick(View view) {
        ((View) view.getParent()).clearAnimation();
        ((View) view.getParent()).animate().scaleX(0.9f).scaleY(0.9f).setDuration(80).setListener(null).setInterpolator(new ScaleInterpolator()).start();
        // If remove throws, for example for position -1 on a holder no longer bound, the exception
        // is swallowed; the list and listener are left untouched.
        try {
            FileEntry item = (FileEntry) owner.items.remove(holder.getAdapterPosition());
            owner.notifyItemRemoved(holder.getAdapterPosition());
            if (owner.listener != null) {
                owner.listener.onRemove(item);
            }
        } catch (Exception e) {
        }
    }
}
