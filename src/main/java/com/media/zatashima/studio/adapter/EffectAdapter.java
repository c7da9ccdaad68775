/*
 * Binds a list of EffectItem entries to thumbnail cells in a RecyclerView and tints each cell with
 * a color from the color_material array, chosen by position. Checked items get an enlarged
 * thumbnail and a tinted selection mark. Enabled items get a tinted lock icon, a sticker and an
 * explanation label. Thumbnails load through Glide from the item's index, and each cell's click
 * reaches the EditFragment listener through ThumbClickListener, carrying the position captured
 * when the cell was bound.
 */
package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.media.zatashima.studio.fragment.EditFragment;
import com.media.zatashima.studio.model.EffectItem;
import com.media.zatashima.studio.view.TintedDrawable;

import java.util.List;

import org.pkgit.app.asb_a.R;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {

    private Context context;
    private List<EffectItem> effects = null;
    /**
     * Read once from resources and indexed by position modulo its length; with 8 colors, position
     * 10 uses colors[2].
     */
    private int[] colors;

    /**
     * Package-private so that ThumbClickListener can read it; when it is null, clicks do nothing.
     */
    EditFragment.ProgressListener listener = null;

    public EffectAdapter(final Context context, final List<EffectItem> effects, final EditFragment.ProgressListener listener) {
        this.effects = effects;
        this.context = context;
        this.listener = listener;

        Resources resources = context.getResources();
        colors = resources.getIntArray(R.array.color_material);
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, final int position) {
        final EffectItem item = effects.get(position);
        holder.name.setText(item.getLabel());
        holder.name.setSelected(item.isChecked());
        holder.name.setBackgroundColor(colors[position%colors.length]);

        holder.selectedThumb.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        holder.selectedThumb.setSelected(item.isChecked());

        // The pro label is always hidden here; only its text color follows the cell color.
        holder.proText.setVisibility(View.GONE);
        holder.proText.setTextColor(colors[position%colors.length]);

        // Both branches set the thumbnail's scale and the mark's drawable because holders are
        // reused. Without the else branch, an unchecked item would keep the checked look of the
        // item the holder showed before.
        if(item.isChecked()) {
            // Wraps the mark's current drawable in a tint of this cell's color.
            holder.selectedThumb.setImageDrawable(new TintedDrawable(holder.selectedThumb.getDrawable(),
                    colors[position%colors.length]));
            holder.thumb.setScaleX(1.2f);
            holder.thumb.setScaleY(1.2f);
        } else {
            holder.selectedThumb.setImageResource(R.drawable.ic_e_choose);
            holder.thumb.setScaleX(1.0f);
            holder.thumb.setScaleY(1.0f);
        }

        // As with the checked state, both branches set the lock icon and the sticker so that a
        // recycled holder shows the right state.
        if(item.isEnabled()) {
            holder.lockIcon.setBackgroundDrawable(new TintedDrawable(holder.lockIcon.getBackground(),
                    colors[position%colors.length]));
            holder.lockIcon.setSelected(true);
            holder.sticker.setVisibility(View.VISIBLE);
            holder.explainText.setText(R.string.pro_title);
        } else {
            holder.lockIcon.setSelected(false);
            holder.lockIcon.setBackgroundResource(R.drawable.ic_lock_black_24dp);
            holder.sticker.setVisibility(View.GONE);
        }

        //load thumb
        com.bumptech.glide.BitmapTypeRequest builder = com.bumptech.glide.Glide.with(context)
                .load(Integer.valueOf(item.getIndex())).asBitmap();
        // The integer index is passed to Glide as a resource id. The placeholder shows until the
        // image decodes, and the error drawable shows if loading fails.
        builder.placeholder(R.drawable.empty_item_bg);
        builder.error(R.drawable.ic_error_outline_white);
        // Caches the decoded, resized result on disk rather than the source data.
        builder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT);
        builder.dontTransform();
        builder.fitCenter();
        builder.priority(com.bumptech.glide.Priority.NORMAL);
        builder.into(holder.thumb);

        // Creates a new listener on every bind so that a click carries the position this holder
        // now shows.
        holder.root.setOnClickListener(new ThumbClickListener(EffectAdapter.this, position));
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.effect_thumbnail, parent, false);

        return new EffectViewHolder(itemView);
    }


    /**
     * Finds each child view once per inflated cell, so binding does not repeat the findViewById
     * lookups.
     */
    class EffectViewHolder extends RecyclerView.ViewHolder {

        View root;

        ImageView thumb;
        TextView name;
        AppCompatImageView selectedThumb;
        View sticker;
        View lockIcon;
        TextView proText;
        TextView explainText;

        public EffectViewHolder(final View view) {
            super(view);

            root = view;
            thumb = (ImageView) view.findViewById(R.id.effect_thumb);
            name = (TextView) view.findViewById(R.id.effect_name);
            selectedThumb = (AppCompatImageView) view.findViewById(R.id.selected_thumb);
            sticker = view.findViewById(R.id.sticker);
            lockIcon = view.findViewById(R.id.lock_icon);
            proText = (TextView) view.findViewById(R.id.pro_text);
            explainText = (TextView) view.findViewById(R.id.explain_txt);
        }
    }
}
