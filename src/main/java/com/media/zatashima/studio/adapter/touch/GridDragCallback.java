/*
 * ItemTouchHelper callback that starts a drag on long press and reports each move to an
 * ItemTouchAdapter by position. Swiping by touch is off, but swipe events still go to
 * onItemDismiss. Holders that implement ItemTouchViewHolder hear onItemSelected when a drag or
 * swipe begins and onItemClear when it ends. The drawing and clearView methods fade a swiped row
 * and restore its alpha.
 */
package com.media.zatashima.studio.adapter.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GridDragCallback extends ItemTouchHelper.Callback {

  private final ItemTouchAdapter adapter;

  public GridDragCallback(ItemTouchAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return true;
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return false;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    final int swipeFlags;
    final int dragFlags;
    // Grids allow dragging in all four directions and no swipe; other layouts allow vertical drag
    // and start/end swipe flags.
    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
      dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
      swipeFlags = 0;
    } else {
      dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
      swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
    }
    return makeMovementFlags(dragFlags, swipeFlags);
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
    // Refuses moves between rows of different view types; returning false leaves the item where it
    // is.
    if (source.getItemViewType() != target.getItemViewType()) {
      return false;
    }

    // Returns true whatever onItemMove reports, so the helper always treats the move as done.
    adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    return true;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    adapter.onItemDismiss(viewHolder.getAdapterPosition());
  }

  @Override
  public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
      // Fades with swipe distance: for a 400-pixel row and dX of 100, alpha is 0.75, and 0 at a
      // full-width swipe.
      float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
      viewHolder.itemView.setAlpha(alpha);
      viewHolder.itemView.setTranslationX(dX);
    } else {
      super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    // Only the start of a drag or swipe is signalled here; the matching end is signalled in
    // clearView.
    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
      if (viewHolder instanceof ItemTouchViewHolder) {
        ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
        itemViewHolder.onItemSelected();
      }
    }

    super.onSelectedChanged(viewHolder, actionState);
  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);

    // Resets the alpha a swipe may have lowered, since row views are reused.
    viewHolder.itemView.setAlpha(1.0f);

    // Tell the view holder it's time to restore the idle state
    if (viewHolder instanceof ItemTouchViewHolder) {
      ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
      itemViewHolder.onItemClear();
    }
  }
}
