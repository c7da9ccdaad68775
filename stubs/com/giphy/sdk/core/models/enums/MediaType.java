// Stand-in for the Giphy core SDK's com.giphy.sdk.core.models.enums.MediaType.
package com.giphy.sdk.core.models.enums;

public enum MediaType {
    gif, sticker
}
