/*
 * Acts on the output file of a finished compression when run. A non-empty file is handed to the
 * media scanner, the time since request.startTime is reported, and a share dialog is opened on it,
 * with a toast naming its folder and file as the fallback; 550 ms later the current fragment is
 * refreshed. A missing or empty file has length 0, so it is deleted and the fragment is refreshed
 * at once. request.context must be a StudioActivity, since it is cast to one.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;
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

// Shows the result of a finished compression, or removes an empty output file
class CompressResultTask implements Runnable {
    final ShareCallback request;

    CompressResultTask(ShareCallback shareCallback) {
        request = shareCallback;
    }

    @Override
    public void run() {
        if (new File(request.path).length() > 0) {
            AppUtils.scanMediaFile(request.context, request.path);
            ((StudioApplication) (((StudioActivity) request.context).getApplication())).sendTiming("TIME_COMPRESS", "COMPRESS", System.currentTimeMillis() - request.startTime);
            try {
                Bundle bundle = new Bundle();
                ArrayList<Uri> selectedImageList1 = new ArrayList<>();
                selectedImageList1.add(Uri.parse("file://" + request.path));
                bundle.putParcelableArrayList("selected_list", selectedImageList1);
                bundle.putInt("input_type", 4361);

                GifShareFragment takeVideoFragment = new GifShareFragment();
                takeVideoFragment.setArguments(bundle);

                takeVideoFragment.show((((StudioActivity) request.context)).getSupportFragmentManager().beginTransaction(), null);
            } catch (Exception e) {
                // The toast text starts at the parent folder's name, e.g. /x/Studio/out.gif gives
                // Studio/out.gif.
                int st = request.path.indexOf((new File(request.path)).getParentFile().getName());
                String pathForToast = request.path.substring(st);
                Toast.makeText(request.context, String.format(request.context.getResources().getString(R.string.saved_in_ps), pathForToast), Toast.LENGTH_LONG).show();
            }
            (new Handler(request.context.getMainLooper())).postDelayed(new ResultRefreshRunnable(this), 550);

        } else if (new File(request.path).length() == 0) { // save error case
            (new File(request.path)).delete();
            ((StudioActivity) request.context).getCurrentFragment().refresh();
        }
    }
}
