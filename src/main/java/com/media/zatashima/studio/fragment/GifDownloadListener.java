package com.media.zatashima.studio.fragment;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.giphy.download.GifDownloadTask;
import com.media.zatashima.studio.model.ProjectFile;

import java.io.File;

import org.pkgit.app.asb_a.R;

/**
 * Zoom-in of a Giphy or Tenor item. Like DetailAnimatorListener it swaps the thumbnail for the
 * preview, but the GIF is first downloaded (its medium-size URL, kept in the item's title) into
 * the app's giphy folder; the downloaded file then plays in the preview. isLoading stays true
 * until the file is shown or the download failed.
 */
class GifDownloadListener implements Animator.AnimatorListener, GifDownloadTask.DownloadListener {
    final MainFragment owner;
    final View targetView;

    GifDownloadListener(MainFragment owner, View targetView) {
        this.owner = owner;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (targetView != null) {
            targetView.setVisibility(View.INVISIBLE);
        }
        owner.expandedImage.setVisibility(View.VISIBLE);
        owner.bottomBar.setVisibility(View.VISIBLE);
        owner.getView().findViewById(R.id.divider).setVisibility(View.VISIBLE);
        owner.isLoading = true;
        ((StudioActivity) owner.getActivity()).setDetailToolbar();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        ProjectFile item = owner.searchAdapter == null ? null : owner.searchAdapter.getItem(owner.selectedIndex);
        if (item == null) {
            owner.isLoading = false;
            return;
        }
        GifDownloadTask task = new GifDownloadTask(owner.getActivity(), item.getMimeType(), item.getTitle(), true);
        task.setListener(this);
        task.execute();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int percentage) {
    }

    /**
     * A missing or empty file means the download failed: a message shows and the preview closes.
     * Nothing happens when the view was destroyed meanwhile.
     */
    @Override
    public void onComplete(String path) {
        if (owner.getActivity() == null || owner.gifPreview == null) return;
        if (path != null && new File(path).length() > 0) {
            owner.showGifFile(new File(path));
        } else {
            owner.isLoading = false;
            Toast.makeText(owner.getActivity(), R.string.download_failed, Toast.LENGTH_LONG).show();
            if (owner.closeAction != null) {
                new Handler(owner.getActivity().getMainLooper()).postDelayed(owner.closeAction, 200);
            }
        }
    }
}
