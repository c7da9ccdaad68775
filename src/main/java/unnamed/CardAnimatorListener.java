/*
 * Runs on the card's fly-out animation: the card becomes visible as soon as it starts. The box
 * views are changed only after it ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.seldazo.ad.DuTriggerADActivity;

/** The ad card shows as it flies out of the box; the box itself is hidden behind it. */
public class CardAnimatorListener extends AnimatorListenerAdapter {
    final DuTriggerADActivity activity;

    public CardAnimatorListener(DuTriggerADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        DuTriggerADActivity.getAdCard(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Hiding waits for the end so the box stays visible while the card is still moving out of
        // it. A cancel also ends up here, because the framework calls onAnimationEnd after
        // onAnimationCancel.
        DuTriggerADActivity.getBoxTop(activity).setVisibility(View.INVISIBLE);
        DuTriggerADActivity.getBoxBottom(activity).setVisibility(View.INVISIBLE);
        DuTriggerADActivity.getBoxInside(activity).setVisibility(View.INVISIBLE);
    }
}
