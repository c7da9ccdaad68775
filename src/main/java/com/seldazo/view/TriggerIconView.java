/*
 * Shows an icon that pulses in scale when attached to a window. The constructor reads a required
 * positive pid, an autoStart flag and a start delay from XML attributes, falls back to a default
 * drawable, and installs a touch listener built with this view. Attaching records a tracking event
 * and, when autoStart is set, plays two back-to-back scale runs; detaching ends the animation if
 * it is running.
 */
package com.seldazo.view;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.ui.attrs.DrawableIds;
import app.ui.attrs.StyleableIds;

import unnamed.IconTouchListener;
import unnamed.Tracker;

public class TriggerIconView extends ImageView {
    private int pid;
    private AnimatorSet animatorSet; // 动画
    private int delay;
    private boolean autoStart;

    public TriggerIconView(Context context) {
        // Constructors chain, so every path reaches the three-argument one that parses attributes.
        this(context, null);
    }

    public TriggerIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriggerIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 解析、包装 attributes 属性
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.Trigger);
        this.pid = ta.getInteger(StyleableIds.Trigger_Pid, 0);
        // The pid defaults to 0, so leaving the attribute out makes construction, and therefore
        // inflation, throw.
        if (pid <= 0) {
            throw new IllegalArgumentException("your pid(" + pid + ") is invalid, Please check it ");
        }

        this.autoStart = ta.getBoolean(StyleableIds.Trigger_AutoStart, true);
        this.delay = ta.getInteger(StyleableIds.Trigger_Delay, 500);
        if (delay < 0) delay = 500;// 延迟为负数的时候，使用默认 500

        // The super constructor has already applied any src attribute, so the default icon is used
        // only when none was given.
        if (this.getDrawable() == null) {
            this.setImageResource(DrawableIds.trigger_icon);
        }

        // 初始化动画
        this.animatorSet = new AnimatorSet();
        this.setOnTouchListener(new IconTouchListener(this));
    }

    public static int getPid(TriggerIconView view) {
        return view.pid;
    }

    // 缩放动画
    private void startAnimation() {
        // The scale goes 1, 1.3, 1, 1.3, 1 at fractions 0, .25, .5, .75 and 1, so a 500 ms run
        // gives two pulses peaking at 125 and 375 ms.
        Keyframe k0 = Keyframe.ofFloat(0, 1f);
        Keyframe k25 = Keyframe.ofFloat(.25f, 1.3f);
        Keyframe k50 = Keyframe.ofFloat(.5f, 1f);
        Keyframe k75 = Keyframe.ofFloat(.75f, 1.3f);
        Keyframe k100 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, k0, k25, k50, k75, k100);
        // The Y keyframes mirror X so the icon scales uniformly.
        Keyframe k0y = Keyframe.ofFloat(0, 1f);
        Keyframe k25y = Keyframe.ofFloat(.25f, 1.3f);
        Keyframe k50y = Keyframe.ofFloat(.5f, 1f);
        Keyframe k75y = Keyframe.ofFloat(.75f, 1.3f);
        Keyframe k100y = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, k0y, k25y, k50y, k75y, k100y);

        ObjectAnimator trigger1 = ObjectAnimator.ofPropertyValuesHolder(this, scaleX, scaleY);// 自定义view 的动画
        ObjectAnimator trigger2 = ObjectAnimator.ofPropertyValuesHolder(this, scaleX, scaleY);
        // The first run waits for delay and the second waits 500 ms after the first ends; with
        // defaults, pulses play at 500–1000 ms and 1500–2000 ms.
        trigger1.setDuration(1 * 500).setStartDelay(delay);
        trigger2.setDuration(1 * 500).setStartDelay(500);

        // The set is kept while it is still started, so a re-attach then adds no new
        // animators; play() calls on a finished set accumulate nodes, so it is replaced.
        if (!animatorSet.isStarted()) {
            animatorSet = new AnimatorSet();
            animatorSet.play(trigger1).before(trigger2);
            animatorSet.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The event is recorded on every attach, whether or not the animation starts.
        Tracker.track(getContext(), "tis");
        if (this.autoStart) startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() jumps the animators to their final values, leaving the scale at 1 instead of
        // mid-pulse.
        if (animatorSet.isRunning()) animatorSet.end();
    }
}
