/*
 * Pages sticker grids in a ViewPager: four pages come from asset folders and the last is filled
 * from Giphy trending stickers. Every grid shares one StickerGridClickListener, which reads the
 * tapped item from the adapter at selectedPage, so setSelectedPage must follow the visible page.
 * release clears the asset adapters, drops the context and empties the list, leaving zero pages.
 */
package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.media.zatashima.studio.utils.AppUtils;

import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

public class EmojiPagerAdapter extends PagerAdapter {
    /**
     * The default of 6 is replaced in the constructor by an integer resource.
     */
    private int columns = 6;
    private Context context;
    private boolean initialized = false;
    ArrayList<BaseAdapter> adapters = null;
    int selectedPage = 0;
    private EditText inputField;
    FileSelectionCallback listener;
    /**
     * Giphy API client used by onPageShown.
     */
    private com.giphy.sdk.core.network.api.GPHApi stickerKey;

    public interface FileSelectionCallback {
        void onStickerSelected(Uri uri, String str);
    }

    public EmojiPagerAdapter(Context context, FileSelectionCallback callback) {
        this.context = context;
        stickerKey = new com.giphy.sdk.core.network.api.GPHApiClient("YOUR_API_KEY");
        loadStickers();
        this.listener = callback;
        this.columns = context.getResources().getInteger(R.integer.number_of_row_sticker);
    }

    private void loadStickers() {
        this.adapters = new ArrayList<>();
        this.adapters.add(new EmojiAdapter(this.context, "sticker/4"));
        this.adapters.add(new EmojiAdapter(this.context, "sticker/5"));
        this.adapters.add(new EmojiAdapter(this.context, "sticker/6"));
        this.adapters.add(new EmojiAdapter(this.context, "sticker/7"));
        // the Giphy stickers page comes last
        this.adapters.add(new EmojiGifAdapter(this.context));
    }

    /**
     * The Giphy stickers page is filled once, the first time the panel opens with a network.
     */
    public void onPageShown() {
        // The Giphy adapter is last because loadStickers appends it last.
        EmojiGifAdapter giphy = (EmojiGifAdapter) this.adapters.get(this.adapters.size() - 1);
        if (giphy.getCount() == 0 && AppUtils.isNetworkConnected(this.context)) {
            // Requests 60 trending stickers from offset 0 with the pg13 rating;
            // GiphyStickerCallback receives the reply.
            stickerKey.trending(com.giphy.sdk.core.models.enums.MediaType.sticker, 60, 0,
                    com.giphy.sdk.core.models.enums.RatingType.pg13, new GiphyStickerCallback(giphy));
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // the asset pages show icons; the Giphy page its name
        return this.adapters.get(position) instanceof EmojiGifAdapter ? this.context.getString(R.string.giphy) : null;
    }

    public void onPageHidden() {
    }

    @Override
    public boolean isViewFromObject(View view, Object is) {
        return view == is;
    }

    /**
     * Clicks resolve items through this index rather than through the tapped grid, so it must
     * match the page on screen.
     */
    public void setSelectedPage(int selected) {
        this.selectedPage = selected;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup pageLayout = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.emoji_grid_layout, container, false);
        container.addView(pageLayout);
        GridView grid = (GridView) pageLayout.findViewById(R.id.grid);
        grid.setNumColumns(this.columns);
        // Each page's grid gets the adapter at the same position.
        grid.setAdapter(this.adapters.get(position));
        grid.setOnItemClickListener(new StickerGridClickListener(this));
        return pageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.adapters != null ? this.adapters.size() : 0;
    }

    /**
     * Afterwards getCount returns 0 and the context is null.
     */
    public void release() {
        for (BaseAdapter adapter : this.adapters) {
            if (adapter instanceof EmojiAdapter) {
                ((EmojiAdapter) adapter).clear();
            }
        }
        // The keyboard is hidden only when an input field was set.
        if (this.inputField != null) {
            ((InputMethodManager) this.context.getSystemService("input_method")).hideSoftInputFromWindow(this.inputField.getWindowToken(), 0);
        }
        this.context = null;
        this.adapters.clear();
        notifyDataSetChanged();
    }
}
