package com.media.zatashima.studio.giphy;

/**
 * Callback for Giphy search results. It routes any response without media to onError, passing the
 * throwable unchanged, and routes a non-empty list through deliverResults; a null listener just
 * drops the error.
 */
class GifSearchRetryCallback implements com.giphy.sdk.core.network.api.CompletionHandler<com.giphy.sdk.core.network.response.ListMediaResponse> {
    final GiphyRepository repository;

    final GiphyRepository.ResultListener listener;

    GifSearchRetryCallback(GiphyRepository repository, GiphyRepository.ResultListener listener) {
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
