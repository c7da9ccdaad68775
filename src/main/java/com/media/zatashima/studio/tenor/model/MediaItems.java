/*
 * Gson-mapped bundle of the renditions of one media result, holding one MediaItem per format key
 * such as gif, mp4 or webm and their tiny, nano, medium or looped variants. Gson fills each field
 * from the JSON key in its @SerializedName, and callers pick the rendition they need through the
 * matching getter.
 */
package com.media.zatashima.studio.tenor.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class MediaItems {
    /**
     * Any format key absent from the response leaves its field null, so a caller choosing a
     * rendition must check the getter's result before reading its URL or size.
     */
    @SerializedName ("nanogif")
    private MediaItem nanogif;

    @SerializedName("gif")
    private MediaItem gif;

    @SerializedName ("loopedmp4")
    private MediaItem loopedmp4;

    @SerializedName ("mediumgif")
    private MediaItem mediumgif;

    @SerializedName("mp4")
    private MediaItem mp4;

    @SerializedName ("nanomp4")
    private MediaItem nanomp4;

    @SerializedName ("nanowebm")
    private MediaItem nanowebm;

    @SerializedName ("tinygif")
    private MediaItem tinygif;

    @SerializedName ("tinymp4")
    private MediaItem tinymp4;

    @SerializedName ("tinywebm")
    private MediaItem tinywebm;

    @SerializedName ("webm")
    private MediaItem webm;

    /**
     * Getters and setters only read and write the fields; none of them falls back to another
     * format when the requested one is null.
     */
    public MediaItem getGif() {
        return gif;
    }

    public MediaItem getLoopedmp4() {
        return loopedmp4;
    }

    public MediaItem getMediumgif() {
        return mediumgif;
    }

    public MediaItem getMp4() {
        return mp4;
    }

    public MediaItem getNanogif() {
        return nanogif;
    }

    public MediaItem getNanomp4() {
        return nanomp4;
    }

    public MediaItem getNanowebm() {
        return nanowebm;
    }

    public MediaItem getTinygif() {
        return tinygif;
    }

    public MediaItem getTinymp4() {
        return tinymp4;
    }

    public MediaItem getTinywebm() {
        return tinywebm;
    }

    public MediaItem getWebm() { return webm; }

    public void setGif(MediaItem gif) {
        this.gif = gif;
    }

    public void setLoopedmp4(MediaItem loopedmp4) {
        this.loopedmp4 = loopedmp4;
    }

    public void setMediumgif(MediaItem mediumgif) {
        this.mediumgif = mediumgif;
    }

    public void setMp4(MediaItem mp4) {
        this.mp4 = mp4;
    }

    public void setNanogif(MediaItem nanogif) { this.nanogif = nanogif; }

    public void setNanomp4(MediaItem nanomp4) {
        this.nanomp4 = nanomp4;
    }

    public void setNanowebm(MediaItem nanowebm) {
        this.nanowebm = nanowebm;
    }

    public void setTinygif(MediaItem tinygif) {
        this.tinygif = tinygif;
    }

    public void setTinymp4(MediaItem tinymp4) {
        this.tinymp4 = tinymp4;
    }

    public void setTinywebm(MediaItem tinywebm) {
        this.tinywebm = tinywebm;
    }

    public void setWebm(MediaItem webm) { this.webm = webm; }
}
