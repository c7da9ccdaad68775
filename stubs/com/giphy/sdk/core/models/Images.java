// Stand-in for the Giphy core SDK's com.giphy.sdk.core.models.Images: the renditions of a media
// (a missing one is an Image without a URL).
package com.giphy.sdk.core.models;

import org.json.JSONObject;

/**
 * Keeps four renditions; the SDK's Images has many more, such as fixed-height and preview ones.
 */
public class Images {
    private Image original = new Image();
    private Image downsized = new Image();
    private Image downsizedStill = new Image();
    private Image fixedWidthDownsampled = new Image();

    static Images fromJson(JSONObject json) {
        Images images = new Images();
        images.original = Image.fromJson(json.optJSONObject("original"));
        images.downsized = Image.fromJson(json.optJSONObject("downsized"));
        images.downsizedStill = Image.fromJson(json.optJSONObject("downsized_still"));
        images.fixedWidthDownsampled = Image.fromJson(json.optJSONObject("fixed_width_downsampled"));
        return images;
    }

    public Image getOriginal() {
        return original;
    }

    public Image getDownsized() {
        return downsized;
    }

    public Image getDownsizedStill() {
        return downsizedStill;
    }

    public Image getFixedWidthDownsampled() {
        return fixedWidthDownsampled;
    }
}
