// Stand-in for com.duapps.ad.GamesTabFragment (DU ad SDK, no public artifact).
package com.duapps.ad;

/** Offer wall "Games" tab. */
public class GamesTabFragment extends ListTabFragment {
    @Override
    int sid() {
        return pid * 1000 + 2;
    }
}
