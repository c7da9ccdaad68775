/*
 * Turns a tap in any sticker grid into onStickerSelected. The item is taken from the adapter at
 * pager.selectedPage, not from the grid that was tapped. A Giphy item is a string parsed into a
 * Uri and comes with its id; other items are already a Uri and come with a null id. Nothing
 * happens when no listener is set.
 */
package com.media.zatashima.studio.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class StickerGridClickListener implements AdapterView.OnItemClickListener {
    final EmojiPagerAdapter pager;

    StickerGridClickListener(EmojiPagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public void onItemClick(AdapterView<?> view, View convertView, int position, long id) {
        String encodedId = null;
        if (this.pager.listener != null) {
            EmojiPagerAdapter parent2;
            Uri uri;
            // EmojiGifAdapter items are strings parsed into a Uri and carry an id. Other adapters
            // return a Uri directly and pass a null id.
            if (pager.adapters.get(pager.selectedPage) instanceof EmojiGifAdapter) {
                parent2 = this.pager;
                uri = Uri.parse((String) this.pager.adapters.get(this.pager.selectedPage).getItem(position));
                encodedId = ((EmojiGifAdapter) this.pager.adapters.get(this.pager.selectedPage)).getEmojiId(position);
            } else {
                parent2 = this.pager;
                uri = (Uri) this.pager.adapters.get(this.pager.selectedPage).getItem(position);
            }
            parent2.listener.onStickerSelected(uri, encodedId);
        }
    }
}
