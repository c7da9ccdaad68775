package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

public class EmojiAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Uri> uris = null;
    private String assetDir = null;

    public EmojiAdapter(final Context context, final String assetDir) {
        inflater = LayoutInflater.from(context);
        this.assetDir = assetDir;
        this.context = context;

        loadAssets();
    }

    private void loadAssets() {
        uris = new ArrayList<>();

        try {
            String[] filelist = context.getAssets().list(assetDir);
            for (String file : filelist) {
                uris.add(Uri.parse("file:///android_asset/" + assetDir + "/" + file));
            }

            notifyDataSetChanged();
        } catch (IOException e) {
            // An IOException prints a stack trace and leaves the list empty, so the grid shows
            // nothing.
            e.printStackTrace();
        }
    }

    /**
     * Afterwards the count is zero and the grid asks for no rows. getView needs the inflater and
     * the context, which are now null, so the adapter cannot be used again.
     */
    public void clear() {
        uris.clear();
        notifyDataSetChanged();

        inflater = null;
        context = null;
    }

    @Override
    public int getCount() {
        return uris.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list instead of throwing.
        if(uris != null && uris.size()>0) return uris.get(position);
        else return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EmojiViewHolder holder = null;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.emoji_grid_item, null, false);
            holder = new EmojiViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EmojiViewHolder) convertView.getTag();
        }

        if(holder != null && uris.size()>0) {

            Uri uri = uris.get(position);

            com.bumptech.glide.BitmapTypeRequest builder = com.bumptech.glide.Glide.with(context)
                    .load(uri).asBitmap();
            // Bypasses Glide's memory cache so that images are not kept in memory between rows;
            // the 50 ms cross-fade smooths the change from the placeholder.
            builder.skipMemoryCache(true);
            builder.placeholder(R.drawable.empty_item_bg);
            builder.error(R.drawable.ic_error_outline_white);
            builder.crossFade(50);
            builder.into(holder.icon);
        }

        return convertView;
    }

    private class EmojiViewHolder {
        private ImageView icon;

        private EmojiViewHolder(final View itemView) {

            icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }
}
