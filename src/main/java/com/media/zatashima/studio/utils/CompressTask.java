/*
 * Runs one native compression pass on a worker thread. It builds an argument array with
 * AppUtils.buildGifsicleArgs from the mode, the shared AppUtils.scaleFactor and a single input
 * path, passes it to NativeCompressor.Compress, and then reports completion through the callback.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

final class CompressTask implements Runnable{
    final int mode;
    final String inputPath;
    final String outputPath;
    final Context context;
    final MediaExporter.Callback callback;

    CompressTask(final int mode, final String inputPath, final String outputPath, final Context context, final MediaExporter.Callback callback){
        this.mode = mode;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Only the mode, the global scale factor, the one-element input list and the output path
        // vary here; every other option is passed as null, zero or false.
        String[] args = AppUtils.buildGifsicleArgs(mode,null, null,0 , AppUtils.scaleFactor,0,false, false, 0, 0,new ArrayList<>(Arrays.asList(inputPath)), outputPath, false);
        NativeCompressor.Compress(context, args);
        callback.onDone();
    }
}
