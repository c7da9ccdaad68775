/*
 * Pairs an id, a name and a path with a selection flag, and sorts items by name.
 */
package com.media.zatashima.studio.model;

public class SelectableItem implements Comparable<SelectableItem> {
    private int itemId;
    private String name;
    private String path;
    private boolean selected = false;

    public SelectableItem(int id, String name, String path) {
        this.itemId = id;
        this.name = name;
        this.path = path;
    }

    //sort by name
    @Override
    public int compareTo(SelectableItem other) {
        // Uses case-sensitive String order, so "B" sorts before "a"; name must be non-null on both
        // sides.
        return this.name.compareTo(other.name);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return itemId;
    }

    public boolean isSelected() {
        return selected;
    }
}
