/*
 * Animator listener that copies each animated Integer value into the view's layout height and
 * requests a layout, so the animator must produce ints, as from ofInt.
 */
package com.media.zatashima.studio.utils;

import android.animation.ValueAnimator;
import android.view.View;

final class ViewHeightAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final View view;

    ViewHeightAnimListener(View disable) {
        view = disable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        view.getLayoutParams().height = value;
        view.requestLayout();
    }
}
