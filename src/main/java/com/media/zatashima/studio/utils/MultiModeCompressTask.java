/*
 * Runs one native compression of inputPath straight to outputPath, using the caller's quality,
 * ratio, duration and flags, and then calls the callback. The mode picks the argument set: -1 uses
 * one input with a final true, 0 lists the input twice with a final true, and 1 uses one input
 * with a final false. No video conversion follows.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

final class MultiModeCompressTask implements Runnable {
    final int mode;
    final boolean loopFlag;
    final int quality;
    final float ratio;
    final int duration;
    final boolean flagF;
    final boolean flagG;
    final String inputPath;
    final String outputPath;
    final Context context;
    final MediaExporter.Callback callback;

    MultiModeCompressTask(final int mode, final boolean loopFlag, final int quality, final float ratio, final int duration, final boolean flagF, final boolean flagG, final String inputPath, final String outputPath, final Context context, final MediaExporter.Callback callback){
        this.mode = mode;
        this.loopFlag = loopFlag;
        this.quality = quality;
        this.ratio = ratio;
        this.duration = duration;
        this.flagF = flagF;
        this.flagG = flagG;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        String[] args= null;
        // Any mode other than -1, 0 or 1 leaves args null when Compress is called.
        switch (mode) {
            case -1:
                args=AppUtils.buildGifsicleArgs(loopFlag?1:0,null, null,quality, ratio, duration, flagF, flagG,0,0, new ArrayList<>(Arrays.asList(inputPath)), outputPath, true);
                break;
            case 0:
                args=AppUtils.buildGifsicleArgs(loopFlag?1:0,null, null,quality, ratio, duration, flagF, flagG,0, 0, new ArrayList<>(Arrays.asList(inputPath,inputPath)), outputPath, true);
                break;
            case 1:
                args=AppUtils.buildGifsicleArgs(loopFlag?1:0,null, null,quality, ratio, duration, flagF, flagG,0, 0, new ArrayList<>(Arrays.asList(inputPath)), outputPath, false);
                break;
        }

        NativeCompressor.Compress(context, args);
        // The callback runs on this worker thread after Compress returns.
        callback.onDone();
    }
}
