/*
 * Opens ExportImageActivity for one project. The project name, turned into a file URI, is the only
 * entry in the selected_list extra, and the new activity fades in.
 */
package com.media.zatashima.studio.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.media.zatashima.studio.ExportImageActivity;
import com.media.zatashima.studio.model.ProjectFile;

import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

class ExportImageRunnable implements Runnable {
    final MainFragment fragment;
    final ProjectFile item;

    ExportImageRunnable(MainFragment fragment, ProjectFile projectFile) {
        this.fragment = fragment;
        this.item = projectFile;
    }

    public void run() {
        Bundle args = new Bundle();
        ArrayList<Uri> selectedList = new ArrayList<>();
        selectedList.add(Uri.parse("file://" + this.item.getName()));
        args.putParcelableArrayList("selected_list", selectedList);
        Intent saveImageIntent = new Intent(this.fragment.getActivity(), ExportImageActivity.class);
        saveImageIntent.putExtras(args);
        this.fragment.startActivity(saveImageIntent);
        // Fades the new activity in, and the current one gets no exit animation because the exit
        // resource is 0.
        this.fragment.getActivity().overridePendingTransition(R.anim.fade_in, 0);
    }
}
