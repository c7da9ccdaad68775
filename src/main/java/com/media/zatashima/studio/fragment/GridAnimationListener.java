/*
 * When an animation ends, rebuilds the owner's project grid. It hides the list, sorts the files
 * and builds a new list with a starred header entry before each run of files that share a date
 * string. It then gives that list to gifAdapter and shows the grid with a layout animation and a
 * fade-in. A PostAnimationTask runs 300 ms later, and any exception during the rebuild is caught
 * and ignored.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.media.zatashima.studio.model.ProjectFile;
import com.media.zatashima.studio.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.pkgit.app.asb_a.R;

class GridAnimationListener implements Animation.AnimationListener {
    final MainFragment owner;
    /**
     * A raw list whose elements are cast to ProjectFile; it is sorted in place, so the caller's
     * list is reordered too.
     */
    final ArrayList items;

    GridAnimationListener(MainFragment owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            owner.recyclerView.setVisibility(View.INVISIBLE);
            owner.giphyLayout.setVisibility(View.GONE);

            ArrayList modItems = new ArrayList<>();

            // Insert a header item before each group of files sharing the same date
            if(items.size() > 0) {
                // A new header is added whenever a file's date string differs from the current
                // header's, so only files next to each other after sorting share a header.
                Collections.sort(items);
                String lastDate = ((ProjectFile)items.get(0)).getDateString();
                // The first header takes the first file's creation time, so it matches lastDate
                // and that file gets no second header; setOrder stores the header's index in
                // modItems.
                ProjectFile header = new ProjectFile("");
                header.setCreatedAt((((ProjectFile)items.get(0)).getCreatedAt()));
                header.setStarred(true);
                modItems.add(header);
                header.setOrder(modItems.size()-1);

                for (Object o : items) {
                    ProjectFile item = (ProjectFile) o;
                    if (!item.getDateString().equalsIgnoreCase(lastDate)) {
                        header = new ProjectFile("");
                        header.setStarred(true);
                        header.setCreatedAt(item.getCreatedAt());
                        modItems.add(header);
                        header.setOrder(modItems.size() - 1);
                        lastDate = header.getDateString();
                    }
                    modItems.add(item);
                    // Each file adds one to the open count of the header above it: dates A, A, B
                    // add two to the first header and one to the second.
                    header.incrementOpenCount();
                }
            }

            // The empty-state layout is shown only when there are no files; in that case modItems
            // stays empty and the adapter gets an empty list.
            owner.noItemLayout.setVisibility(items.size() <= 0? View.VISIBLE:View.GONE);

            owner.gifAdapter.setItems(modItems);
            owner.recyclerView.setAdapter(owner.gifAdapter);

            LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(owner.getActivity(), R.anim.recycle_animation);
            owner.recyclerView.setLayoutAnimation(controller);
            owner.recyclerView.scheduleLayoutAnimation();

            AppUtils.logMessage("TAG", "create grid");

            AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setDuration(owner.getResources()
                    .getInteger(R.integer.fade_duration));
            owner.recyclerView.startAnimation(fadeInAnimation);
            owner.recyclerView.setVisibility(View.VISIBLE);
            // Pull-to-refresh is turned off once the grid is shown.
            owner.swipeRefresh.setEnabled(false);

            // The task reads this listener's owner and items, so it sees the same list, already
            // sorted.
            owner.recyclerView.postDelayed(new PostAnimationTask(this), 300);
        } catch (Exception ignore) {}
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
