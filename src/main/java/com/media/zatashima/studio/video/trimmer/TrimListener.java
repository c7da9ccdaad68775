/*
 * Callback contract the trimmer view uses to hand back either a chosen range or a cancel.
 */
package com.media.zatashima.studio.video.trimmer;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Result of the trimmer view: the chosen range (ms) with a still of its first frame, or a cancel.
 * trimmedUri is null when no trimmed copy was written (the range is then applied to the source).
 */
public interface TrimListener {
    /**
     * VideoTrimmerView always passes null for trimmedUri, and thumbnail may be null when no frame
     * could be read.
     */
    void onTrimVideo(Uri trimmedUri, long startTime, long endTime, Bitmap thumbnail);

    void onCancel();
}
