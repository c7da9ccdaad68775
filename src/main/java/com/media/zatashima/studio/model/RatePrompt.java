/*
 * Static entry points of the rate flow: showRateDialog checks two preference flags and shows a
 * RateDialogFragment carrying the finish choice, and showExitDialog shows the follow-up alert with
 * a store button and an exit button.
 */
package com.media.zatashima.studio.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.media.zatashima.studio.fragment.RateDialogFragment;

import org.pkgit.app.asb_a.R;

/**
 * Rate prompt on leaving the app: the rate sheet, and after "all good" a dialog that offers the
 * store page. Nothing is shown once "don't show" or "rate" was chosen.
 */
public class RatePrompt {
    /**
     * The activity of the last shown sheet, held statically until the next successful
     * showRateDialog replaces it.
     */
    static Context context;

    /**
     * Shows the rate sheet; false when it is not to be shown any more. With finishOnAction the
     * activity closes after the answer.
     */
    public static boolean showRateDialog(FragmentActivity activity, boolean finishOnAction) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (preferences.getBoolean("notshow", false) || preferences.getBoolean("okclicked", false)) {
            return false;
        }
        context = activity;
        RateDialogFragment sheet = new RateDialogFragment();
        // finishOnAction reaches the sheet only through this FinishOnActionCallback.
        sheet.setRateListener(new FinishOnActionCallback(finishOnAction));
        // The tag "rate" is the name the sheet gets in the fragment manager.
        sheet.show(activity.getSupportFragmentManager(), "rate");
        return true;
    }

    static void showExitDialog(Context context, boolean finishActivity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The positive button's listener gets the preferences, an editor made from them and the
        // context; the negative one gets finishActivity and the context.
        new AlertDialog.Builder(context)
                .setMessage(R.string.rate_store_message)
                .setPositiveButton(R.string.rate_store, new RatePromptClickListener(preferences, preferences.edit(), context))
                .setNegativeButton(R.string.rate_exit, new ExitDialogClickListener(finishActivity, context))
                .show();
    }
}
