/*
 * Expands or collapses a header row in PictureAdapter's visible list, rotating the header's arrow
 * and inserting or removing the header's child entries. The header's getViewCount gives the number
 * of children, and getRank gives where they begin in allItems. Expansion copies children from
 * allItems into items, and collapse removes the same count of rows after the header.
 */
package com.media.zatashima.studio.adapter;

import android.view.View;

import com.media.zatashima.studio.model.FileEntry;
import com.media.zatashima.studio.utils.AppUtils;

class ExpandClickListener implements View.OnClickListener {

    final PictureAdapter owner;
    final PictureAdapter.HeaderViewHolder holder;

    ExpandClickListener(PictureAdapter adapter, PictureAdapter.HeaderViewHolder headerViewHolder) {
        owner = adapter;
        holder = headerViewHolder;
    }

    @Override
    public void onClick(View v) {
        int i = holder.getAdapterPosition();
        FileEntry item = owner.items.get(i);
        int N = item.getViewCount();

        // Expands when the header is the last row or the row after it isMarked; otherwise the
        // following N rows are treated as its expanded children.
        if (owner.items.size() == i + 1 || owner.items.get(i + 1).isMarked()) {
            //expand
            holder.arrowView.animate()
                    .rotation(180)
                    .setDuration(AppUtils.animationDuration)
                    .start();
            int R = item.getRank();
            for (int j = 1; j <= N; j++) {
                try {
                    // Children sit at allItems positions R+1 to R+N and are inserted as clones
                    // right after the header, in order: with i=3 and N=2 they land at 4 and 5.
                    owner.items.add(i+j, (FileEntry) owner.allItems.get(R + j).clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            owner.notifyItemRangeInserted(i+1, N);
        } else {
            //collapse
            holder.arrowView.animate()
                    .rotation(0)
                    .setDuration(AppUtils.animationDuration)
                    .start();

            int N1 = i + N;

            for (int j = i + 1; j <= N1; j++) {
                // Always removes at i+1 because each removal shifts the rest left: with i=3 and
                // N=2, it removes the rows at 4 and 5.
                owner.items.remove(i + 1);
            }

            owner.notifyItemRangeRemoved(i + 1, N);
        }
    }
}
