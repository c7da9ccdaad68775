/*
 * Reacts to an ffmpeg save run for a TranscodeHandler. A failure shows a toast, and frame lines in
 * the output become a percentage of host.flags for Control.update. Success scans the output file
 * into the media store and opens a share dialog for it, and onFinish calls ExportController.finish
 * at the end of the run.
 */
package com.media.zatashima.studio.controller;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.fragment.ShareVideoFragment;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.utils.Control;

import java.io.File;
import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

class VideoSaveListener extends ExecuteBinaryResponseHandler {
    final TranscodeHandler host;

    VideoSaveListener(TranscodeHandler t) {
        host = t;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(String s) {
        Toast.makeText(host.context,
                host.context.getString(R.string.failure_save_as_video), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onProgress(String message) {
        AppUtils.logMessage("TAG2", message);
        try
        {
            // host.flags serves as the expected frame count, and the check keeps it from being 0.
            // A line "frame=  120 fps=..." gives 120, which against 240 reports "50"; lines of any
            // other shape throw and are ignored.
            if (host.flags> 0) {
                if (message.startsWith("frame=")) {
                    int currentItem = Integer.valueOf(message.substring(6, message.indexOf("fps=") - 1).trim());
                    Control.update(String.valueOf(((currentItem * 100 / host.flags))));
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onSuccess(String s) {
        AppUtils.scanMediaFile(host.context, host.outputPath);

        try {
            Bundle content = new Bundle();
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(Uri.parse("file://" + host.outputPath));
            content.putParcelableArrayList("selected_list", uris);
            content.putInt("input_type", 4361);

            ShareVideoFragment dialog = new ShareVideoFragment();
            dialog.setArguments(content);
            dialog.show(StudioActivity.getInstance().getSupportFragmentManager().beginTransaction(), null);
        } catch (Exception ex) {
            // If the dialog cannot be shown, the toast gives the path from the parent folder's
            // name onward, so /storage/emulated/0/Movies/out.mp4 shows Movies/out.mp4.
            int index = host.outputPath.indexOf(new File(host.outputPath).
                    getParentFile().getName());
            String path = host.outputPath.substring(index);
            Toast.makeText(host.context,
                    String.format(host.context.getResources().
                            getString(R.string.saved_in_ps), path), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFinish() {
        ExportController.finish();
    }
}
