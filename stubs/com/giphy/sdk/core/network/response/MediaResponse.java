// Stand-in for the Giphy core SDK's com.giphy.sdk.core.network.response.MediaResponse: the one
// media of a by-id answer.
package com.giphy.sdk.core.network.response;

import com.giphy.sdk.core.models.Media;

public class MediaResponse {
    private final Media data;

    public MediaResponse(Media data) {
        this.data = data;
    }

    public Media getData() {
        return data;
    }
}
