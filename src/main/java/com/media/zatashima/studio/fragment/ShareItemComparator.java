package com.media.zatashima.studio.fragment;

import java.util.Comparator;

/**
 * Orders share sheet entries by their b field using its natural compareTo order.
 */
class ShareItemComparator implements Comparator<com.flipboard.bottomsheet.commons.b_2.a_2> {

    private final ShareImageFragment fragment;

    ShareItemComparator(ShareImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(com.flipboard.bottomsheet.commons.b_2.a_2 o1, com.flipboard.bottomsheet.commons.b_2.a_2 o2) {
        return o1.b.compareTo(o2.b);
    }
}
