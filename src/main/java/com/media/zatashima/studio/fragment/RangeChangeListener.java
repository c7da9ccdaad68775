/*
 * Copies a chosen number range into EditFragment. It shows both ends as text, turns them from
 * 1-based numbers into 0-based effect indexes (3 to 7 becomes 2 to 6), then redraws the widget
 * once.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.view.listener.NumberPairListener;

class RangeChangeListener implements NumberPairListener {
    final EditFragment owner;

    RangeChangeListener(EditFragment owner2) {
        this.owner = owner2;
    }

    public void onRangeChanged(Number number, Number number2) {
        this.owner.effectStartText.setText(String.valueOf(number));
        this.owner.effectEndText.setText(String.valueOf(number2));
        this.owner.animateWidget.setStartEffectIdx(number.intValue() - 1);
        this.owner.animateWidget.setEndEffectIdx(number2.intValue() - 1);
        this.owner.animateWidget.redraw();
    }
}
