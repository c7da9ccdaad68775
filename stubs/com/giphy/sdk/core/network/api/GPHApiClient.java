// Stand-in for the Giphy core SDK's com.giphy.sdk.core.network.api.GPHApiClient. It asks Giphy's
// REST API (GET /v1/{gifs|stickers}/trending, /search, /v1/gifs/{id}) at the address in the system
// property "giphy.api.url" (default https://api.giphy.com), reads the JSON answer, and calls the
// handler on the main thread.
package com.giphy.sdk.core.network.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.LangType;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.core.network.response.ListMediaResponse;
import com.giphy.sdk.core.network.response.MediaResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class GPHApiClient implements GPHApi {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final String apiKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GPHApiClient(String apiKey) {
        this.apiKey = apiKey;
    }

    @Override
    public Future trending(MediaType type, Integer limit, Integer offset, RatingType rating, CompletionHandler<ListMediaResponse> completionHandler) {
        Uri.Builder uri = base().appendEncodedPath("v1/" + path(type) + "/trending");
        if (limit != null) uri.appendQueryParameter("limit", String.valueOf(limit));
        if (offset != null) uri.appendQueryParameter("offset", String.valueOf(offset));
        if (rating != null) uri.appendQueryParameter("rating", rating.toString());
        return listRequest(uri, completionHandler);
    }

    @Override
    public Future search(String searchQuery, MediaType type, Integer limit, Integer offset, RatingType rating, LangType lang, CompletionHandler<ListMediaResponse> completionHandler) {
        Uri.Builder uri = base().appendEncodedPath("v1/" + path(type) + "/search")
                .appendQueryParameter("q", searchQuery == null ? "" : searchQuery);
        if (limit != null) uri.appendQueryParameter("limit", String.valueOf(limit));
        if (offset != null) uri.appendQueryParameter("offset", String.valueOf(offset));
        if (rating != null) uri.appendQueryParameter("rating", rating.toString());
        if (lang != null) uri.appendQueryParameter("lang", lang.toString());
        return listRequest(uri, completionHandler);
    }

    @Override
    public Future gifById(String gifId, final CompletionHandler<MediaResponse> completionHandler) {
        final Uri.Builder uri = base().appendEncodedPath("v1/gifs").appendPath(gifId);
        return executor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                MediaResponse response = null;
                Throwable error = null;
                try {
                    // Only data is read; the SDK's MediaResponse also carries the answer's meta
                    // block.
                    response = new MediaResponse(Media.fromJson(get(uri).getJSONObject("data")));
                } catch (Exception e) {
                    error = e;
                }
                deliver(completionHandler, response, error);
                return null;
            }
        });
    }

    private Future listRequest(final Uri.Builder uri, final CompletionHandler<ListMediaResponse> completionHandler) {
        return executor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                ListMediaResponse response = null;
                Throwable error = null;
                try {
                    JSONArray data = get(uri).getJSONArray("data");
                    List<Media> list = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        list.add(Media.fromJson(data.getJSONObject(i)));
                    }
                    // Only the data array is kept; the SDK's ListMediaResponse also carries
                    // pagination and meta.
                    response = new ListMediaResponse(list);
                } catch (Exception e) {
                    error = e;
                }
                deliver(completionHandler, response, error);
                return null;
            }
        });
    }

    private <T> void deliver(final CompletionHandler<T> handler, final T result, final Throwable error) {
        if (handler == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onComplete(result, error);
            }
        });
    }

    private static String path(MediaType type) {
        return type == MediaType.sticker ? "stickers" : "gifs";
    }

    private Uri.Builder base() {
        return Uri.parse(System.getProperty("giphy.api.url", "https://api.giphy.com")).buildUpon();
    }

    private JSONObject get(Uri.Builder uri) throws Exception {
        URL url = new URL(uri.appendQueryParameter("api_key", apiKey).build().toString());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + code + " from " + url.getHost());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
