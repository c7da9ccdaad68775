// Stand-in for com.duapps.ad.AppsTabFragment (DU ad SDK, no public artifact).
package com.duapps.ad;

/** Offer wall "Apps" tab. */
public class AppsTabFragment extends ListTabFragment {
    @Override
    int sid() {
        return pid * 1000 + 3;
    }
}
