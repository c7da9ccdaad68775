// Stand-in for the Giphy core SDK's com.giphy.sdk.core.models.enums.RatingType (sent as its name,
// pg13 as "pg-13").
package com.giphy.sdk.core.models.enums;

public enum RatingType {
    y, g, pg, pg13, r, unrated, nsfw;

    @Override
    public String toString() {
        return this == pg13 ? "pg-13" : name();
    }
}
