// Stand-in for com.duapps.ad.AdData (DU ad SDK, no public artifact).
package com.duapps.ad;

/** The data of one DU ad: texts, images, the link it opens and its slot position. */
public class AdData {
    public String title;
    public String desc;
    public String callToAction;
    public String iconUrl;
    public String imageUrl;
    public String url;
    public int position;
}
