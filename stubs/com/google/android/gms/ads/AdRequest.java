// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK <= 19.x, not served).
package com.google.android.gms.ads;

/** An ad request; the stand-in holds nothing. */
public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
