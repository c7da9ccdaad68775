package com.media.zatashima.studio.fragment;

import androidx.viewpager.widget.ViewPager;

/**
 * Tells the emoji pager adapter which sticker page is showing, so a pick is read from that page.
 */
class EmojiPageListener implements ViewPager.OnPageChangeListener {
    final EditFragment fragment;

    EmojiPageListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.emojiAdapter != null) {
            fragment.emojiAdapter.setSelectedPage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
