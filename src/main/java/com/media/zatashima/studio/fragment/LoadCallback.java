/*
 * Receives GiphyRepository search outcomes for MainFragment. Results go into the search adapter
 * and animate into the list, and errors swap the list for the no-internet layout. In both cases a
 * posted runnable hides the loading dialog 300 ms later.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

import com.media.zatashima.studio.giphy.GiphyRepository;
import com.media.zatashima.studio.model.ProjectFile;

import org.pkgit.app.asb_a.R;

class LoadCallback implements GiphyRepository.ResultListener {
    final MainFragment owner;

    LoadCallback(MainFragment owner2) {
        this.owner = owner2;
    }

    public void onError(Throwable th) {
        // A NullPointerException from any fragment field here is swallowed, and the remaining
        // steps are skipped silently.
        try {
            this.owner.recyclerView.setVisibility(View.GONE);
            this.owner.noInternetLayout.setVisibility(View.VISIBLE);
            this.owner.recyclerView.postDelayed(new PostErrorGifStart(this), 300);
        } catch (NullPointerException e) {
        }
    }

    public void onResults(ArrayList<ProjectFile> arrayList) {
        // Every exception is swallowed; if one is thrown before postDelayed, this path does not
        // hide the loading dialog.
        try {
            this.owner.searchAdapter.setItems(arrayList);
            this.owner.recyclerView.setAdapter(this.owner.searchAdapter);
            this.owner.recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this.owner.getActivity(), R.anim.recycle_animation));
            this.owner.recyclerView.scheduleLayoutAnimation();
            this.owner.recyclerView.setVisibility(View.VISIBLE);
            this.owner.recyclerView.postDelayed(new PostLoadGifStart(this), 300);
        } catch (Exception e) {
        }
    }
}
