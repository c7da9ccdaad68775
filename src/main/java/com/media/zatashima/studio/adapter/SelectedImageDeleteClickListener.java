/*
 * Removes a row from a SelectedImageAdapter when its delete control is clicked. It also plays a
 * short shrink animation on the row and reports the removed item to the adapter's listener.
 */
package com.media.zatashima.studio.adapter;

import android.view.View;

import com.media.zatashima.studio.model.SelectableItem;
import com.media.zatashima.studio.view.ScaleInterpolator;

class SelectedImageDeleteClickListener implements View.OnClickListener {
    final SelectedImageAdapter adapter;
    final SelectedImageAdapter.SelectedImageHolder holder;

    SelectedImageDeleteClickListener(SelectedImageAdapter adapter, SelectedImageAdapter.SelectedImageHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Shrinks the row to 90% over 80 ms. clearAnimation() stops any running animation, and
     * setListener(null) drops a listener left on the view's shared animator.
     */
    @Override
    public void onClick(View v) {
        ((View) v.getParent()).clearAnimation();
        ((View) v.getParent()).animate().scaleX(0.9f).scaleY(0.9f).setDuration(80).setListener(null).setInterpolator(new ScaleInterpolator()).start();
        // Any exception is swallowed, so if removal fails the listener is not called.
        try {
            // If the holder has no position (-1), remove throws and neither the list nor the
            // listener is touched.
            SelectableItem item = (SelectableItem) this.adapter.items.remove(this.holder.getAdapterPosition());
            // The position is read again before the adapter is notified, so it still refers to the
            // removed row.
            this.adapter.notifyItemRemoved(this.holder.getAdapterPosition());
            if (this.adapter.listener != null) {
                this.adapter.listener.onRemove(item);
            }
        } catch (Exception e) {
        }
    }
}
