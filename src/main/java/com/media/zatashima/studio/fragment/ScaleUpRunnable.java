/*
 * Run with an AnimateWidgetListener as host, it hides the activity's overlay image, syncs the play
 * state with the widget, clears firstFrameListener and refreshes the toolbar. It then plays a
 * scale-up animation on the main buttons, whose end dismisses the progress dialog through
 * ScaleAnimationListener.
 */
package com.media.zatashima.studio.fragment;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.utils.AppUtils;

import org.pkgit.app.asb_a.R;

class ScaleUpRunnable implements Runnable {

    final AnimateWidgetListener host;

    ScaleUpRunnable(AnimateWidgetListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        ((StudioActivity) host.fragment.getActivity()).hideOverlayImage(0, false);
        host.fragment.updatePlayState(host.fragment.animateWidget.isPlaying(), true);
        host.fragment.firstFrameListener = null;
        host.fragment.refreshToolbar();
        // Without main buttons no animation plays, so ScaleAnimationListener never runs and the
        // dialog is not dismissed from here.
        if (host.fragment.mainButtons != null) {
            Animation scaleUp = AnimationUtils.loadAnimation(host.fragment.getActivity(), R.anim.scale_up);
            scaleUp.setInterpolator(AppUtils.createInterpolator());
            scaleUp.setAnimationListener(new ScaleAnimationListener(this));
            host.fragment.mainButtons.startAnimation(scaleUp);
        }
    }
}
