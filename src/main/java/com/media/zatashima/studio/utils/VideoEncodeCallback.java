/*
 * Handles the ffmpeg run started by VideoEncodeTask. Progress output moves the bar through its
 * upper half. Success scans the new video and opens a share dialog, falling back to a toast with
 * the folder-relative path, and failure shows a toast. onFinish clears temp files, schedules a
 * fragment refresh 850 ms later, reports the time since task.startTime and closes the progress
 * display; task.context must be a StudioActivity.
 */
package com.media.zatashima.studio.utils;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.StudioApplication;
import com.media.zatashima.studio.fragment.ShareVideoFragment;

import java.io.File;
import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

class VideoEncodeCallback extends ExecuteBinaryResponseHandler {
    final VideoEncodeTask task;

    VideoEncodeCallback(VideoEncodeTask encoderTask) {
        task = encoderTask;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(task.context, task.context.getString(R.string.failure_save_as_video), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onProgress(String message) {
        AppUtils.logMessage("TAG2", message);
        try {
            if (message.startsWith("frame=")) {
                // A line such as frame=  12 fps=30 yields 12 (the text after frame= up to the
                // space before fps=, trimmed); with frameCount 24 this shows 50 + 12*50/24 = 75.
                // Lines that fail to parse are ignored.
                Control.update(String.valueOf(50 + (Integer.valueOf(message.substring(6, message.indexOf("fps=") - 1).trim()) * 50 / task.frameCount)));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(String message) {
        AppUtils.scanMediaFile(task.context, task.outputPath);
        try {
            Bundle args = new Bundle();
            ArrayList<Uri> uriList = new ArrayList<>();
            uriList.add(Uri.parse("file://" + task.outputPath));
            args.putParcelableArrayList("selected_list", uriList);
            args.putInt("input_type", 4361);
            ShareVideoFragment fragment = new ShareVideoFragment();

            fragment.setArguments(args);

            fragment.show((((StudioActivity) task.context)).getSupportFragmentManager().beginTransaction(), null);
        } catch (Exception e) {
            // The toast text starts at the parent folder's name, e.g. /x/Movies/out.mp4 gives
            // Movies/out.mp4.
            int st = task.outputPath.indexOf((new File(task.outputPath)).getParentFile().getName());
            String pathForToast = task.outputPath.substring(st);
            Toast.makeText(task.context, String.format(task.context.getResources().getString(R.string.saved_in_ps), pathForToast), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFinish() {
        AppUtils.clearTempFiles();
        (new Handler(task.context.getMainLooper())).postDelayed(new VideoResultRefreshRunnable(this), 850);

        ((StudioApplication) (((StudioActivity) task.context).getApplication())).sendTiming("TIME_EDIT", "EDIT_TO_VIDEO", System.currentTimeMillis() - task.startTime);
        AppUtils.logMessage("TAG2", "finish2: " + (System.currentTimeMillis() - task.startTime));
        Control.finish();
    }
}
