/*
 * Starts the native ad request at the same moment the intro animation starts. The result is read
 * later by IntroDelayedRunnable through isAdLoaded.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.seldazo.ad.DuTriggerADActivity;

/**
 * The box intro starts: the ad is requested now, so it can arrive while the box drops and opens.
 */
public class IntroAnimatorListener extends AnimatorListenerAdapter {
    final DuTriggerADActivity activity;

    public IntroAnimatorListener(DuTriggerADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Retry replays the intro, so load() is called again on every retry.
        DuTriggerADActivity.getNativeAd(activity).load();
    }
}
