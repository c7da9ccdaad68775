// Stand-in for BoomMenu's com.nightonke.boommenu.BoomMenuButton (not served here): a round button
// showing its pieces as bars; a click opens its sub-buttons as a column over the dimmed screen, a
// click on a sub-button closes the menu and reports the sub-button's index to the OnBoomListener, a
// click on the dimmed part just closes it.
package com.nightonke.boommenu;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends FrameLayout {
    private final List<HamButton.Builder> builders = new ArrayList<>();
    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ButtonEnum buttonEnum = ButtonEnum.Ham;
    private PiecePlaceEnum piecePlaceEnum = PiecePlaceEnum.HAM_3;
    private ButtonPlaceEnum buttonPlaceEnum = ButtonPlaceEnum.HAM_3;
    private int buttonRadius;
    private int normalColor = 0xFF2196F3;
    private int highlightedColor = 0xFF1976D2;
    private long hideDelay;
    private long hideDuration = 250;
    private OnBoomListener onBoomListener;
    private FrameLayout overlay;

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        piecePaint.setColor(0xFFFFFFFF);
        updateBackground();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public void setButtonEnum(ButtonEnum buttonEnum) {
        this.buttonEnum = buttonEnum;
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
        this.piecePlaceEnum = piecePlaceEnum;
        invalidate();
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
        this.buttonPlaceEnum = buttonPlaceEnum;
    }

    /** The radius of the menu's own buttons; the button itself keeps the size its layout gives. */
    public void setButtonRadius(int radius) {
        buttonRadius = radius;
    }

    public void addBuilder(HamButton.Builder builder) {
        builders.add(builder);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        updateBackground();
    }

    public void setHighlightedColor(int color) {
        highlightedColor = color;
        updateBackground();
    }

    public void setHideDelay(long delay) {
        hideDelay = delay;
    }

    public void setHideDuration(long duration) {
        hideDuration = duration;
    }

    public void setShadowRadius(int radius) {
        setElevation(radius);
    }

    public void setOnBoomListener(OnBoomListener listener) {
        onBoomListener = listener;
    }

    // The pieces: one short bar per place, stacked in the middle of the circle.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = piecePlaceEnum.pieceNumber();
        float w = getWidth() * 0.4f, h = getHeight() * 0.06f, gap = h * 1.6f;
        float left = (getWidth() - w) / 2, top = (getHeight() - (n * h + (n - 1) * gap)) / 2;
        for (int i = 0; i < n; i++) {
            float y = top + i * (h + gap);
            canvas.drawRoundRect(left, y, left + w, y + h, h / 2, h / 2, piecePaint);
        }
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, circle(highlightedColor));
        background.addState(new int[]{}, circle(normalColor));
        setBackground(background);
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }

    /** Opens the menu: the first buttonPlaceEnum sub-buttons, in the order added. */
    private void boom() {
        ViewGroup root = rootOf(getContext());
        if (overlay != null || root == null || buttonEnum != ButtonEnum.Ham) return;
        overlay = new FrameLayout(getContext());
        overlay.setBackgroundColor(0x88000000);
        overlay.setClickable(true);
        overlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reboom(-1, null);
            }
        });
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        int count = Math.min(builders.size(), buttonPlaceEnum.buttonNumber());
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            HamButton.Builder builder = builders.get(i);
            final HamButton button = builder.build(getContext());
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reboom(index, button);
                }
            });
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    builder.width() > 0 ? builder.width() : ViewGroup.LayoutParams.WRAP_CONTENT,
                    builder.height() > 0 ? builder.height() : ViewGroup.LayoutParams.WRAP_CONTENT);
            p.topMargin = p.bottomMargin = margin;
            column.addView(button, p);
        }
        overlay.addView(column, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(hideDuration);
    }

    // Closes the menu after hideDelay with a hideDuration fade; index -1 is the background.
    private void reboom(int index, BoomButton button) {
        final FrameLayout old = overlay;
        if (old == null) return;
        overlay = null;
        old.setOnClickListener(null);
        old.animate().alpha(0f).setStartDelay(hideDelay).setDuration(hideDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (old.getParent() instanceof ViewGroup) ((ViewGroup) old.getParent()).removeView(old);
            }
        });
        if (index >= 0 && onBoomListener != null) onBoomListener.onClicked(index, button);
    }

    private static ViewGroup rootOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (ViewGroup) ((Activity) context).getWindow().getDecorView() : null;
    }
}
