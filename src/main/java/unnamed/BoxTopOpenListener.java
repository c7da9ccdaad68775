/*
 * Runs on the lid-opening animation and turns several views visible in one step when it starts,
 * including every view in the activity's star and halo collections. It never hides anything;
 * hiding is done by the card listener and by the retry reset.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.seldazo.ad.DuTriggerADActivity;

/** The lid opens: the box's inside, the sunshine, the stars and the halos show. */
public class BoxTopOpenListener extends AnimatorListenerAdapter {
    final DuTriggerADActivity activity;

    public BoxTopOpenListener(DuTriggerADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        DuTriggerADActivity.getBoxInside(activity).setVisibility(View.VISIBLE);
        DuTriggerADActivity.getSunshine(activity).setVisibility(View.VISIBLE);
        // Every star gets the same visibility; an empty collection shows none.
        for (View star : DuTriggerADActivity.getStars(activity)) {
            star.setVisibility(View.VISIBLE);
        }
        for (View halo : DuTriggerADActivity.getHalos(activity)) {
            halo.setVisibility(View.VISIBLE);
        }
    }
}
