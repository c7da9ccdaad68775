// Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum (not served here): how
// many sub-buttons the open menu places.
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    HAM_3(3),
    HAM_4(4);

    final int count;

    ButtonPlaceEnum(int count) {
        this.count = count;
    }

    public int buttonNumber() {
        return count;
    }
}
