/*
 * Switches the main fragment to the screen at the chosen spinner position, passing false to
 * setScreen; selections made while another fragment is current are ignored.
 */
package com.media.zatashima.studio;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.media.zatashima.studio.fragment.MainFragment;

class StudioActivitySpinnerListener implements MaterialSpinner.OnItemSelectedListener<String> {
    final StudioActivity activity;

    StudioActivitySpinnerListener(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
        if (activity.getCurrentFragment() instanceof MainFragment) {
            ((MainFragment) activity.getCurrentFragment()).setScreen(position, false);
        }
    }
}
