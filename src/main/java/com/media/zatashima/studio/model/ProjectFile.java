/*
 * Describes a saved project or media file with its name, title, path, MIME type, creation time,
 * size and display flags. Sorting puts the newest creation time first. The date and text forms are
 * rebuilt from createdAt on every call, in the default time zone.
 */
package com.media.zatashima.studio.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ProjectFile implements Comparable<ProjectFile>, Cloneable {
    private String name;
    private String title;
    private String path;
    private String mimeType;
    private long createdAt;
    private long size;
    private boolean bookmarked = false;
    private boolean archived = false;
    private int openCount = 0;
    private boolean starred = false;
    private int order = -1;
    private boolean hidden = false;
    private String note = null;
    private int rotation;
    private int frameCount;
    private String subtitle;

    public ProjectFile(String name) {
        this.name = name;
    }

    public ProjectFile(String name, String mimeType, long createdAt, long size) {
        this.name = name;
        this.mimeType = mimeType;
        this.createdAt = createdAt;
        this.size = size;
    }

    /**
     * Leaves every field at its default, so createdAt is 0 and order is -1.
     */
    public ProjectFile() {

    }

    @Override
    public int compareTo(ProjectFile other) {
        // With createdAt at 100 and other at 200 the difference is 100, so 1 is returned and this
        // file sorts after the newer one.
        final long result = other.getCreatedAt() - getCreatedAt();
        if (result == 0)     return 0;
        else if (result < 0) return -1;
        else                 return 1;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy; every field is a primitive or a String, so the copy shares nothing
        // mutable.
        return super.clone();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getOrder() {
        return order;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getDateString() {
        // A new formatter is made on each call, so calls share no formatter state.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(new Date(this.createdAt));
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getOpenCount() {
        return this.openCount;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public long getSize() {
        return size;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void incrementOpenCount() {
        // The count is kept in memory only.
        this.openCount ++;
    }

    @Override
    public String toString() {
        // Formats createdAt down to the second in the default zone, then parses it back and
        // returns Date.toString, so the milliseconds are dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());

        // A new SimpleDateFormat also uses the default time zone, so parsing gives back the same
        // instant without its milliseconds.
        final SimpleDateFormat outFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        final String input = sdf.format(new Date(createdAt));

        String output = null;
        try {
            output = outFormat.parse(input).toString();
        } catch (ParseException e ) {
            e.printStackTrace();
        }

        // If parsing failed, the plain formatted text is returned instead.
        if (output != null) {
            return output;
        } else {
            return input;
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isStarred() {
        return starred;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }
}
