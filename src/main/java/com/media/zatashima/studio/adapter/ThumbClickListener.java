/*
 * Forwards a tap on an effect cell to the adapter's listener as onEffectSelected, using the
 * position fixed when the cell was bound; it does nothing if no listener is set.
 */
package com.media.zatashima.studio.adapter;

import android.view.View;

class ThumbClickListener implements View.OnClickListener {
    final EffectAdapter owner;
    final int position;

    ThumbClickListener(EffectAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) owner.listener.onEffectSelected(position);
    }
}
