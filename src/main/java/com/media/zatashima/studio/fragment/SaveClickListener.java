/*
 * Any button of the dialog makes the save action visible again in StudioActivity's menu; the
 * button index is not checked.
 */
package com.media.zatashima.studio.fragment;

import android.content.DialogInterface;

import com.media.zatashima.studio.StudioActivity;

import org.pkgit.app.asb_a.R;

class SaveClickListener implements DialogInterface.OnClickListener {
    final QuickEditFragment owner;

    SaveClickListener(QuickEditFragment owner2) {
        this.owner = owner2;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        ((StudioActivity) this.owner.getActivity()).setMenuItemVisible(R.id.action_save, true);
    }
}
