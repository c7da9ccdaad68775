/*
 * Builds Tenor request URLs with OkHttp's HttpUrl, sends them asynchronously on one shared client
 * and leaves parsing to TenorResponseCallback, which uses toProjectFiles to pack the results and
 * mainHandler to deliver them. Both of those members are package-private and reached directly by
 * that callback.
 */
package com.media.zatashima.studio.tenor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.media.zatashima.studio.model.ProjectFile;
import com.media.zatashima.studio.tenor.model.MediaItem;
import com.media.zatashima.studio.tenor.model.MediaItems;
import com.media.zatashima.studio.tenor.model.ResultItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Process-wide client of the Tenor API (v1): trending GIFs and search, 50 items each. Results are
 * handed to the callback on the main thread as ProjectFile items packed the way GiphyRepository
 * packs them.
 */
public class TenorApi {

    public interface TenorCallback {
        void onSuccess(ArrayList<ProjectFile> results);

        void onError(Throwable throwable);
    }

    /**
     * The API address. The system property "tenor.api.url" replaces it, e.g. with a local server.
     */
    static final String BASE_URL = "https://api.tenor.com/v1/";

    private static final String API_KEY = "YOUR_TENOR_API_KEY";

    /**
     * Created when the class loads; getInstance always returns this one object.
     */
    private static final TenorApi instance = new TenorApi();

    /**
     * One client for every request, so connections and its threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * enqueue calls back on OkHttp's own threads; results are posted here to reach the main
     * thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TenorApi() {
    }

    public static TenorApi getInstance() {
        return instance;
    }

    /**
     * Type 0 requests trending and ignores query; type 1 searches with query. Any other type does
     * nothing and never calls the callback.
     */
    public void fetchGifs(Context context, int type, String query, TenorCallback callback) {
        HttpUrl.Builder url;
        switch (type) {
            case 0:
                // HttpUrl.get throws IllegalArgumentException for a malformed base, on the
                // caller's thread and before any callback. newBuilder resolves "trending" relative
                // to the base: with a trailing slash it is appended after the base's last segment,
                // without one it replaces that segment.
                url = HttpUrl.get(System.getProperty("tenor.api.url", BASE_URL)).newBuilder("trending");
                break;
            case 1:
                url = HttpUrl.get(System.getProperty("tenor.api.url", BASE_URL)).newBuilder("search");
                // The value is percent-encoded; a null query adds "q" with no value.
                url.addQueryParameter("q", query);
                break;
            default:
                return;
        }
        url.addQueryParameter("key", API_KEY);
        // No paging position is sent, so each call returns the first 50 results.
        url.addQueryParameter("limit", "50");
        Request request = new Request.Builder().url(url.build()).build();
        // Returns at once; the answer arrives later on TenorResponseCallback.
        client.newCall(request).enqueue(new TenorResponseCallback(this, callback));
    }

    /**
     * Packs each result like GiphyRepository.deliverResults: id into mimeType, the medium GIF URL
     * into title, the still preview into subtitle (the grid thumbnail), the full GIF URL into
     * path, and its width and height into rotation and frameCount. Results without a GIF are
     * left out.
     */
    static ArrayList<ProjectFile> toProjectFiles(List<ResultItem> results) {
        ArrayList<ProjectFile> gifs = new ArrayList<>();
        // A missing list gives an empty one, which TenorResponseCallback reports as an error.
        if (results == null) return gifs;
        for (ResultItem result : results) {
            List<MediaItems> media = result.getMediaItemWrapper();
            // Only the first media entry of a result is read.
            if (media == null || media.isEmpty() || media.get(0).getGif() == null) continue;
            MediaItem gif = media.get(0).getGif();
            // The medium and tiny renditions fall back to the full GIF, so every packed item has a
            // title and subtitle whenever the GIF exists.
            MediaItem medium = media.get(0).getMediumgif() != null ? media.get(0).getMediumgif() : gif;
            MediaItem tiny = media.get(0).getTinygif() != null ? media.get(0).getTinygif() : gif;
            ProjectFile file = new ProjectFile();
            file.setMimeType(result.id);
            file.setTitle(medium.getUrl());
            file.setSubtitle(tiny.getPreview() != null ? tiny.getPreview() : tiny.getUrl());
            file.setPath(gif.getUrl());
            // Exactly two dims are taken as width and height, e.g. [498, 280] give rotation 498
            // and frameCount 280; otherwise both keep ProjectFile's defaults.
            if (gif.getDims() != null && gif.getDims().size() == 2) {
                file.setRotation(gif.getDims().get(0));
                file.setFrameCount(gif.getDims().get(1));
            }
            gifs.add(file);
        }
        return gifs;
    }
}
