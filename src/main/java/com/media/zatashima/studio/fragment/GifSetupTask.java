/*
 * Sets up the loaded GIF in GifLoadTask's fragment. It shows the first frame, records the image
 * size and center pivot, derives the speed control from the average frame delay and sets up the
 * frame seek bar. It then plays a scale-up entrance animation no sooner than 550 ms after loading
 * began, and ScaleInEndListener takes over when that ends. Any exception in these steps shows the
 * error toast and calls canHandleBack instead.
 */
package com.media.zatashima.studio.fragment;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.video.util.TimeFormatter;

import org.pkgit.app.asb_a.R;

class GifSetupTask implements Runnable {
    final GifLoadTask owner;

    GifSetupTask(GifLoadTask owner2) {
        this.owner = owner2;
    }

    public void run() {
        try {
            this.owner.fragment.gifDrawable.seekToFrame(0);
            this.owner.fragment.gifDrawable.setTransform(this.owner.fragment.frameListener);
            this.owner.fragment.gifPreview.setImageDrawable(this.owner.fragment.gifDrawable);
            this.owner.fragment.gifDrawable.seekToFrame(0);
            this.owner.fragment.gifPreview.setVisibility(View.VISIBLE);
            this.owner.fragment.imageWidth = this.owner.fragment.gifDrawable.getIntrinsicWidth();
            this.owner.fragment.imageHeight = this.owner.fragment.gifDrawable.getIntrinsicHeight();
            // The pivot is the image center, e.g. (240, 135) for 480x270; integer division rounds
            // odd sizes down.
            this.owner.fragment.pivot.set(this.owner.fragment.imageWidth / 2, this.owner.fragment.imageHeight / 2);
            // Both specs are 0, which is MeasureSpec.UNSPECIFIED, so the view is measured at its
            // wanted size before computeFitScale runs.
            this.owner.fragment.gifPreview.measure(0, 0);
            this.owner.fragment.fitScale = this.owner.fragment.computeFitScale(0.0f);
            // Average delay per frame: 2000 ms over 20 frames gives 100. The speed bar is then set
            // to 10 steps of 10 ms and the label reads 100ms(10.00f/s), in the same units
            // DurationSeekListener uses.
            this.owner.fragment.initialProgress = this.owner.fragment.gifDrawable.getDuration() / this.owner.fragment.gifDrawable.getNumberOfFrames();
            int i = (int) this.owner.fragment.initialProgress / 10;
            this.owner.fragment.speedSeekBar.setProgress(i);
            String duration = TimeFormatter.formatDuration((long) this.owner.fragment.gifDrawable.getDuration());
            this.owner.fragment.speedCountText.setText(this.owner.fragment.getString(R.string.detail_duration) + " " + duration + " - " + (i * 10) + "ms(" + String.format("%.2f", Float.valueOf(100.0f / ((float) i))) + "f/s)");
            this.owner.fragment.gifDrawable.stop();
            Animation animation = AnimationUtils.loadAnimation(this.owner.fragment.getActivity(), R.anim.scale_up);
            animation.setInterpolator(AppUtils.createInterpolator());
            animation.setAnimationListener(new ScaleInEndListener(this));
            this.owner.fragment.transform.reset();
            // Frame numbers on this bar are 1-based, from 1 to the frame count.
            this.owner.fragment.controlSeekBar.setMin(1);
            this.owner.fragment.controlSeekBar.setMax(this.owner.fragment.gifDrawable.getNumberOfFrames());
            this.owner.fragment.controlSeekBar.setProgress(1);
            this.owner.fragment.rebuildFrameIndexes();
            ((TextView) this.owner.fragment.scaleMenu.findViewById(R.id.text_count)).setText("100%(" + this.owner.fragment.imageWidth + "x" + this.owner.fragment.imageHeight + ")");
            // 로딩 시작 후 550ms가 지나기 전에는 등장 애니메이션을 미룸
            long currentTimeMillis = 550 - (System.currentTimeMillis() - this.owner.loadId);
            if (currentTimeMillis >= 0) {
                // Handler() binds to the calling thread's looper, so this step needs a thread with
                // a looper.
                new Handler().postDelayed(new DelayedAnimationStart(this, animation), currentTimeMillis);
            } else {
                this.owner.fragment.bottomContainer.setVisibility(View.VISIBLE);
                this.owner.fragment.bottomContainer.startAnimation(animation);
            }
            ((StudioActivity) this.owner.fragment.getActivity()).hideOverlayImage(100, true);
        } catch (Exception e) {
            Toast.makeText(this.owner.fragment.getActivity(), this.owner.fragment.getResources().getString(R.string.error_pay), Toast.LENGTH_LONG).show();
            this.owner.fragment.canHandleBack();
        }
    }
}
