/*
 * Click handler that closes the share screen by delegating to the fragment's handleBack logic.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ShareImageFragment fragment;

    CloseClickListener(ShareImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.handleBack();
    }
}
