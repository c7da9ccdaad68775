// Stand-in for the Giphy core SDK's com.giphy.sdk.core.network.api.GPHApi (the SDK's base URL is a
// constant, so the SDK is not used): the requests the app makes.
package com.giphy.sdk.core.network.api;

import com.giphy.sdk.core.models.enums.LangType;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.core.network.response.ListMediaResponse;
import com.giphy.sdk.core.network.response.MediaResponse;

import java.util.concurrent.Future;

public interface GPHApi {
    Future trending(MediaType type, Integer limit, Integer offset, RatingType rating, CompletionHandler<ListMediaResponse> completionHandler);

    Future search(String searchQuery, MediaType type, Integer limit, Integer offset, RatingType rating, LangType lang, CompletionHandler<ListMediaResponse> completionHandler);

    Future gifById(String gifId, CompletionHandler<MediaResponse> completionHandler);
}
