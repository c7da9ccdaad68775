/*
 * Shows a grid of ProjectFile entries in a RecyclerView. Entries whose isHidden() is true become
 * ad slots, whose AdView is kept hidden. All other entries become thumbnail cells, loaded by Glide
 * from the entry's subtitle as the source. getItemViewType picks the row kind per position, and
 * onCreateViewHolder and onBindViewHolder both follow that choice. Each thumbnail cell gets an
 * AdsItemTouchListener that reports single taps to the shared GifItemListener. The list can be
 * swapped with setItems or dropped with clearItems, after which getItemCount reports zero.
 */
package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.media.zatashima.studio.model.ProjectFile;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.view.GifItemListener;

import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

public class AdsGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType: 0 inflates the ad container and 1 inflates the
     * grid thumbnail layout.
     */
    private final int typeAd = 0;
    private final int typeItem = 1;

    /**
     * Package-visible so AdsItemTouchListener can bounds-check taps against it. It is null after
     * clearItems.
     */
    ArrayList<ProjectFile> items;
    GifItemListener listener;
    private Context context;

    public AdsGridAdapter(Context context, GifItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Adopts the caller's list object and redraws every row. The previous list is emptied first,
     * so anything else still holding that old list sees it cleared.
     */
    public void setItems(ArrayList<ProjectFile> files) {
        if (items != null) items.clear();
        items = files;

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == typeAd) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_container, parent, false);
            return new AdHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_grid_item, parent, false);
        ItemHolder vh = new ItemHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class follows getItemViewType, so hidden entries arrive here as AdHolder, and
        // their AdView is set to GONE on every bind.
        if (holder instanceof AdHolder) {
            ((AdHolder) holder).adView.setVisibility(View.GONE);
        } else {
            ItemHolder thumbHolder = (ItemHolder) holder;
            // The subtitle string is what Glide loads as the image source for this cell.
            String path = items.get(position).getSubtitle();

            com.bumptech.glide.BitmapTypeRequest request = com.bumptech.glide.Glide.with(context).load(path).asBitmap();
            request.skipMemoryCache(false);
            request.placeholder(R.drawable.empty_item_bg);
            request.error(R.drawable.ic_error_outline_white);
            request.crossFade(75);
            request.fitCenter();
            request.dontAnimate();
            request.dontTransform();
            // override fixes the decoded bitmap size to AppUtils.baseSize by AppUtils.baseSize
            // pixels, whatever the view's size.
            request.override(AppUtils.baseSize, AppUtils.baseSize);
            request.into(thumbHolder.getThumb());

            ((AppCompatImageView) thumbHolder.getForeground()).setVisibility(View.GONE);

            // A new listener is made on every bind and captures this bind's position. Taps use
            // that captured value, not the holder's current adapter position.
            AdsItemTouchListener listener = new AdsItemTouchListener(this, context, position);
            thumbHolder.itemView.setOnTouchListener(listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A hidden entry marks an ad slot.
        return items.get(position).isHidden() ? typeAd : typeItem;
    }

    public void clearItems() {
        items.clear();
        items = null;
        notifyDataSetChanged();
    }

    public ProjectFile getItem(int position) {
        // Gives null instead of throwing for a negative or too-large position, or once the list
        // has been cleared.
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    public boolean isAd(int position) {
        // Positions outside the list count as not being an ad.
        return position >= items.size() || position < 0 ? false : items.get(position).isHidden();
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private AppCompatImageView foreground;

        private ItemHolder(View v) {
            super(v);
            this.thumb = v.findViewById(R.id.thumbnail);
            this.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

            this.foreground = v.findViewById(R.id.foreground);
        }

        public AppCompatImageView getForeground() {
            return foreground;
        }

        public ImageView getThumb() {
            return thumb;
        }
    }

    private class AdHolder extends RecyclerView.ViewHolder {
        AdView adView;

        private AdHolder(View v) {
            super(v);
            this.adView = (AdView) itemView.findViewById(R.id.adView);

        }
    }

}
