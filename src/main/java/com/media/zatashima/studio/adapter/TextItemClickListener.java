/*
 * Opens a saved text for editing when its row is tapped, taking it from savedTexts at the tapped
 * position and passing it to setTextInfo.
 */
package com.media.zatashima.studio.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.media.zatashima.studio.model.TextInfo;

class TextItemClickListener implements AdapterView.OnItemClickListener {
    final AddTextPagerAdapter editor;

    TextItemClickListener(AddTextPagerAdapter editor) {
        this.editor = editor;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // savedTexts holds the list LoadTextsRunnable built in reverse query order, so row 0 is
        // the last text the query returned.
        TextInfo textInfo = (TextInfo) editor.savedTexts.get(position);

        editor.setTextInfo(textInfo);
    }
}
