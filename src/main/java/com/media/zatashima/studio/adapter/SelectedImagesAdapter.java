/*
 * Shows the chosen files as a row of thumbnails with remove buttons in a RecyclerView. Each cell
 * decodes the file named by its entry through Glide, loading a tenth-size thumbnail first. A
 * remove tap goes to SelectedItemClickListener, which shrinks the cell, removes the entry from the
 * shared items list and tells the RemoveListener. Binding restores the cell's full scale, so a
 * recycled cell does not keep that shrink.
 */
package com.media.zatashima.studio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.media.zatashima.studio.model.FileEntry;
import com.media.zatashima.studio.utils.AppUtils;

import java.io.File;
import java.util.List;

import org.pkgit.app.asb_a.R;

public class SelectedImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-private so SelectedItemClickListener can call it and edit items.
     */
    RemoveListener listener;
    /**
     * Held by reference, so removals made here also change the caller's list.
     */
    List<FileEntry> items;
    private Activity activity;

    public SelectedImagesAdapter(Activity activity, List<FileEntry> items, RemoveListener listener) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when an item is removed.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selected_image_item, parent, false);
        SelectedImageViewHolder viewHolder =  new SelectedImageViewHolder(itemView);

        // Attached once per holder rather than per bind; the listener reads the position when
        // clicked.
        viewHolder.getRemoveButton().setOnClickListener(new SelectedItemClickListener(this, viewHolder));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedImageViewHolder viewHolder = (SelectedImageViewHolder) holder;
        String item = items.get(position).getName();
        // The entry's name is used as a file path, and thumbnail(0.1f) shows a tenth-size load
        // while the full one finishes.
        com.bumptech.glide.BitmapTypeRequest request = com.bumptech.glide.Glide.with(activity).load(new File(item)).asBitmap();
        request.thumbnail(0.1f);
        request.skipMemoryCache(false);
        request.placeholder(R.drawable.empty_item_bg);
        request.error(R.drawable.ic_error_outline_white);
        request.diskCacheStrategy(DiskCacheStrategy.RESULT);
        request.fitCenter();
        request.crossFade(75);
        // The final bitmap is resized to a square of AppUtils.baseSize and cached on disk after
        // resizing.
        request.override(AppUtils.baseSize, AppUtils.baseSize);
        request.listener(new ImageLoadListener(this));
        // After the load starts, the following lines reset the remove button parent's scale to 1,
        // undoing the 0.9 shrink from a click on a reused holder.
        request.into(viewHolder.getThumbnail());

        ((View) viewHolder.getRemoveButton().getParent()).setScaleX(1.0f);
        ((View) viewHolder.getRemoveButton().getParent()).setScaleY(1.0f);
    }


    class SelectedImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView removeButton;
        private ImageView thumbnail;

        private SelectedImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            removeButton = (ImageView) itemView.findViewById(R.id.remove_thumbnail);
        }

        public ImageView getRemoveButton() {
            return removeButton;
        }

        public ImageView getThumbnail() {
            return thumbnail;
        }
    }

    public interface RemoveListener {
        void onRemove(FileEntry item);
    }

}
