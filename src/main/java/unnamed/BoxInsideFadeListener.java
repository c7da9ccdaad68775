/*
 * Runs on the fade played when no ad loaded: at its start the fail text, the retry button and the
 * empty inside are all shown at once. The full inside is hidden only at its end, so both insides
 * overlap while the fade plays.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.seldazo.ad.DuTriggerADActivity;

/**
 * No ad came: as the full inside fades, the fail text and retry button appear; at the end the
 * empty inside replaces it.
 */
public class BoxInsideFadeListener extends AnimatorListenerAdapter {
    final DuTriggerADActivity activity;

    public BoxInsideFadeListener(DuTriggerADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        DuTriggerADActivity.getFailText(activity).setVisibility(View.VISIBLE);
        DuTriggerADActivity.getRetryButton(activity).setVisibility(View.VISIBLE);
        DuTriggerADActivity.getBoxInsideEmpty(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This waits for the end so the fading view stays on screen for the whole fade; a
        // cancelled fade still reaches onAnimationEnd through the framework.
        DuTriggerADActivity.getBoxInside(activity).setVisibility(View.INVISIBLE);
    }
}
