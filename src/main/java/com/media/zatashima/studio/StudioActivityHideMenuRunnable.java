/*
 * Hides five action menu items: delete, cancel, detail, save and settings.
 */
package com.media.zatashima.studio;

import org.pkgit.app.asb_a.R;

class StudioActivityHideMenuRunnable implements Runnable {
    final StudioActivity activity;

    StudioActivityHideMenuRunnable(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // An exception from any call is swallowed, which also skips the items after it.
        try {
            activity.setMenuItemVisible(R.id.action_delete, false);
            activity.setMenuItemVisible(R.id.action_cancel, false);
            activity.setMenuItemVisible(R.id.action_detail, false);
            activity.setMenuItemVisible(R.id.action_save, false);
            activity.setMenuItemVisible(R.id.action_settings, false);
        } catch (Exception e) {
            //ignore
        }
    }
}
