// Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.BoomButton (not served here): one
// sub-button of an open menu.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BoomButton extends FrameLayout {
    BoomButton(Context context) {
        super(context);
    }
}
