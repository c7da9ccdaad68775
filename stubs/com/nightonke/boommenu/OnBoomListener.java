// Stand-in for BoomMenu's com.nightonke.boommenu.OnBoomListener (not served here): told which
// sub-button was clicked.
package com.nightonke.boommenu;

import com.nightonke.boommenu.BoomButtons.BoomButton;

public interface OnBoomListener {
    void onClicked(int index, BoomButton boomButton);
}
