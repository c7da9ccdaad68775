/*
 * Toggles a group header in GroupedGridAdapter open or closed. The header's getOpenCount says how
 * many child rows belong under it, and getOrder gives its index in allItems, the source that
 * children are copied from. Whether the group is open is inferred from the row below the header,
 * not stored. After each change, the matching range notification animates the rows.
 */
package com.media.zatashima.studio.adapter;

import android.view.View;

import com.media.zatashima.studio.model.ProjectFile;
import com.media.zatashima.studio.utils.AppUtils;

class HeaderClickListener implements View.OnClickListener {

    final GroupedGridAdapter.HeaderHolder holder;
    final GroupedGridAdapter adapter;

    HeaderClickListener(GroupedGridAdapter adapter, GroupedGridAdapter.HeaderHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The holder's current adapter position is read at click time, since earlier toggles may
        // have shifted this header.
        int position = holder.getAdapterPosition();

        ProjectFile header = adapter.items.get(position);
        int sub_count = header.getOpenCount();
        // The group counts as open when a next row exists and is not starred. For example, a
        // header at 4 with count 3 is closed by removing index 5 three times, because each removal
        // shifts the following rows up.
        if (adapter.items.size() != position + 1 && !adapter.items.get(position + 1).isStarred()) {
            //close
            holder.arrow.animate().rotation(0.0f).setDuration(AppUtils.animationDuration).start();
            //remove from items
            for (int i = position + 1; i <= position + sub_count; i++) adapter.items.remove(position + 1);
            adapter.notifyItemRangeRemoved(position + 1, sub_count);
        } else {
            //open
            holder.arrow.animate().rotation(180.0f).setDuration(AppUtils.animationDuration).start();
            //add to items
            int order = header.getOrder();

            // Opening inserts clones of allItems[order+1 .. order+count] right after the header.
            // For example, order 10 and count 2 puts clones of entries 11 and 12 at positions 5
            // and 6 for a header at 4.
            for (int i = 1; i <= sub_count; i++) {
                try {
                    adapter.items.add(position + i, (ProjectFile) adapter.allItems.get(order + i).clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            adapter.notifyItemRangeInserted(position + 1, sub_count);
        }
    }
}
