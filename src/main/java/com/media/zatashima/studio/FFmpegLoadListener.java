/*
 * Receives the outcome of loading the FFmpeg binary; success, failure and finish all return
 * without action, so startup carries on the same way in each case.
 */
package com.media.zatashima.studio;

import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

class FFmpegLoadListener extends LoadBinaryResponseHandler {
    final StudioActivityStartupRunnable owner;

    FFmpegLoadListener(StudioActivityStartupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure() {}
}
