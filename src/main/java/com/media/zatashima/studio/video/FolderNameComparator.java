/*
 * Orders folders by name with String.compareTo, so uppercase letters sort before lowercase ones,
 * e.g. "Zoo" comes before "camera".
 */
package com.media.zatashima.studio.video;

import java.util.Comparator;

import com.media.zatashima.studio.model.FolderInfo;

class FolderNameComparator implements Comparator<FolderInfo> {
    final VideoFinder finder;

    FolderNameComparator(VideoFinder finder) {
        this.finder = finder;
    }

    @Override
    public int compare(FolderInfo lhs, FolderInfo rhs) {
        return lhs.getName().compareTo(rhs.getName());
    }
}
