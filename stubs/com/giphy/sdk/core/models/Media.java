// Stand-in for the Giphy core SDK's com.giphy.sdk.core.models.Media: one GIF or sticker of an answer.
package com.giphy.sdk.core.models;

import org.json.JSONObject;

public class Media {
    private String id;
    private Images images;

    public static Media fromJson(JSONObject json) {
        Media media = new Media();
        media.id = json.optString("id", null);
        JSONObject images = json.optJSONObject("images");
        media.images = images != null ? Images.fromJson(images) : new Images();
        return media;
    }

    public String getId() {
        return id;
    }

    public Images getImages() {
        return images;
    }
}
