/*
 * Handles a tap on a color swatch by marking it selected, setting the edited text's color, and
 * showing or hiding the freeform color picker. Position 13, the spectrum swatch, takes its color
 * from the picker. Any other position takes its preset from ColorAdapter.getColor and stores the
 * negated position as the color position, which UpdateColorsRunnable later reads to reselect the
 * swatch. It ends by syncing the alpha seek bar and notifying the page listener.
 */
package com.media.zatashima.studio.adapter;

import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;

import com.media.zatashima.studio.utils.AppUtils;

import org.pkgit.app.asb_a.R;

class ColorItemClickListener implements AdapterView.OnItemClickListener {
    final AddTextPagerAdapter editor;

    ColorItemClickListener(AddTextPagerAdapter editor) {
        this.editor = editor;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editor.colorAdapter != null) {
            // With no text being edited, the tap is dropped before the selection changes.
            if (editor.textInfo == null) return;

            editor.colorAdapter.selectColor(position);
            editor.colorAdapter.notifyDataSetChanged();

            if (position == 13) {
                // The picker is reset to its center only when it goes from hidden to shown, so a
                // tap while it is already visible keeps the current pick.
                if (editor.textColorPicker.getVisibility() == View.GONE) {
                    editor.textColorPicker.setVisibility(View.VISIBLE);
                    // Lollipop and later get the reveal animation; older versions get a plain
                    // fade-in.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        AppUtils.revealView(editor.textColorPicker);
                    } else {
                        AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1f);
                        fadeInAnimation.setDuration(editor.context.getResources().getInteger(R.integer.short_animation_open));
                        editor.textColorPicker.startAnimation(fadeInAnimation);
                    }
                    editor.textColorPicker.resetPickerToCenter();
                }

                editor.textInfo.setTextColor(editor.textColorPicker.getCenterColor(),
                        editor.textColorPicker.getPickerPointer());

                //rainbow color
                editor.textInfo.setTextColorPos(new Point(-13, -13));

            } else {
                if (editor.textColorPicker.getVisibility() == View.VISIBLE) {
                    editor.textColorPicker.setVisibility(View.GONE);
                    AlphaAnimation fadeOutAnimation = new AlphaAnimation(1f, 0f);
                    fadeOutAnimation.setDuration(editor.context.getResources().getInteger(R.integer.short_animation_open));
                    editor.textColorPicker.startAnimation(fadeOutAnimation);
                }

                // The negated index encodes the preset: position 4 stores (-4, -4), which
                // UpdateColorsRunnable turns back into selectColor(4).
                editor.textInfo.setTextColor(editor.colorAdapter.getColor(position),
                        new Point(-position, -position));
            }

            // The seek bar takes the new color first, and the text alpha is then set from the
            // value the seek bar reports back, so these two steps must stay in this order.
            editor.alphaSeekBar.setColor(editor.textInfo.getTextColor());
            editor.textInfo.setTextAlpha(editor.alphaSeekBar.getColor());

            if (editor.pageListener != null) editor.pageListener.onTextInfoChanged(editor.textInfo);
        }
    }
}
