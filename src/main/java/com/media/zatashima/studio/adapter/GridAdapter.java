/*
 * Shows a reorderable grid of ImageDocument thumbnails in a RecyclerView, backed by the list
 * passed to the constructor and kept by reference. onItemMove and onItemDismiss, declared by
 * ItemTouchAdapter, edit that shared list in place and notify the view. Each bound cell loads its
 * preview path through Glide at the grid column width and gives its remove button a
 * GridClickListener. That listener only reports the position to the GridListener and leaves the
 * removal to it. Once disable() is called, getItemCount reports zero.
 */
package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.media.zatashima.studio.adapter.touch.ItemTouchAdapter;
import com.media.zatashima.studio.adapter.touch.ItemTouchViewHolder;
import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.view.GridViewItem;

import java.util.ArrayList;
import java.util.Collections;

import org.pkgit.app.asb_a.R;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridViewHolder> implements ItemTouchAdapter {
    /**
     * Package-private so GridClickListener can read it; while it is null, remove clicks and holder
     * selection changes report nothing.
     */
    GridListener listener;
    private Context context;
    private ArrayList<ImageDocument> items;
    private boolean disabled = false;

    public interface GridListener {
        void onItemRemoved(int position);
        void onItemSelectedByUser();
        void onItemDeselected();
    }

    public GridAdapter(Context context, ArrayList<ImageDocument> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A disabled adapter and a null list both report zero rows, so the RecyclerView binds
        // nothing.
        if (disabled || items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // The list is shortened before notifyItemRemoved so the count the view reads afterwards
        // already matches.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void setListener(GridListener listener) {
        this.listener = listener;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_* attributes on the item layout's root are
        // not applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.thumbnail_item, null);
        return new GridViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        String item = items.get(position).getPreviewPath();

        // Decodes the preview as a bitmap sized to a square of AppUtils.gridColumnWidth. The disk
        // cache keeps that resized result, and the placeholder and error drawables cover loading
        // and failure.
        com.bumptech.glide.BitmapTypeRequest request = com.bumptech.glide.Glide.with(context).load(item).asBitmap();
        request.placeholder(R.drawable.empty_item_bg);
        request.error(R.drawable.ic_error_outline_white);
        request.diskCacheStrategy(DiskCacheStrategy.RESULT);
        request.crossFade(75);
        request.dontTransform();
        request.fitCenter();
        request.priority(com.bumptech.glide.Priority.NORMAL);
        request.override(AppUtils.gridColumnWidth, AppUtils.gridColumnWidth);
        request.into(holder.getThumbnail());
        // The scale type is set to CENTER_CROP after the request starts, so the image fills the
        // square cell.
        holder.getThumbnail().setScaleType(ImageView.ScaleType.CENTER_CROP);


        holder.getRemoveButton().setVisibility(View.VISIBLE);

        // A new listener is attached on each bind. It reads the holder's adapter position when
        // clicked, not the bound position, so it stays correct after moves.
        holder.getRemoveButton().setOnClickListener(new GridClickListener(this, holder));
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift every item between the two positions by one, which matches what
        // notifyItemMoved tells the view. Example: moving 1 to 3 in [a,b,c,d] swaps (1,2) then
        // (2,3), giving [a,c,d,b].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition,toPosition);
        return true;
    }

    public void disable() {
        disabled = true;
    }

    /**
     * Non-static so its callbacks can reach the adapter's listener.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        private ImageView removeButton;
        private GridViewItem thumbnail;
        private View selectedBox;

        private GridViewHolder(View itemView) {
            super(itemView);
            thumbnail = (GridViewItem) itemView.findViewById(R.id.thumbnail);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            removeButton = (ImageView) itemView.findViewById(R.id.remove_thumbnail);
            selectedBox = itemView.findViewById(R.id.selected_box);
        }

        public ImageView getRemoveButton() {
            return removeButton;
        }

        public ImageView getThumbnail() {
            return thumbnail;
        }

        @Override
        public void onItemSelected() {
            // When the touch helper selects this holder, the cell shows the selected background
            // and shrinks to 90%.
            selectedBox.setBackgroundResource(R.drawable.selected_thumb_bg);
            itemView.setScaleX(0.9f);
            itemView.setScaleY(0.9f);

            if (listener != null) {
                listener.onItemDeselected();
            }
        }

        @Override
        public void onItemClear() {
            // Undoes onItemSelected by restoring the normal background and full scale.
            selectedBox.setBackgroundResource(R.drawable.grid_item_fg);
            itemView.setScaleX(1.0f);
            itemView.setScaleY(1.0f);

            if (listener != null) {
                listener.onItemSelectedByUser();
            }
        }
    }

}
