package com.media.zatashima.studio.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.pkgit.app.asb_a.R;

/**
 * Rate sheet: report a problem (yes), all good (no: offers rating), later, or never show again
 * (stored as "notshow"). Cancelling the sheet counts as later.
 */
public class RateDialogFragment extends BottomSheetDialogFragment {

    public interface RateListener {
        void onYes();

        void onNo();

        void onLater();

        void onDontShow();
    }

    RateListener listener;

    public void setRateListener(RateListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rate_dialog, container, false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        view.findViewById(R.id.rate_next).setOnClickListener(new PreviewNextClickListener(this));
        view.findViewById(R.id.rate_stop).setOnClickListener(new PreviewStopClickListener(this));
        view.findViewById(R.id.rate_close).setOnClickListener(new PreviewCloseClickListener(this));
        view.findViewById(R.id.rate_never_show).setOnClickListener(new DontShowAgainListener(this, preferences.edit()));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((BottomSheetDialog) getDialog()).getBehavior().addBottomSheetCallback(new SheetStateCallback(this));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        new Handler().post(new PreviewStopTask(this));
    }

    void dismissDialog() {
        dismissAllowingStateLoss();
    }
}
