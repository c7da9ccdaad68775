package com.media.zatashima.studio.giphy.download;

import e.T;

import retrofit2.b.s;
import retrofit2.b.t;

/**
 * The argument is resolved against the base URL set in GifDownloadTask.
 */
public interface GiphyService {

    @retrofit2.b.d_2
    @s
    retrofit2.b_2<T> fetchGif(@t String storagePath);
}
