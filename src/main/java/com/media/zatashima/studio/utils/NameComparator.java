/*
 * Orders effect items by label alphabetically, ignoring case and surrounding whitespace, so "
 * beta" sorts after "Alpha".
 */
package com.media.zatashima.studio.utils;

import com.media.zatashima.studio.model.EffectItem;

import java.util.Comparator;

final class NameComparator implements Comparator<EffectItem> {

    @Override
    public int compare(EffectItem o1, EffectItem o2) {
        return o1.getLabel().trim().compareToIgnoreCase(o2.getLabel().trim());
    }
}
