/*
 * Completion callback shared by the worker threads of one edit export. Each worker's onDone
 * increments the shared AtomicInteger, and only the call that brings it to
 * MediaExporter.threadCount releases the bitmaps and filter groups and finishes the job. For GIF
 * output it may run one more native compression pass, then ends progress and posts the result
 * screen to the UI thread. For any other output it hands the rendered file to
 * MediaExporter.encodeVideo.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.StudioApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.pkgit.app.asb_a.R;

final class EditCompleteCallback implements MediaExporter.Callback{
    /**
     * Shared by every worker of one export and expected to start at zero, so that exactly one
     * onDone call sees the count equal threadCount.
     */
    final AtomicInteger doneCount;
    final Bitmap bmToImg;
    final Bitmap bmToDraw;
    final jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup[] filters;
    final long startTime;
    final boolean forceOutputGIF;
    final boolean reversed;
    final int loop_type;
    final Context context;
    final String inputPath;
    final float frameRate;
    final int quality;
    final int sizeLimit;

    EditCompleteCallback(final AtomicInteger doneCount, final Bitmap bmToImg, final Bitmap bmToDraw, final jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup[] filters, final long startTime,
                         final boolean forceOutputGIF, final boolean reversed, final int loop_type, final Context context, final String inputPath, final float frameRate, final int quality, final int sizeLimit) {
        this.doneCount = doneCount;
        this.bmToImg=bmToImg;
        this.bmToDraw=bmToDraw;
        this.filters=filters;
        this.startTime=startTime;
        this.forceOutputGIF=forceOutputGIF;
        this.reversed=reversed;
        this.loop_type=loop_type;
        this.context=context;
        this.inputPath=inputPath;
        this.frameRate=frameRate;
        this.quality = quality;
        this.sizeLimit=sizeLimit;
    }

    @Override
    public void onDone() {
        // only the last worker thread to finish continues
        if (doneCount.incrementAndGet() == MediaExporter.threadCount) {
            // Cleanup runs once, from the last worker to finish, so no other worker of this export
            // is still running when these bitmaps and filters are released.
            AppUtils.recycleBitmap(bmToImg);
            AppUtils.recycleBitmap(bmToDraw);
            AppUtils.recycleBitmap(MediaExporter.scaledOverlay);
            AppUtils.recycleBitmap(MediaExporter.scaledFrame);
            // Indexing requires filters to have at least two slots, and either slot may be null
            // when no filter group was set.
            if(filters[0]!=null) filters[0].destroy();
            if(filters[1]!=null) filters[1].destroy();

            AppUtils.logMessage("TAG2","finish1: " + (System.currentTimeMillis() - startTime));
            final StringBuilder finishPath=new StringBuilder();
            if(forceOutputGIF){
                // Forward output with a nonzero loop_type is reported as is; reversed output or
                // loop_type 0 goes through one more compression into a new file under savePath.
                if(!reversed && loop_type!=0){
                    finishPath.append(inputPath);
                } else {
                    Control.update(context.getResources().getString(R.string.processing));
                    ArrayList<String> list = new ArrayList<>();
                    list.add(inputPath);
                    // For loop_type 0 the same input is listed twice and the last argument becomes
                    // true.
                    if(loop_type==0) list.add(inputPath);
                    final String outputPath = AppUtils.savePath + "/" + AppUtils.getTimestamp() + ".gif";
                    // The first argument is 1 for reversed output and 0 otherwise, e.g. reversed
                    // with loop_type 2 gives 1 with one input and a final false.
                    String[] args = AppUtils.buildGifsicleArgs(reversed?1:0,null, null,0, 0, 0, false, false,0,0, list, outputPath, loop_type==0);
                    NativeCompressor.Compress(context, args);

                    // The intermediate input is deleted after Compress returns; isFile skips a
                    // path that is missing or a directory.
                    final File f = new File(inputPath);
                    if (f.isFile()) f.delete();

                    finishPath.append(outputPath);
                }
                Control.finish();
                // The result screen is posted only while the activity shows a fragment, but
                // progress is finished either way.
                if(((StudioActivity)context).getCurrentFragment()!= null) {
                    ((StudioActivity)context).runOnUiThread(new ShowEditedResultRunnable(EditCompleteCallback.this, finishPath));
                }

                AppUtils.clearTempCache();
                final StudioApplication app = (StudioApplication)((StudioActivity)context).getApplication();
                app.sendTiming("TIME_EDIT", "EDIT", System.currentTimeMillis() - startTime);
                AppUtils.logMessage("TAG2","finish2: " + (System.currentTimeMillis() - startTime));
            } else {
                // The delay is 100 / frameRate truncated to int, e.g. frameRate 10 gives 10 and
                // frameRate 3 gives 33; on this path progress is not finished here.
                MediaExporter.encodeVideo(context, inputPath, (int)(100f/this.frameRate), startTime, quality, sizeLimit);
            }
        }
    }
}
