/*
 * OkHttp callback between a Tenor request and a TenorApi.TenorCallback: onFailure and onResponse
 * both end in deliver, which posts exactly one of onSuccess or onError through the api's
 * mainHandler. The success path parses the body with Gson and packs it with
 * TenorApi.toProjectFiles.
 */
package com.media.zatashima.studio.tenor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.media.zatashima.studio.model.ProjectFile;
import com.media.zatashima.studio.tenor.model.ResultItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads the "results" list of a Tenor response and reports it on the main thread. A failed
 * request, an error status or an empty list goes to onError.
 */
class TenorResponseCallback implements Callback {

    final TenorApi api;
    final TenorApi.TenorCallback callback;

    TenorResponseCallback(TenorApi api, TenorApi.TenorCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network failures, timeouts and cancellation arrive here.
        deliver(null, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                deliver(null, new IOException("HTTP " + response.code()));
                return;
            }
            Gson gson = new Gson();
            // Reads the whole body into memory; a null body or text that is not JSON throws and
            // ends in onError through the catch.
            JsonObject root = gson.fromJson(response.body().string(), JsonObject.class);
            // A missing "results" key makes root.get return null, which Gson turns into a null
            // list and toProjectFiles into an empty one.
            List<ResultItem> results = gson.fromJson(root.get("results"), new TypeToken<List<ResultItem>>() {}.getType());
            ArrayList<ProjectFile> gifs = TenorApi.toProjectFiles(results);
            if (gifs.isEmpty()) {
                deliver(null, new IOException("no results"));
            } else {
                deliver(gifs, null);
            }
        } catch (Exception e) {
            deliver(null, e);
        } finally {
            // Runs on every path, the early return included, so the connection is released.
            response.close();
        }
    }

    private void deliver(final ArrayList<ProjectFile> gifs, final Throwable error) {
        // Without a callback nothing is posted; onResponse still closes the response.
        if (callback == null) return;
        api.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gifs != null) callback.onSuccess(gifs);
                else callback.onError(error);
            }
        });
    }
}
