/*
 * Retrofit GET whose URL is given per call; @Streaming lets the body be read as a stream instead
 * of being held in memory.
 */
package com.media.zatashima.studio.giphy.download;

import okhttp3.ResponseBody;

import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface GiphyService {

    @retrofit2.http.GET
    @Streaming
    retrofit2.Call<ResponseBody> fetchGif(@Url String storagePath);
}
