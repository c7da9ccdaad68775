/*
 * Click handler for delete that logs an analytics event and opens a confirm dialog titled with the
 * delete string plus "?".
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

import com.media.zatashima.studio.StudioApplication;
import com.media.zatashima.studio.utils.AppUtils;

import org.pkgit.app.asb_a.R;

class DeleteClickListener implements View.OnClickListener {

    final MainFragment fragment;

    DeleteClickListener(final MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        ((StudioApplication)fragment.getActivity().getApplication()).sendEvent("MAIN", "DEL");

        // The confirmed action is delegated to DelayedActionDialogListener, which gets this
        // listener; the second listener slot is null.
        final androidx.appcompat.app.AlertDialog alertDialog = fragment.dialogController.createConfirmDialog(fragment.getResources().getString(R.string.delete) + "?",
                new DelayedActionDialogListener(this), null).create();
        // The built dialog is passed to AppUtils.styleDialog together with the fragment's
        // activity.
        AppUtils.styleDialog(fragment.getActivity(), alertDialog);
    }
}
