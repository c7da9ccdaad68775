/*
 * Wraps a click listener so the popup is dismissed first and the wrapped listener then gets the
 * same view; both must be non-null.
 */
package com.media.zatashima.studio.utils;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissClickListener implements View.OnClickListener {

    final PopupWindow popup;
    final View.OnClickListener listener;

    PopupDismissClickListener(PopupWindow window, View.OnClickListener onClickListener) {
        popup = window;
        listener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        listener.onClick(v);
    }
}
