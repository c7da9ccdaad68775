/*
 * Receives output from the ffmpeg encode started by FfmpegEncodeTask. It turns "frame=" progress
 * lines into a percentage of the owner's totalFrames for Control.update and shows a toast on
 * failure. On finish it deletes the owner's input file and calls the owner's callback.
 */
package com.media.zatashima.studio.utils;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import android.widget.Toast;

import java.io.File;

import org.pkgit.app.asb_a.R;

class EncodeResponseHandler extends ExecuteBinaryResponseHandler {
    final FfmpegEncodeTask owner;

    EncodeResponseHandler(final FfmpegEncodeTask fcpl) {
        owner=fcpl;
    }

    @Override
    public void onSuccess(String message) {

    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(owner.context, owner.context.getString(R.string.failure_save_as_video), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onProgress(String message) {
        AppUtils.logMessage("TAG10", message);
        if(owner.totalFrames >0){
            int value = 0;
            try {
                // progress lines look like "frame= <n> fps=..."
                if(message.startsWith("frame=")){
                    // Takes the text between "frame=" and the character before "fps=", e.g.
                    // "frame=  45 fps=30" yields 45, and with totalFrames 90 the update is 50; a
                    // line lacking "fps=" throws and the empty catch drops it.
                    message = message.substring(6,message.indexOf("fps=") - 1).trim();
                    value = Integer.valueOf(message.trim());
                    Control.update(String.valueOf(value * 100 / owner.totalFrames));
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        new File(owner.inputPath).delete();
        owner.callback.onDone();
    }
}
