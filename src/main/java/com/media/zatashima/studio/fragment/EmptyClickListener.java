/*
 * A click listener whose onClick does nothing. OptionsClickListener passes a fresh one to the sort
 * popup on every click.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final OptionsClickListener owner;

    EmptyClickListener(OptionsClickListener optionsClickListener) {
        this.owner = optionsClickListener;
    }

    @Override
    public void onClick(View view) {
    }
}
