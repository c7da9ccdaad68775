/*
 * Feeds a grid with animated GIF previews of Giphy media items. setEmojis replaces the whole list
 * and redraws the grid. Each cell loads its GIF through Glide into an ImageView, which is found
 * once per view and kept in the view's tag.
 */
package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.media.zatashima.studio.utils.AppUtils;

import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

/**
 * Grid of emoji GIF previews using a view holder stored in each view's tag.
 */
public class EmojiGifAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Holds the Giphy media items as given; the list is created in the constructor and later only
     * cleared and refilled.
     */
    private ArrayList<com.giphy.sdk.core.models.Media> emojis;
    private Context context;

    public EmojiGifAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.emojis = new ArrayList<>();
    }

    /**
     * Shows the stickers of a Giphy answer.
     */
    public void setEmojis(java.util.List<com.giphy.sdk.core.models.Media> list) {
        emojis.clear();
        emojis.addAll(list);
        notifyDataSetChanged();
    }

    protected String getEmojiId(int position) {
        // Returns null when the list is null or empty.
        return emojis != null && emojis.size() > 0 ? emojis.get(position).getId() : null;
    }

    @Override
    public int getCount() {
        // The list must not be null here.
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the URL of the original-size GIF, or null when the list is empty.
        return emojis != null && emojis.size() > 0 ? emojis.get(position).getImages().getOriginal().getGifUrl() : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        EmojiHolder holder;
        if (v == null) {
            // The view is inflated without a parent, so the parent's layout params are not applied
            // to the item's root.
            v = inflater.inflate(R.layout.emoji_grid_item, null, false);
            holder = new EmojiHolder(v);
            v.setTag(holder);
        } else {
            holder = (EmojiHolder) v.getTag();
        }
        // A reused view with no holder tag is returned unbound.
        if (holder == null) return v;

        if (emojis.size() > 0) {
            // Shows the downsampled fixed-width GIF, while getItem returns the original GIF.
            String url = emojis.get(position).getImages().getFixedWidthDownsampled().getGifUrl();
            com.bumptech.glide.GifTypeRequest<String> request = com.bumptech.glide.Glide.with(context).load(url).asGif();
            // The memory cache is skipped, so each bind fetches the GIF again through Glide's
            // other caches or the network.
            request.skipMemoryCache(true);
            request.placeholder(R.drawable.empty_item_bg);
            request.error(R.drawable.ic_error_outline_white);
            request.crossFade(50);
            // Every cell is decoded at the same square size, AppUtils.baseSize on each side.
            request.override(AppUtils.baseSize, AppUtils.baseSize);
            request.into(holder.icon);
        }
        return v;
    }

    /**
     * Keeps the cell's icon view so that findViewById runs only once per inflated view.
     */
    private class EmojiHolder {
        private ImageView icon;

        private EmojiHolder(View v) {
            icon = (ImageView) v.findViewById(R.id.icon);
        }
    }
}
