/*
 * Shows each Typeface in a supplied list as a sample label in a grid and marks one position as
 * selected. The selection is a single index that starts at 0 and changes through
 * setSelectedPosition, which redraws the grid. getView applies the selection by toggling each
 * label's selected state. getItem returns the Typeface itself, which FontItemClickListener reads.
 */
package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

public class FontAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Typeface> fonts = null;
    private int selectedPosition = 0;

    public FontAdapter(final Context context, final ArrayList<Typeface> fonts) {
        this.context = context;
        this.fonts = fonts;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does no range check, so an index outside the list leaves every label unselected.
     */
    public void setSelectedPosition(final int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FontViewHolder holder = null;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.grid_font_item, null, false);
            holder = new FontViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FontViewHolder) convertView.getTag();
        }

        holder.label.setTypeface(fonts.get(position));
        // The label's selected state drives its look, so while the index is valid exactly one cell
        // shows as chosen.
        holder.label.setSelected(position == selectedPosition);

        return convertView;
    }

    private class FontViewHolder {
        private TextView label;

        private FontViewHolder(final View itemView) {
            label = (TextView) itemView.findViewById(R.id.text_font);
        }
    }
}
