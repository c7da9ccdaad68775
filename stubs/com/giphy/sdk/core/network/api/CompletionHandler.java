// Stand-in for the Giphy core SDK's com.giphy.sdk.core.network.api.CompletionHandler: the answer to
// a request, or the error that stopped it (then the result is null).
package com.giphy.sdk.core.network.api;

public interface CompletionHandler<T> {
    void onComplete(T result, Throwable e);
}
