/*
 * Passes a picture row's click to the owner's selectionListener, with the row's parent view, its
 * entry and its current adapter position.
 */
package com.media.zatashima.studio.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final PictureAdapter owner;
    final PictureAdapter.PictureViewHolder holder;

    ItemClickListener(PictureAdapter adapter, PictureAdapter.PictureViewHolder pictureViewHolder) {
        owner = adapter;
        holder = pictureViewHolder;
    }

    @Override
    public void onClick(View v) {
        int i = holder.getAdapterPosition();
        // A position of -1 means the holder is no longer bound to an item, so the click is
        // dropped.
        if (i == -1) return;
        owner.selectionListener.onPictureClicked((View) v.getParent(), owner.items.get(i), i);
    }
}
