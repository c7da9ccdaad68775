/*
 * A click on any view this is attached to runs the share fragment's handleBack.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ShareVideoFragment fragment;

    RefreshClickListener(ShareVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.handleBack();
    }
}
