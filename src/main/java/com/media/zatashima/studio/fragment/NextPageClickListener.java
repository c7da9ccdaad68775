/*
 * Moves the tutorial pager one page forward per click; on the last page (index count - 1, e.g.
 * index 4 of 5 pages) it calls markHelpClicked on the owning dialog instead.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class NextPageClickListener implements View.OnClickListener {
    final TutorialDialogFragment owner;

    NextPageClickListener(TutorialDialogFragment msz) {
        owner = msz;
    }

    @Override
    public void onClick(View view) {
        int next = owner.viewPager.getCurrentItem();
        if(next == owner.viewPager.getAdapter().getCount() -1) {
            owner.markHelpClicked();
        } else {
            ViewPager pager = owner.viewPager;
            pager.setCurrentItem(++next);
        }
    }
}
