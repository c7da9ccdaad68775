/*
 * Returns the screen to its starting state and replays the intro when the retry button is clicked.
 */
package unnamed;

import android.view.View;

import com.seldazo.ad.DuTriggerADActivity;

/** Retry: stops what runs, puts every view back and plays the intro (and the ad request) again. */
public class RetryClickListener implements View.OnClickListener {
    final DuTriggerADActivity activity;

    public RetryClickListener(DuTriggerADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DuTriggerADActivity.callCancelAnimations(activity);
        // The order matters: animators are cancelled first so that their end callbacks, which
        // change visibility, run before resetViews and cannot undo it.
        DuTriggerADActivity.getFadeSet(activity).cancel();
        DuTriggerADActivity.callResetViews(activity);
        DuTriggerADActivity.callPlayIntro(activity);
    }
}
