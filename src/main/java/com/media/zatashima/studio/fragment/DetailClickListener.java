/*
 * Opens the detail dialog for the project at the fragment's selectedIndex, building text for mime
 * type, readable size, resolution, frame count, duration and a display name. Resolution, frames
 * and duration are read from the fragment's gifDrawable, not from the project, so they describe
 * the drawable the fragment currently holds.
 */
package com.media.zatashima.studio.fragment;

import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;

import com.media.zatashima.studio.StudioApplication;
import com.media.zatashima.studio.model.ProjectFile;
import com.media.zatashima.studio.video.util.TimeFormatter;

import org.pkgit.app.asb_a.R;

class DetailClickListener implements View.OnClickListener {

    final MainFragment fragment;

    DetailClickListener(final MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        ((StudioApplication)fragment.getActivity().getApplication()).sendEvent("HOME", "DETAIL");

        // An index of -1 means no selection, and the click then does nothing.
        if(fragment.selectedIndex > -1) {
            final ProjectFile project = fragment.gifAdapter.getItem(fragment.selectedIndex);
            // The adapter can return null for the index, in which case no dialog is shown.
            if(project == null) return;

            final String mimeType = project.getMimeType();

            // Formatter.formatFileSize turns the byte count into localized text, for example
            // 1536000 bytes into a value of about 1.5 MB.
            final String size = Formatter.formatFileSize(fragment.getActivity(), project.getSize());
            // Width and height are joined as "WxH", for example "480x270".
            final String resolution = fragment.gifDrawable.getIntrinsicWidth() + "x" + fragment.gifDrawable.getIntrinsicHeight();
            final String frames = String.valueOf(fragment.gifDrawable.getNumberOfFrames());
            final String duration = TimeFormatter.formatDuration(fragment.gifDrawable.getDuration());
            //replace internal storage path with a more user-readable 'My device' label
            final String name = project.getName().replaceFirst(
                    Environment.getExternalStorageDirectory().getAbsolutePath(),
                    fragment.getResources().getString(R.string.allshare_nearby_my_device)).replace(mimeType, "");

            // The project's own toString() is passed as the last argument, after the cleaned-up
            // name.
            fragment.dialogController.showDetailDialog(mimeType, size, resolution, frames, duration,
                    name, project.toString());
        }
    }
}
