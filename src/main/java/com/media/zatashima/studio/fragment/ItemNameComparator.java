package com.media.zatashima.studio.fragment;

import java.util.Comparator;

/**
 * Orders items by their b field in natural ascending order.
 */
class ItemNameComparator implements Comparator<com.flipboard.bottomsheet.commons.b_2.a_2> {
    final MainFragment fragment;

    ItemNameComparator(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(com.flipboard.bottomsheet.commons.b_2.a_2 o1, com.flipboard.bottomsheet.commons.b_2.a_2 o2) {
        // Throws NullPointerException if either b field is null.
        return o1.b.compareTo(o2.b);
    }
}
