/*
 * Handles the main screen's exit animation when a project is opened for editing. At the start it
 * clears the work directory, stops the GIF preview and puts the GIF's first frame on the activity
 * overlay. At the end it hides the bottom bar and opens an edit fragment with the project file as
 * the only selected URI.
 */
package com.media.zatashima.studio.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.model.ProjectFile;
import com.media.zatashima.studio.utils.FileHandler;

import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

class EditAnimationListener implements Animation.AnimationListener {
    final MainFragment fragment;
    final ProjectFile item;
    final View view;

    EditAnimationListener(MainFragment fragment, ProjectFile projectFile, View view) {
        this.fragment = fragment;
        this.item = projectFile;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        FileHandler.clearWorkDirectory();
        this.fragment.gifDrawable.stop();
        Bitmap bitmap = this.fragment.gifDrawable.seekToFrameAndGet(0);
        ((StudioActivity) this.fragment.getActivity()).setOverlayBitmap(bitmap);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Any failure here silently skips the screen switch.
        try {
            this.fragment.bottomBar.setVisibility(View.GONE);
            Bundle args = new Bundle();
            ArrayList<Uri> selectedList = new ArrayList<>();
            selectedList.add(Uri.parse("file://" + this.item.getName()));
            args.putParcelableArrayList("selected_list", selectedList);
            args.putInt("input_type", 4361);
            ((StudioActivity) this.fragment.getActivity()).showFragment(this.view.getId() == R.id.bottom_edit ? 2 : 3, args);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
