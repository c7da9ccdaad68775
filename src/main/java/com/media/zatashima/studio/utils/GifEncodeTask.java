/*
 * Compresses one GIF with mode-dependent options into a fresh timestamped file under
 * AppUtils.tempDir, then hands that file to MediaExporter.convertVideo to produce outputPath.
 * Modes -1 and 0 pass a final true, and mode 0 lists the input twice. The callback is not called
 * here; it is passed on to convertVideo.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

final class GifEncodeTask implements Runnable{
    final int mode;
    final boolean loopFlag;
    final int quality;
    final float ratio;
    final int duration;
    final boolean flagF;
    final boolean flagG;
    final String inputPath;
    final Context context;
    final String outputPath;
    final int sizeLimit;
    final MediaExporter.Callback callback;

    GifEncodeTask(final int mode, final boolean loopFlag, final int quality, final float ratio, final int duration, final boolean flagF, final boolean flagG, final String inputPath, final Context context, final String outputPath, final int sizeLimit, final MediaExporter.Callback callback){
        this.mode = mode;
        this.loopFlag = loopFlag;
        this.quality = quality;
        this.ratio = ratio;
        this.duration = duration;
        this.flagF = flagF;
        this.flagG = flagG;
        this.inputPath = inputPath;
        this.context = context;
        this.outputPath = outputPath;
        this.sizeLimit = sizeLimit;
        this.callback = callback;
    }

    @Override
    public void run() {
        final String path = AppUtils.tempDir + "/" + AppUtils.getTimestamp() + ".gif";
        String[] args = null;
        // Only modes -1, 0 and 1 set args; any other mode reaches Compress with args still null.
        switch (mode) {
            case -1:
                args=AppUtils.buildGifsicleArgs(loopFlag?1:0,null, null,quality, ratio, duration, flagF, flagG,0,0, new ArrayList<>(Arrays.asList(inputPath)), path, true);
                break;
            case 0:
                args=AppUtils.buildGifsicleArgs(loopFlag?1:0,null, null,quality, ratio, duration, flagF, flagG,0,0, new ArrayList<>(Arrays.asList(inputPath,inputPath)), path, true);
                break;
            case 1:
                args=AppUtils.buildGifsicleArgs(loopFlag?1:0,null, null,quality, ratio, duration, flagF, flagG,0,0, new ArrayList<>(Arrays.asList(inputPath)), path, false);
                break;
        }

        NativeCompressor.Compress(context, args);
        // In mode 0 the size limit is doubled, e.g. 2000 becomes 4000, and in modes -1 and 1 it
        // stays 2000.
        MediaExporter.convertVideo(context, path, outputPath, mode==0?(sizeLimit*2):sizeLimit, callback);

    }
}
