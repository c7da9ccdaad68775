package com.media.zatashima.studio.view.seekbar.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Integer slider with a min, a max and one progress listener that also hears the start and the
 * end of a drag. Built on the framework SeekBar, which draws it and handles touch.
 */
public class DiscreteSeekBar extends SeekBar {

    private OnProgressChangeListener listener;
    // While set, progress changes are not reported (the caller is moving the bar itself).
    private boolean ignoreSeek = false;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new Bridge());
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setignoreseek(boolean ignore) {
        ignoreSeek = ignore;
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    // Passes the framework callbacks on with this bar as the source.
    private class Bridge implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (listener != null && !ignoreSeek) {
                listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (listener != null) {
                listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (listener != null) {
                listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        }
    }
}
