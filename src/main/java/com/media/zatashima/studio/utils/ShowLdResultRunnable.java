/*
 * UI-thread step that ends a SaveCallback job. When task.path has content, it is passed to
 * AppUtils.scanMediaFile, the time since task.startTime is sent as TIME_QEDIT, and the file is
 * offered in a ShareVideoFragment, with a toast naming its folder if that throws. After 500 ms,
 * ProgressHideRunnableLd notifies the fragment. An empty or missing file is deleted and the
 * fragment is notified at once.
 */
package com.media.zatashima.studio.utils;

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

class ShowLdResultRunnable implements Runnable {
    final SaveCallback task;

    ShowLdResultRunnable(final SaveCallback task){
        this.task=task;
    }

    @Override
    public void run() {
        // File.length() also returns 0 for a missing file, so that case is handled by the delete
        // branch.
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
                ShareVideoFragment frag = new ShareVideoFragment();
                frag.setArguments(args);
                frag.show(((StudioActivity)task.context).getSupportFragmentManager().beginTransaction(), null);
            } catch (Exception e) {
                // The toast text starts at the parent folder's name, e.g. /x/Movies/a.mp4 shows
                // Movies/a.mp4.
                int ix = task.path.indexOf(new File(task.path).getParentFile().getName());
                String show = task.path.substring(ix);
                Toast.makeText(task.context, String.format(task.context.getResources().getString(R.string.saved_in_ps), show), Toast.LENGTH_LONG).show();
            }
            final Handler handler = new Handler(task.context.getMainLooper());
            handler.postDelayed(new ProgressHideRunnableLd(ShowLdResultRunnable.this),500L);
        } else if (new File(task.path).length() == 0) {
            new File(task.path).delete();
            ((StudioActivity)task.context).getCurrentFragment().onQuickEditFinished();
        }
    }

}
