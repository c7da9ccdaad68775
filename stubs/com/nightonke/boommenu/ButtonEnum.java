// Stand-in for BoomMenu's com.nightonke.boommenu.ButtonEnum (not served here): the kind of
// sub-buttons; the app uses the wide "Ham" rows.
package com.nightonke.boommenu;

public enum ButtonEnum {
    Ham
}
