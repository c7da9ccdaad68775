/*
 * Position-based moves and dismissals that GridDragCallback asks an adapter to perform.
 */
package com.media.zatashima.studio.adapter.touch;

public interface ItemTouchAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
