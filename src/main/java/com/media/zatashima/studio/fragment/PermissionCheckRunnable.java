/*
 * Shows an interstitial through the owner's StudioActivity when ads have not been removed, the
 * random draw passes and AppUtils.shouldShowAds agrees.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.model.ActivityHelper;
import com.media.zatashima.studio.utils.AppUtils;

class PermissionCheckRunnable implements Runnable {
    final HomeFragment owner;

    PermissionCheckRunnable(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void run() {
        try {
            // A null result skips the ad. Any exception in this block is swallowed, so a failure
            // here never reaches the caller.
            Boolean premium = ActivityHelper.getAdsRemoved(this.owner.getActivity(), false);
            // Interstitial only for non-premium users, on a 75 percent chance
            if (premium != null && !premium.booleanValue() && AppUtils.isRandomPercent(75) && AppUtils.shouldShowAds(this.owner.getActivity())) {
                ((StudioActivity) this.owner.getActivity()).showInterstitial();
            }
        } catch (Exception e) {
        }
    }
}
