/*
 * Applies seek bar values to the edit fragment's animateWidget as colour adjustments and pauses
 * playback while the user drags. onStartTrackingTouch saves the widget's playing state in
 * fragment.wasPlaying and stops it. Each progress change goes to one setter chosen by
 * fragment.colorMode. onStopTrackingTouch restarts playback only when the saved flag is set.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

class AdjustmentSeekListener implements DiscreteSeekBar.OnProgressChangeListener {
    final EditFragment fragment;

    AdjustmentSeekListener(EditFragment editFragment) {
        this.fragment = editFragment;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        if (this.fragment.wasPlaying) {
            this.fragment.animateWidget.startPlayback();
        }
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean z) {
        // colorMode selects the single adjustment that receives the value. Any mode outside the
        // six cases drops the change. The boolean argument is not checked, so progress set from
        // code is applied too.
        switch (this.fragment.colorMode) {
            case 8193:
                this.fragment.animateWidget.setBrightnessValue(i);
                return;
            case 8194:
                this.fragment.animateWidget.setContrastValue(i);
                return;
            case 8195:
                this.fragment.animateWidget.setExposureValue(i);
                return;
            case 8196:
                this.fragment.animateWidget.setHueValue(i);
                return;
            case 8197:
                this.fragment.animateWidget.setSaturationValue(i);
                return;
            case 8198:
                this.fragment.animateWidget.setWhiteBalanceValue(i);
                return;
            default:
                return;
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        this.fragment.wasPlaying = this.fragment.animateWidget.isPlaying();
        this.fragment.animateWidget.stopPlayback();
    }
}
