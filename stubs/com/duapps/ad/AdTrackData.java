// Stand-in for com.duapps.ad.AdTrackData (DU ad SDK, no public artifact).
package com.duapps.ad;

/** What a show or click report says about an ad. */
public class AdTrackData {
    public final AdData data;
    public final String source;

    public AdTrackData(AdData data) {
        this(data, null);
    }

    public AdTrackData(AdData data, String source) {
        this.data = data;
        this.source = source;
    }
}
