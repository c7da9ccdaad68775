/*
 * Handles the export options list of HomeFragment. Positions 0 to 3 reuse the fragment's own
 * onActivityResult with a fixed request code and RESULT_OK, carrying the stored bundle in a new
 * Intent. Position 4 instead starts ExportImageActivity with the same bundle.
 */
package com.media.zatashima.studio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.media.zatashima.studio.ExportImageActivity;
import com.media.zatashima.studio.controller.DialogController;

import org.pkgit.app.asb_a.R;

class ExportOptionListener implements DialogController.OptionListener {

    final HomeFragment fragment;
    final Bundle bundle;

    ExportOptionListener(final HomeFragment fragment, final Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public void onOptionSelected(int position) {

        // The bundle is copied into a fresh Intent, so onActivityResult receives the data as if
        // another activity had returned it.
        final Intent someIntent = new Intent();
        someIntent.putExtras(bundle);

        // The request codes are not in position order: position 2 sends 4113 and position 3 sends
        // 4112. Positions other than 0 to 4 fall through and do nothing.
        switch(position) {
            case 0: fragment.onActivityResult(4104, Activity.RESULT_OK, someIntent); break;
            case 1: fragment.onActivityResult(4105, Activity.RESULT_OK, someIntent); break;
            case 2: fragment.onActivityResult(4113, Activity.RESULT_OK, someIntent); break;
            case 3: fragment.onActivityResult(4112, Activity.RESULT_OK, someIntent); break;
            case 4: {
                final Intent exportFormatInt = new Intent(fragment.getActivity(), ExportImageActivity.class);
                exportFormatInt.putExtras(bundle);
                fragment.startActivity(exportFormatInt);
                // A fade-in replaces the default transition and the exit animation is 0, so the
                // new activity fades in over the current screen.
                fragment.getActivity().overridePendingTransition(R.anim.fade_in, 0);
                break;
            }
        }
    }
}
