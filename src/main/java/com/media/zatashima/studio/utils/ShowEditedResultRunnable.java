/*
 * Runs on the UI thread after an edit finishes. If the file at path has content, it is passed to
 * AppUtils.scanMediaFile and opened in a GifShareFragment, with a toast naming its folder and file
 * if that throws. One second later the fragment is told the edit is done. An empty file is deleted
 * and the fragment is told at once.
 */
package com.media.zatashima.studio.utils;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.fragment.GifShareFragment;

import java.io.File;
import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

class ShowEditedResultRunnable implements Runnable{
    final EditCompleteCallback owner;
    final StringBuilder path;

    ShowEditedResultRunnable(final EditCompleteCallback owner, final StringBuilder path){
        this.owner = owner;
        this.path=path;
    }

    @Override
    public void run() {
        String shit = path.toString();
        // File.length() is 0 for a missing file as well, so a path that was never written takes
        // the delete branch.
        if (new File(shit).length() > 0) {
            AppUtils.scanMediaFile(owner.context, shit);
            try {
                Bundle args = new Bundle();
                ArrayList<Uri> uris = new ArrayList<>();

                uris.add(Uri.parse("file://" + shit));
                args.putParcelableArrayList("selected_list", uris);
                args.putInt("input_type", 4361);
                args.putInt("MODE", owner.reversed ? 0 : 4);
                GifShareFragment frag = new GifShareFragment();
                frag.setArguments(args);
                frag.show(((StudioActivity) owner.context).getSupportFragmentManager().beginTransaction(), null);
            } catch (Exception e) {
                // The toast text starts at the parent folder's name, e.g. /sdcard/Studio/a.gif
                // shows Studio/a.gif; indexOf takes the first match.
                int ix = shit.indexOf(new File(shit).getParentFile().getName());
                String show = shit.substring(ix);
                Toast.makeText(owner.context, String.format(owner.context.getResources().getString(R.string.saved_in_ps), show), Toast.LENGTH_LONG).show();
            }
            final Handler handler = new Handler(owner.context.getMainLooper());
            // The fragment is notified after 1000 ms whether the share dialog opened or the toast
            // was shown.
            handler.postDelayed(new ProgressHideAfterEdit(ShowEditedResultRunnable.this),1000L);
        } else if (new File(shit).length() == 0) {
            new File(shit).delete();
            ((StudioActivity) owner.context).getCurrentFragment().onEditFinished();
        }
    }
}
