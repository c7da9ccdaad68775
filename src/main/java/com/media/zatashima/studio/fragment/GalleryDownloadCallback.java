package com.media.zatashima.studio.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.model.ProjectFile;
import com.media.zatashima.studio.giphy.download.GifDownloadTask;
import com.media.zatashima.studio.utils.AppUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;

import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

/**
 * Handles a GIF download, then either shares the file or saves it and confirms.
 */
class GalleryDownloadCallback implements GifDownloadTask.DownloadListener {
    final View anchorView;
    final Dialog dialog;
    final ProjectFile item;
    final NumberProgressBar progressBar;
    final boolean shareOnFinish;
    final MainFragment fragment;

    GalleryDownloadCallback(MainFragment fragment, NumberProgressBar numberProgressBar, Dialog dialog, ProjectFile projectFile, boolean shareOnFinish, View view) {
        this.fragment = fragment;
        this.progressBar = numberProgressBar;
        this.dialog = dialog;
        this.item = projectFile;
        this.shareOnFinish = shareOnFinish;
        this.anchorView = view;
    }

    public void onStart() {
    }

    public void onProgress(int progress) {
        if (this.progressBar != null) {
            this.progressBar.setProgress(progress);
        }
    }

    /**
     * A null tag means the download failed; otherwise tag is the saved file path.
     */
    public void onComplete(String tag) {
        if (tag == null) {
            Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.download_failed), Toast.LENGTH_LONG).show();
            if (this.dialog != null) {
                this.dialog.dismiss();
                return;
            }
            return;
        }
        try {
            if (this.progressBar != null) {
                this.progressBar.setProgress(100);
            }
            // Scanning makes the new file visible to gallery apps.
            AppUtils.scanMediaFile(this.fragment.getActivity(), tag);
            // Later edit and export actions use this path as the item's name.
            this.item.setName(tag);
            if (this.shareOnFinish) {
                Bundle args = new Bundle();
                ArrayList<Uri> selectedList = new ArrayList<>();
                selectedList.add(Uri.parse("file://" + tag));
                args.putParcelableArrayList("selected_list", selectedList);
                args.putInt("input_type", 4361);
                // Mode 0 is passed to the share fragment.
                args.putInt("MODE", 0);
                GifShareFragment shareFragment = new GifShareFragment();
                shareFragment.setArguments(args);
                // Dialog is closed only after the share sheet has been queued.
                shareFragment.show(((StudioActivity) this.fragment.getActivity()).getSupportFragmentManager().beginTransaction(), null);
                if (this.dialog != null) {
                    this.dialog.dismiss();
                    return;
                }
                return;
            }
            // Clicking the anchor first runs its normal action, and the toast is posted to follow
            // it.
            this.anchorView.performClick();
            this.anchorView.post(new SavedToastRunnable(this, tag));
        } catch (Exception e) {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        }
    }
}
