/*
 * Remove-button handler for a grid cell: passes the holder's current adapter position to the
 * grid's listener, and does nothing when no listener is set.
 */
package com.media.zatashima.studio.adapter;

import android.view.View;

class GridClickListener implements View.OnClickListener {
    final GridAdapter owner ;
    final GridAdapter.GridViewHolder holder;

    GridClickListener(GridAdapter gridAdapter, GridAdapter.GridViewHolder gridRecyclerAdapter) {
        owner=gridAdapter;
        holder = gridRecyclerAdapter;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onItemRemoved(holder.getAdapterPosition());
        }
    }
}
