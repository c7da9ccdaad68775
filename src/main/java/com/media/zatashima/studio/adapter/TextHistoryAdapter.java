/*
 * Adapter that shows each saved TextInfo in an AddTextView overlay with touch handling off, plus a
 * delete button. Views are recycled through a holder kept in the view's tag. A delete tap goes
 * through DeleteClickListener, which removes the item from the shared list and deletes it from
 * storage. When deletion completes, DeleteCallback and NotifyRunnable refresh this adapter on the
 * UI thread.
 */
package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import org.pkgit.app.asb_a.R;
import com.media.zatashima.studio.model.TextInfo;
import com.media.zatashima.studio.view.AddTextView;

import java.util.ArrayList;

public class TextHistoryAdapter extends BaseAdapter {
    /**
     * Package-private so DeleteClickListener can remove from it; kept by reference, so the
     * caller's list changes too.
     */
    ArrayList<TextInfo> items = null;
    /**
     * Must be an Activity, because DeleteCallback casts it to reach runOnUiThread.
     */
    Context context;
    private LayoutInflater inflater;
    private int overlayColor;
    private int selectedPosition = 0;

    public TextHistoryAdapter(Context context, ArrayList<TextInfo> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.overlayColor = context.getResources().getColor(R.color.accent_color);
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextHistoryViewHolder holder;
        // Inflates only when no recycled view is given, and stores the holder as the view's tag so
        // later calls skip findViewById.
        if (view == null) {
            view = this.inflater.inflate(org.pkgit.app.asb_a.R.layout.text_history_item, null, false);
            holder = new TextHistoryViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (TextHistoryViewHolder) view.getTag();
        }
        holder.overlay.setTextInfo(this.items.get(i));
        holder.overlay.setHandleTouchEvent(false);
        // A fresh listener on each call captures the current index i, replacing the one left from
        // the view's previous row.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, i));
        return view;
    }

    private class TextHistoryViewHolder {
        private AddTextView overlay;
        private ImageView deleteButton;

        private TextHistoryViewHolder(View root) {
            this.overlay = (AddTextView) root.findViewById(org.pkgit.app.asb_a.R.id.add_text_overlay);
            this.deleteButton = (ImageView) root.findViewById(org.pkgit.app.asb_a.R.id.delete);
        }
    }
}
