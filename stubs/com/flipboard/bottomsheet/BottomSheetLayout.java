// Stand-in for Flipboard BottomSheet's com.flipboard.bottomsheet.BottomSheetLayout (not served
// here): a frame around the screen's content that slides a given view up from the bottom over a
// dimmed content, and slides it away again on dismiss or a tap on the dimmed part.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
    private static final int ANIMATION_MS = 250;
    private View dim;
    private View sheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the view as the sheet, replacing a sheet already shown. */
    public void showWithSheetView(final View sheet) {
        // Unlike the library, this sheet has no peeked state and cannot be dragged or expanded by
        // the user; it always slides fully in.
        if (sheetView != null) removeSheet();
        dim = new View(getContext());
        dim.setBackgroundColor(0x80000000);
        dim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        addView(dim, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sheetView = sheet;
        if (sheet.getParent() instanceof ViewGroup) ((ViewGroup) sheet.getParent()).removeView(sheet);
        addView(sheet, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dim.setAlpha(0f);
        dim.animate().alpha(1f).setDuration(ANIMATION_MS);
        sheet.setTranslationY(getHeight() > 0 ? getHeight() : 10000);
        sheet.animate().translationY(0).setDuration(ANIMATION_MS);
    }

    /** Slides the sheet away; isSheetShowing is false from this call on. */
    public void dismissSheet() {
        if (sheetView == null) return;
        final View sheet = sheetView;
        final View oldDim = dim;
        sheetView = null;
        dim = null;
        oldDim.setOnClickListener(null);
        oldDim.animate().alpha(0f).setDuration(ANIMATION_MS);
        sheet.animate().translationY(Math.max(getHeight(), sheet.getHeight())).setDuration(ANIMATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(sheet);
                        removeView(oldDim);
                    }
                });
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    private void removeSheet() {
        removeView(sheetView);
        removeView(dim);
        sheetView = null;
        dim = null;
    }
}
