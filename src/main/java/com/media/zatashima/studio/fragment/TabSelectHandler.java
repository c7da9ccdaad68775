package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.model.SelectablePosition;

/**
 * Keeps exactly one selected entry in showEmoji, matching the tapped tab. Index 0 clears the
 * frame, and any other index loads its frame in the background.
 */
class TabSelectHandler implements EditFragment.IndexListener {
    final EditFragment owner;

    TabSelectHandler(EditFragment msz) {
        owner = msz;
    }

    @Override
    public void onTabSelected(int index) {
        for(int i = 0; i < owner.showEmoji.size(); i++) {
            SelectablePosition pos = owner.showEmoji.get(i);
            if(i == index) {
                owner.showEmoji.get(i).setSelected(true);
            } else {
                pos.setSelected(false);
            }
        }
        // Refreshes the adapter so the selection change shows.
        owner.frameAdapter.c();

        if(index != 0) {
            owner.new FrameLoadTask(owner.showEmoji.get(index).getPosition()).execute();
        } else {
            owner.animateWidget.setFrameBitmap(null); // reset
        }
    }
}
