/*
 * List adapter with one row per StickerItem; each row shows a thumbnail and a range slider that
 * picks the sticker's start and end index. Rows display and edit 1-based numbers while the items
 * hold 0-based indices. The two slider listeners convert back and call
 * changeListener.onRangeChanged.
 */
package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.zatashima.studio.decoration.StickerItem;
import com.media.zatashima.studio.view.seekbar.widgets.CrystalRangeSeekbar;

import java.util.List;

import org.pkgit.app.asb_a.R;

public class DecoAdapter extends BaseAdapter {
    RangeChangedListener changeListener;
    private Context context;
    /**
     * Used as the maximum value of every row's slider.
     */
    private int seekbarColor;

    /**
     * The caller's list; the slider listeners write into its items.
     */
    private List<StickerItem> ranges;

    public interface RangeChangedListener {
        void onRangeChanged();
    }


    public DecoAdapter(Context context, List<StickerItem> ranges, RangeChangedListener listener) {
        this.ranges = ranges;
        this.context = context;
        this.changeListener = listener;
    }

    public void setSeekbarColor(int color) {
        this.seekbarColor = color;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return this.ranges != null ? this.ranges.size() : 0;
    }

    @Override
    public Object getItem(int location) {
        return this.ranges != null ? this.ranges.get(location) : null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so each row's listeners are bound to its own item.
        convertView = LayoutInflater.from(context).inflate(R.layout.time_to_show, null);
        TextView startView = (TextView) convertView.findViewById(R.id.text_start);
        TextView endView = (TextView) convertView.findViewById(R.id.text_end);
        ImageView thumb = (ImageView) convertView.findViewById(R.id.thumb);
        CrystalRangeSeekbar slider = (CrystalRangeSeekbar) convertView.findViewById(R.id.rangeSeekbar);
        StickerItem info = this.ranges.get(position);
        // the seekbar shows 1-based indices, the item stores 0-based ones
        startView.setText("" + (info.getStartIndex() + 1));
        endView.setText("" + (info.getEndIndex() + 1));
        thumb.setImageBitmap(info.thumbnail);
        // The slider spans 1 to seekbarColor; for example, an item with start 0 and end 9 shows
        // thumbs at 1 and 10.
        slider.setMinValue(1.0f).setMaxValue(this.seekbarColor).setMinStartValue(info.getStartIndex() + 1).setMaxStartValue(info.getEndIndex() + 1).apply();
        slider.setOnRangeSeekbarChangeListener(new RangeValueChangeListener(this, startView, endView, info));
        slider.setOnRangeSeekbarFinalValueListener(new RangeFinalValueListener(this, info));
        return convertView;
    }
}
