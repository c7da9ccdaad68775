/*
 * Dialog fragment that shows an ad container. It is added through a transaction that tolerates
 * state loss, and a tap on the container opens the market page through AdsClickListener.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

import org.pkgit.app.asb_a.R;

public class AdDialogFragment extends androidx.fragment.app.DialogFragment {
    @Override
    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    public void onResume() {
        super.onResume();
        AppUtils.applyNavigationBarStyle(null, getDialog());
        View root = getView().findViewById(R.id.ads_container);
        if (root != null) {
            root.setOnClickListener(new AdsClickListener(this));
        }
    }

    public void onStart() {
        // The window stays not focusable (flag 8) until the dialog has started
        getDialog().getWindow().setFlags(8, 8);
        AppUtils.applyNavigationBarStyle(null, getDialog());
        super.onStart();
        getDialog().getWindow().clearFlags(8);
    }
}
