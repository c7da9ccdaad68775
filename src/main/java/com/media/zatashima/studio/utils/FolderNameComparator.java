/*
 * Orders folders by name with case-sensitive String.compareTo, so for example Zoo sorts before
 * apple because upper-case letters come first.
 */
package com.media.zatashima.studio.utils;

import java.util.Comparator;

import com.media.zatashima.studio.model.FolderInfo;

class FolderNameComparator implements Comparator<FolderInfo> {

    final GalleryLoader gallery;

    FolderNameComparator(GalleryLoader loader) {
        gallery = loader;
    }

    @Override
    public int compare(FolderInfo left, FolderInfo right) {
        return left.getName().compareTo(right.getName());
    }
}
