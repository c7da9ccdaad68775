/*
 * Renders SelectablePosition entries as frame thumbnails. A selected entry shows its check mark
 * tinted with a color chosen by position and enlarges its frame image to 1.2 times. An unselected
 * entry shows the plain ic_e_choose icon at normal scale. An entry with a nonzero getPosition()
 * also gets an image that Glide loads by treating that number as a drawable resource id. Clicks go
 * through FrameClickListener to the EditFragment.IndexListener with the bound position.
 */
package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.media.zatashima.studio.fragment.EditFragment;
import com.media.zatashima.studio.model.SelectablePosition;
import com.media.zatashima.studio.view.TintedDrawable;

import java.util.List;

import org.pkgit.app.asb_a.R;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    private Context context;
    private int[] colors;

    EditFragment.IndexListener listener = null;

    private List<SelectablePosition> items;

    public FrameAdapter(Context context, List<SelectablePosition> items, EditFragment.IndexListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;

        // The palette is read once. Positions cycle through it by modulo: with 10 colors, position
        // 13 uses colors[3].
        colors = context.getResources().getIntArray(R.array.color_material);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        SelectablePosition item = items.get(position);

        holder.selectedThumb.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        holder.selectedThumb.setSelected(item.isSelected());

        float scale = 1.0f;
        if (item.isSelected()) {
            // Wraps the drawable currently in the view in a tint of this position's color. The
            // unselected branch puts the plain icon back.
            holder.selectedThumb.setImageDrawable(
                    new TintedDrawable(holder.selectedThumb.getDrawable(), colors[position % colors.length]));
            scale = 1.2f;
        } else {
            holder.selectedThumb.setImageResource(R.drawable.ic_e_choose);
        }

        // The scale is set on every bind, so a recycled holder that was once selected shrinks back
        // to 1.0.
        holder.frameImage.setScaleX(scale);
        holder.frameImage.setScaleY(scale);

        // A position value of 0 means there is no frame image, so the thumbnail is hidden rather
        // than loaded.
        if (item.getPosition() != 0) {
            holder.thumb.setVisibility(View.VISIBLE);

            com.bumptech.glide.BitmapTypeRequest request = com.bumptech.glide.Glide.with(context).load(Integer.valueOf(item.getPosition())).asBitmap();
            request.placeholder(R.drawable.empty_item_bg);
            request.error(R.drawable.ic_error_outline_white);
            // RESULT caches the transformed bitmap on disk rather than the source, so later binds
            // of the same frame skip decoding.
            request.diskCacheStrategy(DiskCacheStrategy.RESULT);
            request.dontTransform();
            request.fitCenter();
            request.priority(com.bumptech.glide.Priority.NORMAL);

            request.into(holder.thumb);
        } else {
            holder.thumb.setVisibility(View.GONE);
        }
        // The click listener captures this bind's position.
        holder.itemView.setOnClickListener(new FrameClickListener(this, position));
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.frame_thumbnail, parent, false);
        return new FrameHolder(v);
    }

    class FrameHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        ImageView frameImage;
        AppCompatImageView selectedThumb;

        public FrameHolder(View v) {
            super(v);
            this.thumb = v.findViewById(R.id.frame_thumb);
            this.selectedThumb = v.findViewById(R.id.selected_thumb);
            this.frameImage = v.findViewById(R.id.frame_img);
        }
    }
}
