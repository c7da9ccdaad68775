/*
 * Grid of exported image files with a tap-to-select check mark and a zoom button. Selection is
 * held both in each SelectableItem's flag and in the caller's selectedItems list. toggleSelection
 * keeps the two in step and reports each change to listener. Items with a null name show an error
 * icon and are skipped by the touch and zoom handlers; other items are loaded as bitmaps through
 * Glide.
 */
package com.media.zatashima.studio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.zatashima.studio.model.SelectableItem;
import com.media.zatashima.studio.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.pkgit.app.asb_a.R;

public class ExportImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ItemClickListener listener;
    List<SelectableItem> items = new ArrayList<>();
    private Activity activity;
    /**
     * The constructor replaces this with the caller's list, which toggleSelection then changes in
     * place.
     */
    private List<SelectableItem> selectedItems = new ArrayList<>();

    public interface ItemClickListener {
        /**
         * The int is an index into the selected list: the new last index on add, the former index
         * on removal. The boolean tells which happened.
         */
        void onSelectionChanged(List<SelectableItem> list, int i, boolean z);

        void onZoomClick(View view, SelectableItem selectableItem, int i);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        View checkMark;
        View root;
        ImageView picture;
        View zoomButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.picture = (ImageView) itemView.findViewById(R.id.picture);
            this.checkMark = itemView.findViewById(R.id.check);
            this.zoomButton = itemView.findViewById(R.id.zoom);
        }
    }

    public ExportImageAdapter(Activity activity, List<SelectableItem> selectedItems) {
        this.activity = activity;
        this.selectedItems = selectedItems;
    }

    /**
     * Flips the flag, then adds the item to selectedItems or removes it from them. The contains
     * checks stop a duplicate add or a removal of an absent item; for example, unselecting b from
     * [a, b, c] reports index 1 and leaves [a, c].
     */
    final void toggleSelection(int pos) {
        SelectableItem item = this.items.get(pos);
        item.setSelected(!item.isSelected());
        if (item.isSelected() && !this.selectedItems.contains(item)) {
            this.selectedItems.add(item);
            if (this.listener != null) {
                this.listener.onSelectionChanged(this.selectedItems, this.selectedItems.size() - 1, true);
            }
        }
        if (!item.isSelected() && this.selectedItems.contains(item)) {
            int position = this.selectedItems.indexOf(item);
            this.selectedItems.remove(item);
            if (this.listener != null) {
                this.listener.onSelectionChanged(this.selectedItems, position, false);
            }
        }
        // Rebinds the cell so the check mark follows the new flag.
        notifyItemChanged(pos);
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void clearImageCache() {
        AppUtils.clearImageCache();
    }

    /**
     * Clears only the flag; selectedItems is left unchanged.
     */
    public void resetItem(SelectableItem item) {
        item.setSelected(false);
        notifyItemChanged(this.items.indexOf(item));
    }

    /**
     * The caller's list is used directly.
     */
    public void setItems(List<SelectableItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.export_image_item, parent, false);
        ImageViewHolder holder = new ImageViewHolder(v);
        // Listeners are made once per holder and read the position at event time.
        holder.zoomButton.setOnClickListener(new ZoomClickListener(this, holder));
        holder.root.setOnTouchListener(new ItemTouchListener(this, this.activity, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            // Unnamed items show the error icon and hide the check mark (8 is View.GONE, 0 is
            // View.VISIBLE).
            if (this.items.get(position).getName() == null) {
                ((ImageViewHolder) holder).checkMark.setVisibility(8);
                ((ImageViewHolder) holder).picture.setImageResource(R.drawable.ic_error_outline_white);
                return;
            }
            com.bumptech.glide.BitmapTypeRequest request = com.bumptech.glide.Glide.with(this.activity).load(new File(this.items.get(position).getName())).asBitmap();
            // RESULT stores the transformed bitmap on disk.
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT);
            request.crossFade(75);
            request.fitCenter();
            request.priority(com.bumptech.glide.Priority.NORMAL);
            request.placeholder(R.drawable.empty_item_bg);
            request.error(R.drawable.ic_error_outline_white);
            request.into(((ImageViewHolder) holder).picture);
            ((ImageViewHolder) holder).checkMark.setVisibility(this.items.get(position).isSelected() ? 0 : 8);
        }
    }
}
