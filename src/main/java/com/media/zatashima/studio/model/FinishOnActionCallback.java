/*
 * Reacts to the four answers of the rate dialog through the static context held by RatePrompt. Yes
 * sends a feedback email and No shows the exit dialog. Later and Don't Show finish the activity,
 * but only when finishOnAction is set.
 */
package com.media.zatashima.studio.model;

import android.app.Activity;

import com.media.zatashima.studio.fragment.RateDialogFragment;
import com.media.zatashima.studio.utils.AppUtils;

final class FinishOnActionCallback implements RateDialogFragment.RateListener {

    final boolean finishOnAction;

    FinishOnActionCallback(boolean finishOnAction){
        this.finishOnAction = finishOnAction;
    }

    @Override
    public void onYes() {
        AppUtils.sendFeedbackEmail(RatePrompt.context, finishOnAction);
    }

    @Override
    public void onNo() {
        RatePrompt.showExitDialog(RatePrompt.context, finishOnAction);
    }

    @Override
    public void onLater() {
        // RatePrompt.context must be an Activity when finishOnAction is true.
        if (finishOnAction)
            ((Activity)RatePrompt.context).finish();
    }

    @Override
    public void onDontShow() {
        if (finishOnAction)
            ((Activity)RatePrompt.context).finish();
    }
}
