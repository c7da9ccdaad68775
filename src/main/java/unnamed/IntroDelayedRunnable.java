/*
 * Chooses between the card path and the failure path by asking the native ad whether it has loaded
 * by the time this runs.
 */
package unnamed;

import android.animation.AnimatorSet;

import com.duapps.ad.DuNativeAd;
import com.seldazo.ad.DuTriggerADActivity;

/**
 * Runs once the box is open: a loaded ad is bound into the card; without one the box fades to its
 * empty state with the fail text and the retry button.
 */
public class IntroDelayedRunnable implements Runnable {
    final DuTriggerADActivity activity;

    public IntroDelayedRunnable(DuTriggerADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DuNativeAd ad = DuTriggerADActivity.getNativeAd(activity);
        // A null ad and an ad that has not finished loading both take the failure path.
        if (ad != null && ad.isAdLoaded()) {
            DuTriggerADActivity.callBindAd(activity, ad);
            return;
        }
        // The fade set is held by the activity and reused, which is why RetryClickListener cancels
        // it before replaying the intro.
        AnimatorSet fadeSet = DuTriggerADActivity.getFadeSet(activity);
        fadeSet.play(DuTriggerADActivity.callBuildFadeOutAnimation(activity));
        fadeSet.start();
    }
}
