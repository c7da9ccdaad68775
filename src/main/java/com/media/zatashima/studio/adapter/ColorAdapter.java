/*
 * Supplies a grid of fourteen color swatches for choosing a text color, each drawn from a drawable
 * resource with an overlay on the one selected item. The colors array and the drawable array run
 * in parallel by position, so getColor(i) returns the value that swatch i shows. The last position
 * shows a spectrum drawable rather than a preset. Selection is held in the ColorItem list, starts
 * at position 12 and changes only through selectColor, which also redraws the grid.
 */
package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

public class ColorAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Indexed by the same position as textColorDrawables, and both hold fourteen entries; getColor
     * reads this array directly, so a new swatch must be added to both arrays.
     */
    private int[] colors = {0xFF33B5E5,
            0xFFAA66CC,
            0xFF99CC00,
            0xFFFFBB33,
            0xFFE91E63,
            0xFF673AB7,
            0xFF9933CC,
            0xFF669900,
            0xFFFF8800,
            0xFFFF0000,
            0xFFFFFFFF,
            0xFF888888,
            0xFF000000,
            0xFF000000
    };

    private int textColorDrawables[] = new int[] {
            R.drawable.text_color_01,
            R.drawable.text_color_02,
            R.drawable.text_color_03,
            R.drawable.text_color_04,
            R.drawable.text_color_05,
            R.drawable.text_color_06,
            R.drawable.text_color_07,
            R.drawable.text_color_08,
            R.drawable.text_color_09,
            R.drawable.text_color_10,
            R.drawable.text_color_11,
            R.drawable.text_color_13,
            R.drawable.text_color_14,
            R.drawable.spectrum
    };

    /**
     * Holds one ColorItem per drawable, built in the constructor, and carries the selection flag
     * that getView reads.
     */
    private ArrayList<ColorItem> items = null;

    public ColorAdapter(final Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        for(int i=0; i<textColorDrawables.length; i++) {
            items.add(new ColorItem(textColorDrawables[i]));
        }

        // Marks position 12 as selected at the start, which needs at least thirteen drawables.
        items.get(12).setSelected(true);
    }

    public int getColor(final int position) {
        return colors[position];
    }

    /**
     * Every flag is cleared before one is set, so at most one swatch is marked. A negative
     * position such as -1 leaves none marked, and a position past the last item throws.
     */
    public void selectColor(final int position) {
        for (ColorItem item : items) {
            item.setSelected(false);
        }
        if(position >= 0) items.get(position).setSelected(true);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return textColorDrawables.length;
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; callers read a swatch's color through getColor instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        convertView = inflater.inflate(R.layout.color_text_item, null);

        // The background is the drawable resource stored in the item, not an ARGB value.
        convertView.findViewById(R.id.color_main).setBackgroundResource(items.get(position).color);

        ImageView selctedBg = (ImageView) convertView.findViewById(R.id.text_color_bg);
        selctedBg.setVisibility(items.get(position).isSelected() ? View.VISIBLE : View.GONE);

        return convertView;
    }

    public class ColorItem {
        /**
         * Holds a drawable resource id taken from textColorDrawables, not a color value.
         */
        private int color;
        private boolean selected = false;

        public ColorItem(final int color) {
            this.color = color;
        }

        public void setSelected(final boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
