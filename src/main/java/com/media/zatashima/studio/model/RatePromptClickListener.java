/*
 * Handles the positive button of the rate dialog: it counts the click in preferences, marks that
 * it was clicked, then opens the app's store page.
 */
package com.media.zatashima.studio.model;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.media.zatashima.studio.utils.AppUtils;

final class RatePromptClickListener implements DialogInterface.OnClickListener {

    final SharedPreferences preferences;
    final SharedPreferences.Editor editor;
    final Context context;

    RatePromptClickListener(SharedPreferences preferences, SharedPreferences.Editor editor, Context context){
        this.preferences = preferences;
        this.editor = editor;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int clicked = preferences.getInt("NO_OF_CLICKED", 0);
        // Reads the stored count, defaulting to 0, and writes it back one higher, so 2 becomes 3.
        editor.putInt("NO_OF_CLICKED", ++clicked);
        editor.putBoolean("okclicked", true);
        // commit writes synchronously, so the preferences are saved before the store page opens.
        editor.commit();
        AppUtils.openMarketPage(context);
        dialog.dismiss();
    }
}
