/*
 * Describes one file in a listing, with its name, size, timestamp and some view and flag state,
 * and sorts entries newest first. The date text is built from the timestamp on first use and then
 * kept.
 */
package com.media.zatashima.studio.model;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class FileEntry implements Serializable, Comparable<FileEntry>, Cloneable {
    private String name;
    private String dateCache;
    private long size;
    private long timestamp;
    private String tag = "";
    private boolean locked = false;
    boolean flagged = false;
    private int rank = -1, viewCount = 0;
    private boolean favorite;
    private boolean visible = false;
    private boolean marked = false;

    public FileEntry(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(FileEntry other) {
        // Sorts by timestamp in reverse: with this at 100 and other at 200 the difference is 100,
        // so 1 is returned and this entry sorts after the newer one.
        final long result = other.getTimestamp() - getTimestamp();
        if (result == 0)     return 0;
        else if (result < 0) return -1;
        else                 return 1;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy through Object.clone; every field is a primitive or a String, so the copy
        // shares nothing mutable.
        return super.clone();
    }

    public long getSize() {
        return size;
    }

    public int getRank() {
        return rank;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDateString() {
        // Formatted once in the default time zone and then reused; a later setTimestamp does not
        // clear the cached text.
        if (dateCache == null || dateCache.isEmpty()) {
            // The pattern gives a two-digit day, a two-digit month and a four-digit year,
            // separated by slashes.
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            dateFormat.setTimeZone(TimeZone.getDefault());
            dateCache = dateFormat.format(new Date(this.timestamp));
        }

        return dateCache;
    }

    public int getViewCount() {
        return this.viewCount;
    }

    public String getName() {
        return name;
    }

    public void incrementViewCount() {
        // The count is kept in memory only; nothing here persists it.
        this.viewCount ++;
    }

    public boolean isMarked() {
        return marked;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
