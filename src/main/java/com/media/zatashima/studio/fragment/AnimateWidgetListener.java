/*
 * Receives the animate widget's first-frame callback and passes the work to the UI thread by
 * posting a ScaleUpRunnable through the activity.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.view.GLAnimateWidget;

class AnimateWidgetListener implements GLAnimateWidget.OnFirstFrameDrawListener {
    final EditFragment fragment;

    AnimateWidgetListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFirstFrameDrawn() {
        this.fragment.getActivity().runOnUiThread(new ScaleUpRunnable(this));
    }
}
