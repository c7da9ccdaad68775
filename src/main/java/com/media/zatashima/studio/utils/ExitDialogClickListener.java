/*
 * Dialog button handler that opens the market page through AppUtils and then finishes the
 * activity, so the context given must be an Activity.
 */
package com.media.zatashima.studio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final Context context;

    ExitDialogClickListener(Context ctx) {
        context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openMarketPage(context);
        ((Activity) context).finish();
    }
}
