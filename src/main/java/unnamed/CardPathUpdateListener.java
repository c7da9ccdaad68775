/*
 * On every frame it reads the animator's current value as a distance along the measured path and
 * asks PathMeasure for the point there. It then uses that point's x and y as the card's
 * translation. The animator must produce Float values, or the cast throws.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;
import android.view.View;

import com.seldazo.ad.DuTriggerADActivity;

/** Moves the ad card to the point at the animated distance along the card path. */
public class CardPathUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DuTriggerADActivity activity;
    final PathMeasure pathMeasure;
    /**
     * Reused on every frame instead of allocating a new array; getPosTan writes x into [0] and y
     * into [1].
     */
    private final float[] pos = new float[2];

    public CardPathUpdateListener(DuTriggerADActivity activity, PathMeasure pathMeasure) {
        this.activity = activity;
        this.pathMeasure = pathMeasure;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float distance = (Float) animation.getAnimatedValue();
        // Passing null skips the tangent, and PathMeasure pins distances outside 0..getLength() to
        // the nearest end.
        pathMeasure.getPosTan(distance, pos, null);
        View card = DuTriggerADActivity.getAdCard(activity);
        card.setTranslationX(pos[0]);
        card.setTranslationY(pos[1]);
    }
}
