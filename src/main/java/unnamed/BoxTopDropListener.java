/*
 * Shows the lid and the base when their drop animation starts; nothing else changes, and nothing
 * happens when it ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.seldazo.ad.DuTriggerADActivity;

/** The lid and the base become visible as they start to drop. */
public class BoxTopDropListener extends AnimatorListenerAdapter {
    final DuTriggerADActivity activity;

    public BoxTopDropListener(DuTriggerADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Both views change together, so the lid never shows without its base.
        DuTriggerADActivity.getBoxTop(activity).setVisibility(View.VISIBLE);
        DuTriggerADActivity.getBoxBottom(activity).setVisibility(View.VISIBLE);
    }
}
