/*
 * Snackbar listener for an item removed in EditFragment. While the snackbar shows, the boom button
 * is hidden. On dismissal the button fades back in, and the removal is either undone or completed.
 * It carries the removed item and its original index from ItemRemovedListener.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.view.snackbar.SelectionListener;

import org.pkgit.app.asb_a.R;

class UndoActionListener implements SelectionListener{

    final ItemRemovedListener owner;
    /**
     * Position the item had before removal; it is used both to reinsert the item and to size the
     * sticker view.
     */
    final int index;
    final ImageDocument item;

    UndoActionListener(ItemRemovedListener listener, int i, ImageDocument document){
        owner = listener;
        this.index = i;
        item = document;
    }

    @Override
    public void onShow(Object token) {
        owner.owner.boomButton.setVisibility(View.GONE);
    }

    @Override
    public void onDismiss(Object token, boolean selected) {
        owner.owner.boomButton.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(0, 1);
        int duration = owner.owner.getActivity().getResources().getInteger(R.integer.snackbar_appear_animation_length);
        // The fade lasts twice the snackbar's appear length and starts after one appear length;
        // with 250 the button fades in from 250 to 750 ms.
        animation.setDuration(duration * 2);
        animation.setStartOffset(duration);
        owner.owner.boomButton.startAnimation(animation);

        if (selected) {// undo action
            // Reinserted at its original position. The document was not released, so it is reused
            // as is.
            owner.owner.mediaItems.add(index, item);
            owner.owner.gridAdapter.notifyItemInserted(index);
        } else {// remove from list
            // Removal is kept: the widget is refreshed and every edit range is reset for the
            // shorter list.
            owner.owner.animateWidget.refresh();

            owner.owner.resetTrim();
            owner.owner.resetEffectRange();
            owner.owner.resetFrameRange();
            owner.owner.resetDrawingRange();
            owner.owner.resetEraserRange();

            // Unlike the selection path, the new item count is passed, and it also sets the seek
            // bar colour below.
            owner.owner.updateControlBar(1, owner.owner.mediaItems.size());
            if (owner.owner.decoListAdapter != null) {
                owner.owner.decoListAdapter.setSeekbarColor(owner.owner.mediaItems.size());
            }
            // Sticker sizing is queued on the sticker view rather than run inline.
            owner.owner.stickerView.post(new StickerUpdateRunnable(this));
            // The removed document is released only on this path. Any exception is swallowed so
            // the toolbar count below still updates.
            try {
                item.release();
            } catch (Exception e) {}
        }

        // Count is shown against the maxFrames cap.
        String total = owner.owner.mediaItems.size() +"/"+ AppUtils.maxFrames + " " + owner.owner.getString(R.string.images);
        owner.owner.toolbarTotal.setText(total);
    }
}
