/*
 * Shows ProjectFile entries in a RecyclerView grid, split by header rows. An entry is a header
 * when it is starred, and a group counts as open when the row after its header is not a header.
 * Header rows show a date, a count, an arrow and an optional ad, and clicks on them go to
 * HeaderClickListener. Item rows load a thumbnail through Glide, and touches on them go to
 * GridTouchListener. Positions, view types and ids all come from items, while allItems keeps the
 * full flat list.
 */
package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdView;
import com.media.zatashima.studio.model.ProjectFile;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.view.GifItemListener;

import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

/**
 * Grid grouped under header rows; items is the visible list with open groups, allItems the full
 * flat list that children are copied back from.
 */
public class GroupedGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows currently shown; it may be the caller's own list, as set in setItems.
     */
    ArrayList<ProjectFile> items;
    ArrayList<ProjectFile> allItems;
    /**
     * Receives item gestures; it is passed on to the click and touch listeners built here.
     */
    GifItemListener listener;
    private Context context;

    public GroupedGridAdapter(Context context, GifItemListener listener) {
        this.items = new ArrayList<>();
        allItems = new ArrayList<>();
        this.context = context;
        this.listener = listener;
    }

    /**
     * The foreground overlay is shown for bookmarked items and removed from layout otherwise.
     */
    void setForegroundVisible(ItemHolder holder, boolean visible) {
        holder.getForeground().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // Null is treated as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Returns -1 if the item is absent; the caller has to notify the removal itself.
     */
    public int removeItem(ProjectFile item) {
        int position = items.indexOf(item);
        // Only items changes; allItems still holds the entry, so it can be copied back later.
        items.remove(item); //delete from items
        return position;
    }

    public void setItems(ArrayList<ProjectFile> files) {
        // items takes the caller's list while allItems gets its own copy, so opening or closing
        // groups leaves allItems unchanged.
        this.items = files;
        allItems.clear();
        allItems.addAll(files);

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across group open or close.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a header; every other type inflates a grid item.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item, parent, false);
            HeaderHolder vh = new HeaderHolder(v);
            // One listener per holder is set at creation, not at bind, so it must read the
            // holder's current position when clicked.
            vh.headerLayout.setOnClickListener(new HeaderClickListener(this, vh));
            return vh;
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_grid_item, parent, false);
        ItemHolder vh = new ItemHolder(v);
        vh.itemView.setOnTouchListener(new GridTouchListener(this, context, vh));

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // A header dated "March 3" with an open count of 4 reads "March 3(4)".
            headerHolder.title.setText(items.get(position).getDateString() + "(" + items.get(position).getOpenCount() + ")");
            // Same open test as the header click, so the arrow matches the current state.
            if (items.size() == position + 1 || items.get(position + 1).isStarred()) {
                //this is closed
                headerHolder.arrow.setRotation(0.0f);
            } else {
                //this is open
                headerHolder.arrow.setRotation(180.0f);
            }

            // The ad shows only for a hidden header whose ad view has the tag TRUE; a missing or
            // non-Boolean tag keeps it gone.
            if (items.get(position).isHidden() && headerHolder.ad.getTag() != null && (headerHolder.ad.getTag() instanceof Boolean && ((Boolean) headerHolder.ad.getTag()) == true)) {

                headerHolder.ad.setVisibility(View.VISIBLE);
            } else {
                headerHolder.ad.setVisibility(View.GONE);
            }
        } else {
            ItemHolder thumbHolder = (ItemHolder) holder;
            ProjectFile item = items.get(position);

            // The thumbnail is loaded from the path returned by getName().
            com.bumptech.glide.BitmapTypeRequest request = com.bumptech.glide.Glide.with(context).load(item.getName()).asBitmap();
            request.skipMemoryCache(false);
            request.placeholder(R.drawable.empty_item_bg);
            request.error(R.drawable.ic_error_outline_white);
            // RESULT caches the transformed and resized image on disk, so it is not decoded again
            // at full size.
            request.diskCacheStrategy(DiskCacheStrategy.RESULT);
            request.fitCenter();
            request.dontTransform();
            // Thumbnails load at a fixed square baseSize.
            request.crossFade(75);
            request.override(AppUtils.baseSize, AppUtils.baseSize);
            request.into(thumbHolder.getThumb());
            // The overlay is reset on every bind so a recycled holder does not keep an old
            // bookmark state.
            setForegroundVisible(thumbHolder, items.get(position).isBookmarked());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Starred entries are headers (type 1), the rest items (type 2).
        return items.get(position).isStarred() ? 1 : 2;
    }

    public void clearAll() {
        // items is cleared in place, so a list passed to setItems is emptied for its caller as
        // well.
        items.clear();
        notifyDataSetChanged();
        // allItems is cleared after the notify; only items feeds the item count.
        allItems.clear();
    }

    public ArrayList<ProjectFile> getItems() {
        return items;
    }

    public ProjectFile getItem(int position) {
        // Returns null for out-of-range positions or a null list instead of throwing.
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    public boolean isHeaderAt(int position) {
        // Out-of-range positions count as not a header.
        return position >= items.size() || position < 0 ? false : items.get(position).isStarred();
    }

    /**
     * Header view references; the checkbox is always hidden by this adapter.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView title;
        AppCompatImageView arrow;
        AppCompatCheckBox checkbox;
        View headerLayout;
        AdView ad;

        public HeaderHolder(View v) {
            super(v);
            this.headerLayout = v.findViewById(R.id.header_layout);
            this.title = headerLayout.findViewById(R.id.header);
            this.arrow = headerLayout.findViewById(R.id.header_arrow);

            this.ad = v.findViewById(R.id.adView);
            this.checkbox = v.findViewById(R.id.checkbox);
            this.checkbox.setVisibility(View.GONE);
        }
    }

    /**
     * The thumbnail's CENTER_CROP scale type is set once here, when the holder is created.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private ImageView foreground;

        private ItemHolder(View v) {
            super(v);
            this.thumb = v.findViewById(R.id.thumbnail);
            this.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

            this.foreground = v.findViewById(R.id.foreground);
        }

        public ImageView getForeground() {
            return foreground;
        }

        public ImageView getThumb() {
            return thumb;
        }
    }

}
