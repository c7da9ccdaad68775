/*
 * Gson-mapped description of one rendition of a media result: its dimensions, duration, preview,
 * byte size and URL, each filled from the JSON key named in its @SerializedName and read or
 * replaced through plain getters and setters.
 */
package com.media.zatashima.studio.tenor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class MediaItem {
    /**
     * Boxed types and the null start value mean a key absent from the JSON leaves its field null
     * rather than zero, so callers must null-check every getter.
     */
    @Expose
    @SerializedName("dims")
    private List<Integer> dims = null;
    @Expose
    @SerializedName("duration")
    private Double duration;
    @Expose
    @SerializedName("preview")
    private String preview;
    @Expose
    @SerializedName("size")
    private Integer size;
    @Expose
    @SerializedName("url")
    private String url;

    public List<Integer> getDims() {
        return dims;
    }

    public Double getDuration() {
        return duration;
    }

    public String getPreview() {
        return preview;
    }

    public Integer getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public void setDims(List<Integer> dims) {
        this.dims = dims;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
