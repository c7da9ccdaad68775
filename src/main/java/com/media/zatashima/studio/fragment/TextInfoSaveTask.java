/*
 * Stores a TextInfo while keeping the saved set bounded. It deletes one stored entry when the
 * store is full, then saves the new entry with a TextInfoSaveCallback.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.model.TextInfo;

import java.util.List;

class TextInfoSaveTask implements Runnable {
    final EditFragment fragment;
    final TextInfo info;

    TextInfoSaveTask(EditFragment editFragment, TextInfo textInfo) {
        this.fragment = editFragment;
        this.info = textInfo;
    }

    @Override
    public void run() {
        try {
            List list = new co.uk.rushorm.core.RushSearch().find(TextInfo.class);
            // Drop the oldest stored entry once 25 are kept
            if (list != null && list.size() >= 25) {
                ((TextInfo) list.get(0)).delete();
            }
            this.info.save(new TextInfoSaveCallback(this));
        } catch (Exception e) {
        }
    }
}
