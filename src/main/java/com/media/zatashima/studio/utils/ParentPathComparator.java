/*
 * Orders path strings by their parent directory text, ascending. Paths in one directory compare
 * equal.
 */
package com.media.zatashima.studio.utils;

import java.io.File;
import java.util.Comparator;

class ParentPathComparator implements Comparator<String> {

    final FolderSortTask task;

    ParentPathComparator(FolderSortTask obj) {
        task = obj;
    }

    @Override
    public int compare(String paramRight, String paramLeft) {
        paramRight = (new File(paramRight)).getParent();
        paramLeft = (new File(paramLeft)).getParent();
        // A path with no parent gives null here, and compareTo then throws NullPointerException.
        return paramRight.compareTo(paramLeft);
    }
}
