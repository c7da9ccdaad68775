/*
 * UI-thread step that ends an ExportCallback job. When task.path has content, it is passed to
 * AppUtils.scanMediaFile, the time since task.startTime is sent as TIME_QEDIT, and the file is
 * opened in a GifShareFragment, with a toast naming its folder if that throws. After 550 ms,
 * ProgressHideRunnable notifies the fragment. An empty or missing file is deleted and the fragment
 * is notified at once.
 */
package com.media.zatashima.studio.utils;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.StudioApplication;
import com.media.zatashima.studio.fragment.GifShareFragment;

import java.io.File;
import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

class ShowResultRunnable implements Runnable {
    final ExportCallback task;

    ShowResultRunnable(final ExportCallback task){
        this.task=task;
    }

    @Override
    public void run() {
        if (new File(task.path).length() > 0) {
            AppUtils.scanMediaFile(task.context, task.path);

            final StudioApplication app = (StudioApplication)((StudioActivity)task.context).getApplication();
            app.sendTiming("TIME_QEDIT", "QEDIT", System.currentTimeMillis() - task.startTime);
            try {
                Bundle args = new Bundle();
                ArrayList<Uri> uris = new ArrayList<>();

                uris.add(Uri.parse("file://" + task.path));
                args.putParcelableArrayList("selected_list", uris);
                args.putInt("input_type", 4361);
                // fromEditor selects MODE 0 and any other export selects MODE 4;
                // ShowEditedResultRunnable makes the same choice from reversed.
                args.putInt("MODE", task.fromEditor ? 0 : 4);
                GifShareFragment frag = new GifShareFragment();
                frag.setArguments(args);
                frag.show(((StudioActivity)task.context).getSupportFragmentManager().beginTransaction(), null);
            } catch (Exception e) {
                // The toast text starts at the first occurrence of the parent folder's name, e.g.
                // /x/Pics/a.gif shows Pics/a.gif.
                int ix = task.path.indexOf(new File(task.path).getParentFile().getName());
                String show = task.path.substring(ix);
                Toast.makeText(task.context, String.format(task.context.getResources().getString(R.string.saved_in_ps), show), Toast.LENGTH_LONG).show();
            }
            final Handler handler = new Handler(task.context.getMainLooper());
            // The notice runs whether the share dialog opened or the toast was shown.
            handler.postDelayed(new ProgressHideRunnable(ShowResultRunnable.this),550L);
        } else if (new File(task.path).length() == 0) {
            new File(task.path).delete();
            ((StudioActivity)task.context).getCurrentFragment().onQuickEditFinished();
        }
    }

}
