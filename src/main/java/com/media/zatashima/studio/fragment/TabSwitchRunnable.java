/*
 * Switches the owner's activity to a fragment chosen by a stored request code and passes the
 * stored intent's extras along.
 */
package com.media.zatashima.studio.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.media.zatashima.studio.StudioActivity;

class TabSwitchRunnable implements Runnable {
    final Intent intent;
    final HomeFragment owner;
    final int requestCode;

    TabSwitchRunnable(HomeFragment homeFragment, Intent intent, int i) {
        this.owner = homeFragment;
        this.intent = intent;
        this.requestCode = i;
    }

    @Override
    public void run() {
        Bundle extras = this.intent.getExtras();
        // Codes 4101, 4102 and 4104 open fragment index 2, and 4105 opens index 3. Any other code
        // leaves the screen unchanged. The extras are null when the intent carries none.
        switch (this.requestCode) {
            case 4101:
            case 4102:
            case 4104:
                ((StudioActivity) this.owner.getActivity()).showFragment(2, extras);
                return;
            case 4105:
                ((StudioActivity) this.owner.getActivity()).showFragment(3, extras);
                return;
            default:
                return;
        }
    }
}
