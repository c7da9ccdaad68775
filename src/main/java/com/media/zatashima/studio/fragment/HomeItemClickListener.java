/*
 * Handles taps on the home screen items by opening fragment index 1 with a current_screen extra
 * that selects its source. The giphy item passes 1, the tenor item passes 2 and the all-GIF item
 * passes 3, and each first logs a HOME analytics event. The all-GIF path needs storage permission
 * and only asks for it when permission is missing. Ids outside these three do nothing.
 */
package com.media.zatashima.studio.fragment;

import android.os.Bundle;
import android.view.View;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.StudioApplication;
import com.media.zatashima.studio.view.GifItemListener;

import org.pkgit.app.asb_a.R;

class HomeItemClickListener implements GifItemListener {
    /**
     * Holds the last Bundle built. Each handled tap replaces it with a new one before use, so no
     * earlier value leaks into a later switch.
     */
    Bundle extras = null;
    final HomeFragment owner;

    @Override
    public void onItemLongClick(View view, int i) {
    }

    HomeItemClickListener(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void onItemClick(View view, int i) {
        int id = view.getId();
        // Only the all-GIF path is gated on hasStoragePermission. After switching, it also sets
        // the title to the spinner_other string.
        if (id != R.id.home_all_gif) {
            switch (id) {
                case R.id.home_giphy:
                    ((StudioApplication) this.owner.getActivity().getApplication()).sendEvent("HOME", "GIPHY");
                    this.extras = new Bundle();
                    this.extras.putInt("current_screen", 1);
                    break;
                case R.id.home_tenor:
                    ((StudioApplication) this.owner.getActivity().getApplication()).sendEvent("HOME", "TENOR");
                    this.extras = new Bundle();
                    this.extras.putInt("current_screen", 2);
                    break;
                default:
                    return;
            }
            ((StudioActivity) this.owner.getActivity()).showFragment(1, this.extras);
        } else if (((StudioActivity) this.owner.getActivity()).hasStoragePermission()) {
            ((StudioApplication) this.owner.getActivity().getApplication()).sendEvent("HOME", "ALL_GIF");
            this.extras = new Bundle();
            this.extras.putInt("current_screen", 3);
            ((StudioActivity) this.owner.getActivity()).showFragment(1, this.extras);
            ((StudioActivity) this.owner.getActivity()).setTitleText(this.owner.getResources().getString(R.string.spinner_other));
        } else {
            ((StudioActivity) this.owner.getActivity()).requestStoragePermission(false);
        }
    }
}
