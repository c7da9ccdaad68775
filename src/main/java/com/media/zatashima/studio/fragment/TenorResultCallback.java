/*
 * Handles the outcome of a Tenor search for the main fragment. On success it fills the search
 * adapter, attaches it to the list, schedules the recycle_animation layout animation and shows the
 * list. On error it logs the message, hides the list and shows the no-internet layout. Both paths
 * post a follow-up runnable 300 ms later.
 */
package com.media.zatashima.studio.fragment;

import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import java.util.ArrayList;

import com.media.zatashima.studio.tenor.TenorApi;
import com.media.zatashima.studio.model.ProjectFile;
import com.media.zatashima.studio.utils.AppUtils;

import org.pkgit.app.asb_a.R;

class TenorResultCallback implements TenorApi.TenorCallback {
    final MainFragment fragment;

    TenorResultCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable throwable) {
        AppUtils.logMessage("TENOR", "error:" + throwable.getMessage());
        try {
            // 8 is View.GONE and 0 is View.VISIBLE. A NullPointerException, such as one from views
            // that were never set, is swallowed.
            fragment.recyclerView.setVisibility(8);
            fragment.noInternetLayout.setVisibility(0);
            fragment.recyclerView.postDelayed(new ReplayGifStart(this), 300);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onSuccess(ArrayList<ProjectFile> results) {
        try {
            AppUtils.logMessage("TENOR", "size:" + results.size());
            // Items are set before the adapter is attached, so the animation runs on a layout that
            // already holds the results. Any exception, including one from a null results list, is
            // swallowed.
            fragment.searchAdapter.setItems(results);
            fragment.recyclerView.setAdapter(fragment.searchAdapter);
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(fragment.getActivity(), R.anim.recycle_animation);
            fragment.recyclerView.setLayoutAnimation(controller);
            fragment.recyclerView.scheduleLayoutAnimation();
            fragment.recyclerView.setVisibility(0);
            fragment.recyclerView.postDelayed(new PendingGifStart(this), 300);
        } catch (Exception e) {
        }
    }
}
