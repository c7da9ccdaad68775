package com.media.zatashima.studio;

import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Spinner selections are intentionally ignored here.
 */
class StudioActivitySpinnerListener implements MaterialSpinner.OnItemSelectedListener<String> {
    final StudioActivity activity;

    StudioActivitySpinnerListener(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
    }
}
