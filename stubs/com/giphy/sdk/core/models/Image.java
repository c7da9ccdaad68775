// Stand-in for the Giphy core SDK's com.giphy.sdk.core.models.Image: one rendition's URL and size.
package com.giphy.sdk.core.models;

import org.json.JSONObject;

/**
 * Only the gif URL and size; the SDK adds mp4 and WebP.
 */
public class Image {
    private String gifUrl;
    private int width;
    private int height;

    static Image fromJson(JSONObject json) {
        Image image = new Image();
        if (json != null) {
            image.gifUrl = json.optString("url", null);
            image.width = json.optInt("width", 0);
            image.height = json.optInt("height", 0);
        }
        return image;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
