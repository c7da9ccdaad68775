/*
 * Shows SelectableItem entries as thumbnails, each with a remove button. Each image is loaded by
 * Glide from a File built from the item's getName(). The remove button's click handler is a
 * SelectedImageDeleteClickListener made once per holder when the holder is created, not on each
 * bind. OnRemoveListener is the callback type stored here, which receives the item being removed.
 */
package com.media.zatashima.studio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.zatashima.studio.model.SelectableItem;

import java.io.File;
import java.util.List;

import org.pkgit.app.asb_a.R;

public class SelectedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-visible, and uses the caller's list object directly rather than a copy made here.
     */
    List<SelectableItem> items;
    OnRemoveListener listener;
    private Activity activity;

    public SelectedImageAdapter(Activity mContext, List<SelectableItem> items, OnRemoveListener onRemoveListener) {
        this.items = items;
        this.activity = mContext;
        this.listener = onRemoveListener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when earlier items are removed.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_image_item, parent, false);
        SelectedImageHolder vh = new SelectedImageHolder(v);
        // Attached once at creation and given the holder rather than a fixed position.
        vh.getRemoveButton().setOnClickListener(new SelectedImageDeleteClickListener(this, vh));
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedImageHolder thumbHolder = (SelectedImageHolder) holder;

        // The item's name is treated as a file path for the image load.
        com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(activity).load(new File(items.get(position).getName()));
        request.placeholder(R.drawable.empty_item_bg);
        request.error(R.drawable.ic_error_outline_white);
        // After the load starts, the remove button's parent is reset to scale 1.0 on each bind, so
        // any scale left on a recycled holder does not carry over.
        request.into(thumbHolder.thumbnail);

        ((View) (thumbHolder.getRemoveButton().getParent())).setScaleX(1.0f);
        ((View) (thumbHolder.getRemoveButton().getParent())).setScaleY(1.0f);
    }

    public interface OnRemoveListener {
        void onRemove(SelectableItem item);
    }

    /**
     * Holds the center-cropped thumbnail and the remove button found in selected_image_item.
     */
    class SelectedImageHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private ImageView removeButton;

        private SelectedImageHolder(View v) {
            super(v);
            this.thumbnail = v.findViewById(R.id.thumbnail);
            this.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.removeButton = v.findViewById(R.id.remove_thumbnail);
        }

        public ImageView getRemoveButton() {
            return removeButton;
        }
    }

}
