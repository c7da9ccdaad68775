/*
 * Holds a folder's path, name, a stored count and its list of file entries. The count is set
 * separately and is not derived from the list, so callers must keep the two in step.
 */
package com.media.zatashima.studio.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FolderInfo  implements Serializable {
    private String path;
    private String name;
    private int count;
    private List<FileEntry> items = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setItems(List<FileEntry> items) {
        // Keeps the list that is passed in, so later changes to it show here.
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FileEntry> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Returns the folder name, which is null until setName is called.
        return name;
    }
}
