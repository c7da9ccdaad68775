package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.adapter.AddTextPagerAdapter;
import com.media.zatashima.studio.model.TextInfo;

/**
 * Shows each change made in the add-text panel on the live text overlay.
 */
class TextInfoListener implements AddTextPagerAdapter.TextInfoListener {
    final EditFragment fragment;

    TextInfoListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextInfoChanged(TextInfo text) {
        if (fragment.addTextOverlay != null) {
            fragment.addTextOverlay.setTextInfo(text);
        }
    }
}
