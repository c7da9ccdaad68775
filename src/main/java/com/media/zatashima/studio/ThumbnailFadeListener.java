/*
 * Drives the thumbnail-to-preview transition. When the animation starts it hides the tapped
 * thumbnail, shows the zoom views and starts loading the full image. When it ends it clears the
 * busy flag and hides the bottom bar.
 */
package com.media.zatashima.studio;

import android.animation.Animator;
import android.view.View;

import com.media.zatashima.studio.model.FileEntry;

class ThumbnailFadeListener implements Animator.AnimatorListener {
    final ImageSelectorActivity activity;
    final View view;
    final FileEntry item;

    ThumbnailFadeListener(ImageSelectorActivity imageSelectorActivity, View view, FileEntry item) {
        this.activity = imageSelectorActivity;
        this.view = view;
        this.item = item;
    }

    public void onAnimationCancel(Animator animator) {

    }

    public void onAnimationEnd(Animator animator) {
        this.activity.bottomBar.setVisibility(View.INVISIBLE);
        this.activity.busy = false;
        // The preview swap runs in whichever finishes last: here if loading already completed,
        // otherwise in ThumbnailLoadTask.onPostExecute, which checks busy.
        if (!this.activity.loadingPreview) {
            this.activity.zoomImage.setVisibility(View.VISIBLE);
            this.activity.zoomView.setVisibility(View.GONE);
        }
    }

    public void onAnimationRepeat(Animator animator) {

    }

    public void onAnimationStart(Animator animator) {
        this.view.setVisibility(View.INVISIBLE);
        this.activity.zoomView.setVisibility(View.VISIBLE);
        this.activity.zoomViewBg.setVisibility(View.VISIBLE);
        this.activity.zoomContainer.setVisibility(View.VISIBLE);
        // busy and loadingPreview are set before the task starts, so the task's completion sees
        // the animation as still running.
        this.activity.busy = true;
        this.activity.loadingPreview = true;
        new ThumbnailLoadTask(this).execute(new Void[0]);
    }
}
