/*
 * Dialog handler that hides the support action bar and returns the editor to its previous screen,
 * passing false. It does nothing when the fragment has no activity.
 */
package com.media.zatashima.studio.fragment;

import android.content.DialogInterface;

import com.media.zatashima.studio.StudioActivity;

class DisableFeatureDialogListener implements DialogInterface.OnClickListener {
    final EditFragment fragment;

    DisableFeatureDialogListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (this.fragment.getActivity() != null) {
            ((StudioActivity) this.fragment.getActivity()).getSupportActionBar().hide();
            this.fragment.returnToPreviousScreen(false);
        }
    }
}
