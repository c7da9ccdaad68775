/*
 * Works out how many more media items the fragment can take, then either warns that the
 * AppUtils.maxFrames cap is reached or opens the picker or capture screen chosen by action. It
 * reaches the fragment through the BoomButtonListener it was built with, and does nothing once
 * that fragment has no activity.
 */
package com.media.zatashima.studio.fragment;

import android.widget.Toast;

import com.media.zatashima.studio.utils.AppUtils;

import org.pkgit.app.asb_a.R;

class AddImageRunnable implements Runnable{

    final BoomButtonListener owner;
    final int action;

    AddImageRunnable(BoomButtonListener holder, int action){
        owner = holder;
        this.action = action;
    }

    @Override
    public void run() {
        if (owner.fragment.getActivity() == null){
            return;
        }
        // Free slots under the cap: with maxFrames 100 and 98 items this gives 2, and a list
        // already at or past the cap gives zero or less.
        int remaining = AppUtils.maxFrames - owner.fragment.mediaItems.size();
        if (remaining <= 0) {//already reached maximum
            String message = owner.fragment.getResources().getString(R.string.unable_to_add_maximum_number_of_items_n_reached, AppUtils.maxFrames);
            Toast.makeText(owner.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
        } else {
            // Actions outside 0 to 3 match no case and open nothing.
            switch (action) {
                case 0:
                    // Action 0 passes a fixed 1 as the third argument.
                    AppUtils.openImageSelectorWithCode(owner.fragment.getActivity(), owner.fragment, 1, 2, true, false, false,1);
                    break;
                case 1:
                    // Action 1 passes the remaining count as the third argument, unlike action 0.
                    AppUtils.openImageSelectorWithCode(owner.fragment.getActivity(), owner.fragment, remaining, 1, true, true, false,0);
                    break;
                case 2:
                    AppUtils.openVideoSelector(owner.fragment.getActivity(), owner.fragment);
                    break;
                case 3:
                    AppUtils.startVideoCapture(owner.fragment.getActivity(), owner.fragment);
                    break;
            }
        }
    }
}
