/*
 * One search result as Gson reads it: public id and title, plus a list of MediaItems bundles from
 * the JSON key media, reached through the wrapper getter and setter.
 */
package com.media.zatashima.studio.tenor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultItem {
    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("media")
    private List<MediaItems> mediaItems;

    public List<MediaItems> getMediaItemWrapper() {
        return mediaItems;
    }

    public void setMediaItemWrapper(List<MediaItems> mediaItems) {
        this.mediaItems = mediaItems;
    }
}
