/*
 * Singleton front end to the Giphy API that fetches trending or searched GIFs with a limit of 99
 * and turns each result into a ProjectFile. fetchGifs sends the request with a callback object,
 * and the callback checks the response. A non-empty list goes to deliverResults, which hands the
 * list to the ResultListener; anything else goes to the listener's onError.
 */
package com.media.zatashima.studio.giphy;

import android.content.Context;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.network.api.GPHApiClient;

import com.media.zatashima.studio.model.ProjectFile;

import java.util.ArrayList;

public class GiphyRepository {

    public interface ResultListener {
        void onResults(ArrayList<ProjectFile> files);

        void onError(Throwable throwable);
    }

    /**
     * Created eagerly, so the API client exists before the first getInstance call returns.
     */
    private static final GiphyRepository instance = new GiphyRepository();

    private com.giphy.sdk.core.network.api.GPHApi client;

    private GiphyRepository() {
        initClient();
    }

    public static GiphyRepository getInstance() {
        return instance;
    }

    /**
     * ProjectFile fields hold Giphy values: the mime type holds the GIF id, title and subtitle
     * hold the downsized animated and still URLs, path holds the original URL, and rotation and
     * frame count hold the downsized width and height.
     */
    final void deliverResults(com.giphy.sdk.core.network.response.ListMediaResponse response, ResultListener listener) {
        ProjectFile file;
        ArrayList<ProjectFile> gifs = new ArrayList<ProjectFile>(response.getData().size());
        for (Media gifData : response.getData()) {
            file = new ProjectFile();
            file.setMimeType(gifData.getId());
            file.setTitle(gifData.getImages().getDownsized().getGifUrl());
            file.setSubtitle(gifData.getImages().getDownsizedStill().getGifUrl());
            file.setPath(gifData.getImages().getOriginal().getGifUrl());
            file.setRotation(gifData.getImages().getDownsized().getWidth());
            file.setFrameCount(gifData.getImages().getDownsized().getHeight());
            gifs.add(file);
        }

        if (listener != null) {
            listener.onResults(gifs);
        }
    }

    private void initClient() {
        // The null check keeps a single client even if initClient runs more than once.
        if (client == null) {
            client = new GPHApiClient("YOUR_GIPHY_API_KEY");
        }
    }

    /**
     * Type 0 requests trending and type 1 searches for query; any other type sends no request and
     * never calls the listener.
     */
    public void fetchGifs(Context context, int type, String query, final ResultListener listener) {
        switch(type) {
            case 0:
                // trending GIFs
                client.trending(com.giphy.sdk.core.models.enums.MediaType.gif,
                    99, null, null,
                    new GifSearchCallback(this, listener));
                break;
            case 1:
                // Search
                client.search(query,
                    com.giphy.sdk.core.models.enums.MediaType.gif,
                    99, null, null, null,
                    new GifSearchRetryCallback(this, listener));
                break;
        }
    }
}
