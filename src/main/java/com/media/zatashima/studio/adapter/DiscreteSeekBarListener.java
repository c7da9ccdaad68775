/*
 * Routes user moves on the text size, spacing, curve and shadow seek bars to the matching property
 * of the edited text, choosing the property by the seek bar's view id. Changes made in code arrive
 * with fromUser false and are ignored, so setting a bar's value programmatically writes nothing
 * back.
 */
package com.media.zatashima.studio.adapter;

import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import org.pkgit.app.asb_a.R;

class DiscreteSeekBarListener implements DiscreteSeekBar.OnProgressChangeListener {
    final AddTextPagerAdapter editor;

    DiscreteSeekBarListener(AddTextPagerAdapter editor) {
        this.editor = editor;
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        if (fromUser) {
            switch (seekBar.getId()) {
                // Each value is passed through unscaled, so each bar's own range sets the units.
                case R.id.seekbar_text_size:
                    if (editor.textInfo != null) editor.textInfo.setTextSize(value);
                    break;

                case R.id.seekbar_text_spacing:
                    if (editor.textInfo != null) editor.textInfo.setTextSpacing(value);
                    break;

                case R.id.seekbar_text_curve:
                    if (editor.textInfo != null) editor.textInfo.setTextCurve(value);
                    break;

                case R.id.seekbar_shadow_x:
                    if (editor.textInfo != null) editor.textInfo.setShadowX(value);
                    break;

                case R.id.seekbar_shadow_y:
                    if (editor.textInfo != null) editor.textInfo.setShadowY(value);
                    break;

                case R.id.seekbar_shadow_blur:
                    if (editor.textInfo != null) editor.textInfo.setShadowSize(value);
                    break;
            }

            // Runs for any user change, including one from a bar whose id matches no case, and
            // passes textInfo even when it is null.
            if (editor.pageListener != null) editor.pageListener.onTextInfoChanged(editor.textInfo);
        }
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }
}
