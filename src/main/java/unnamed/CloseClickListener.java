/*
 * Finishes the activity it was given whichever view it is attached to; the clicked view is not
 * used.
 */
package unnamed;

import android.view.View;

import com.seldazo.ad.DuTriggerADActivity;

/** The card's close button ends the gift box screen. */
public class CloseClickListener implements View.OnClickListener {
    final DuTriggerADActivity activity;

    public CloseClickListener(DuTriggerADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
