/*
 * Dialog built wholly in code: a vertical column holding an indeterminate spinner, a message line,
 * a progress line and an initially hidden frame for an ad. Setters change after creation the
 * texts, their colour and size, the spinner's tint and size, and the column background.
 * setDismissible turns back-key and outside-tap closing on or off together. The overridden
 * setCancelable keeps a copy of the flag, which isCancelable returns.
 */
package com.media.zatashima.studio.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal progress dialog: a spinner, a message, a progress line ("42% processing") and a place for
 * an ad under them. It can be made undismissible, so neither back nor a tap outside closes it.
 */
public class LoadingDialog extends Dialog {

    private final LinearLayout content;
    private final ProgressBar spinner;
    private final TextView messageText;
    private final TextView progressText;
    private final FrameLayout adContainer;
    /**
     * Copy of the last flag given to setCancelable, starting true like a new Dialog.
     */
    private boolean cancelable = true;

    public LoadingDialog(Context context) {
        this(context, false);
    }

    /**
     * transparent leaves the dialog without its own background (only the spinner and texts show).
     */
    public LoadingDialog(Context context, boolean transparent) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp of padding around the column, e.g. 48 px at density 3.
        int pad = (int) (16 * density);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        content.addView(spinner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        content.addView(messageText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressText = new TextView(context);
        progressText.setGravity(Gravity.CENTER);
        content.addView(progressText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adContainer = new FrameLayout(context);
        // The ad frame starts gone and takes no space until show(true) or setAdVisible(true)
        // reveals it.
        adContainer.setVisibility(android.view.View.GONE);
        content.addView(adContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // setBackgroundResource can later replace either colour chosen here.
        if (transparent) {
            content.setBackgroundColor(Color.TRANSPARENT);
        } else {
            content.setBackgroundColor(Color.WHITE);
        }
        setContentView(content);
        // The window's own background is cleared, so the only background seen is the one set on
        // the column.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Shows the dialog; adVisible shows the ad area under the progress.
     */
    public void show(boolean adVisible) {
        // Visibility is set before show, so the first frame already has the ad area in its final
        // state.
        setAdVisible(adVisible);
        show();
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setProgressText(String text) {
        progressText.setText(text);
    }

    // Percent done, shown on the progress line.
    public void setProgress(int percent) {
        // Writes the same line as setProgressText, so the later call wins; 42 shows as "42%".
        progressText.setText(percent + "%");
    }

    public void setShowProgress(boolean show) {
        // GONE also removes the line's space, so the column shrinks.
        progressText.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public void setAdVisible(boolean visible) {
        adContainer.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
        // The copy is set first, and the base Dialog still receives the flag, so back-key handling
        // follows it.
        super.setCancelable(flag);
    }

    public boolean isCancelable() {
        return cancelable;
    }

    // false keeps the dialog open on back and on taps outside it.
    public void setDismissible(boolean dismissible) {
        // Goes through the overridden setCancelable, so isCancelable reflects the change as well.
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }

    public void setPrimaryColor(int color) {
        // Tints the spinner's indeterminate drawable with one colour for all states.
        spinner.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setSecondaryColor(int color) {
        progressText.setTextColor(color);
    }

    // Text size in pixels.
    public void setTextSize(int px) {
        // Both text lines get the size as raw pixels, with no scaling by density or font settings.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    // Size of the spinner in dp.
    public void setDialogSize(int dp) {
        // Converted from dp, e.g. 40 dp at density 2.5 gives 100 px for both width and height. A
        // size that comes out as zero or less is ignored.
        int px = (int) (dp * getContext().getResources().getDisplayMetrics().density);
        if (px > 0) {
            // New layout params replace the wrap-content ones set in the constructor.
            spinner.setLayoutParams(new LinearLayout.LayoutParams(px, px));
        }
    }

    public void setBackgroundResource(int res) {
        // Replaces the white or transparent colour chosen in the constructor.
        content.setBackgroundResource(res);
    }
}
