/*
 * Renders one slice of an export's frames on a worker thread and writes each one as a numbered
 * image in the temp cache. Several tasks can split the positions of indices between them. Each
 * task calls MediaExporter.renderFrame for its positions and saves the bitmap, and in mode 0 it
 * also copies the file to a mirrored number, so the numbered files run forward and then back.
 * Progress counts the files in AppUtils.tempCacheDir against totalCount and maps the count to
 * 0–50, and the callback runs once, after the slice.
 */
package com.media.zatashima.studio.utils;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.media.zatashima.studio.model.ImageDocument;

import java.io.File;
import java.util.ArrayList;

final class FrameRenderTask implements Runnable{
    final int startIndex;
    final int endIndex;
    final int width;
    final int height;
    final ArrayList items;
    final ArrayList indices;
    final Bitmap baseBitmap;
    final Bitmap maskBitmap;
    final Bitmap topBitmap;
    final jp.co.cyberagent.android.gpuimage.GPUImageFilter[] filters;
    final int mode;
    final int totalCount;
    final MediaExporter.Callback callback;

    FrameRenderTask(final int startIndex, final int endIndex, final int width, final int height, final ArrayList items, final ArrayList indices, final Bitmap baseBitmap, final Bitmap maskBitmap,
                    final Bitmap topBitmap, final jp.co.cyberagent.android.gpuimage.GPUImageFilter[] filters, final int mode, final int totalCount, final MediaExporter.Callback callback) {
        this.startIndex=startIndex;
        this.endIndex=endIndex;
        this.width=width;
        this.height=height;
        this.items=items;
        this.indices=indices;
        this.baseBitmap=baseBitmap;
        this.maskBitmap=maskBitmap;
        this.topBitmap=topBitmap;
        this.filters=filters;
        this.mode=mode;
        this.totalCount=totalCount;
        this.callback=callback;
    }

    @Override
    public void run() {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        Bitmap bm;
        String path;
        int idx;
        // i is a position in indices, endIndex is exclusive, and indices.get(i) selects both the
        // item and the index passed to renderFrame.
        for (int i = startIndex; i < endIndex; ++i) {
            bm = MediaExporter.renderFrame(width, height, (ImageDocument)items.get((int)indices.get(i)), (int)indices.get(i), baseBitmap, maskBitmap, topBitmap, paint, filters,false);
            if(bm!=null && !bm.isRecycled()){
                path = MediaExporter.saveBitmap(bm,"img_" + String.format("%03d",i));
                bm.recycle();
                if (mode == 0) {
                    // mode 0 also uses each inner frame at its mirrored position after the last frame
                    if (i != 0 && i != indices.size() - 1 && i <= indices.size() - 2) {
                        idx = indices.size() * 2 - 2 - i;
                        FileCopier.copyFile(path, AppUtils.tempCacheDir + "/img_" + String.format("%03d", idx) + ".jpg");
                    }
                }
                // Float math keeps the ratio from truncating to zero, e.g. 20 files with
                // totalCount 40 gives 25.
                Control.update(String.valueOf((int)(((float)new File(AppUtils.tempCacheDir).list().length / (float)totalCount) * 50.0f)));
            }
        }
        callback.onDone();
    }
}
