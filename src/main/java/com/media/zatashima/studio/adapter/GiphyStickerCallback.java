/*
 * Receives the answer to a Giphy sticker request and passes its media list to the adapter.
 */
package com.media.zatashima.studio.adapter;

import com.giphy.sdk.core.network.api.CompletionHandler;
import com.giphy.sdk.core.network.response.ListMediaResponse;

/**
 * Puts the trending Giphy stickers on the Giphy page; a failed request leaves the page empty, so
 * the next opening of the panel asks again.
 */
class GiphyStickerCallback implements CompletionHandler<ListMediaResponse> {
    final EmojiGifAdapter page;

    GiphyStickerCallback(EmojiGifAdapter page) {
        this.page = page;
    }

    @Override
    public void onComplete(ListMediaResponse result, Throwable e) {
        // The error argument is never read; a missing response or data list changes nothing.
        if (result != null && result.getData() != null) {
            page.setEmojis(result.getData());
        }
    }
}
