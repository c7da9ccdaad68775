package com.media.zatashima.studio.fragment;

import android.content.DialogInterface;

import com.media.zatashima.studio.StudioActivity;

import org.pkgit.app.asb_a.R;

/**
 * Shows the save action again, working, when the dialog is dismissed, unless the fragment is
 * detached.
 */
class SaveDialogClickListener implements DialogInterface.OnClickListener {

    private final EditFragment owner;

    SaveDialogClickListener(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (owner.getActivity() != null) {
            ((StudioActivity) owner.getActivity()).setMenuItemVisible(R.id.action_save, true);
            ((StudioActivity) owner.getActivity()).setMenuItemEnabled(R.id.action_save, true);
        }
    }
}
