package com.media.zatashima.studio.adapter;

import android.app.Activity;
import android.graphics.Typeface;

import co.uk.rushorm.core.RushSearch;

import com.media.zatashima.studio.model.TextInfo;

import java.util.Collections;
import java.util.List;

class LoadTextsRunnable implements Runnable {
    final AddTextPagerAdapter editor;
    // the texts read, handed to the list on the UI thread (the list view reads savedTexts there)
    List<TextInfo> loaded;

    LoadTextsRunnable(AddTextPagerAdapter editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        // One load at a time; the list itself is replaced on the UI thread by TextsLoadedRunnable.
        synchronized (editor.savedTexts) {

            try {
                RushSearch search = new RushSearch();
                List<TextInfo> textlist = search.find(TextInfo.class);

                for(TextInfo item : textlist) {
                    // Each stored font index is turned back into a typeface from editor.fonts.
                    item.setFont((Typeface) editor.fonts.get(item.getFontPos()), item.getFontPos());
                }

                // Reversed so the most recent saved text comes first.
                Collections.reverse(textlist);

                loaded = textlist;

                ((Activity) editor.context).runOnUiThread(new TextsLoadedRunnable(this));
            } catch (Exception e){
            }
        }
    }
}
