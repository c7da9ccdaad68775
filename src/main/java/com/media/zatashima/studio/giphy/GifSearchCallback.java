/*
 * Handles a Giphy trending response. A null response, missing data or an empty list goes to the
 * listener's onError with the throwable as received; otherwise the repository turns the media list
 * into ProjectFile entries.
 */
package com.media.zatashima.studio.giphy;

class GifSearchCallback implements com.giphy.sdk.core.network.api.CompletionHandler<com.giphy.sdk.core.network.response.ListMediaResponse> {
    final GiphyRepository repository;

    final GiphyRepository.ResultListener listener;

    GifSearchCallback(GiphyRepository repository, GiphyRepository.ResultListener listener) {
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public void onComplete(com.giphy.sdk.core.network.response.ListMediaResponse response, Throwable throwable) {
        if (response == null
            || response.getData() == null
            || response.getData().size() <= 0) {
            if (listener != null) {
                listener.onError(throwable);
            }
        } else {
            repository.deliverResults(response, listener);
        }
    }
}
