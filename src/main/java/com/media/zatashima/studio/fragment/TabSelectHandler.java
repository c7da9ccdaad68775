/*
 * Reacts to a frame item being chosen in EditFragment: only the item at the index is marked
 * selected and the adapter is refreshed. Index 0 clears the widget's frame bitmap; any other index
 * loads that item's frame bitmap through a background FrameBitmapTask.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.model.SelectablePosition;

class TabSelectHandler implements EditFragment.IndexListener {
    final EditFragment owner;

    TabSelectHandler(EditFragment msz) {
        owner = msz;
    }

    @Override
    public void onIndexSelected(int index) {
        for(int i = 0; i < owner.frameItems.size(); i++) {
            SelectablePosition pos = owner.frameItems.get(i);
            if(i == index) {
                owner.frameItems.get(i).setSelected(true);
            } else {
                pos.setSelected(false);
            }
        }
        owner.frameAdapter.notifyDataSetChanged();

        if(index != 0) {
            owner.new FrameBitmapTask(owner.frameItems.get(index).getPosition()).execute();
        } else {
            owner.animateWidget.setFrameBitmap(null); // reset
        }
    }
}
