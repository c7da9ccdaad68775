/*
 * Runnable that works on a GLAnimateWidget's shared fields. It restores progress values on the
 * seven-filter group, mirrors them in filterValues and swaps the last filter for a new no-effect
 * filter. It then deletes the drawing, background-removal and frame textures, releases their
 * bitmaps and marks each as absent. It ends by setting listPosition back to listBasePosition and
 * requesting a render. Because it calls GLES20, it must run on the thread that holds the widget's
 * GL context.
 */
package com.media.zatashima.studio.view;

import android.opengl.GLES20;

import com.media.zatashima.studio.utils.FilterFactory;

// Resets all adjustment filters to their defaults and releases the overlay textures.
class FilterResetTask implements Runnable {
    final GLAnimateWidget widget;

    FilterResetTask(GLAnimateWidget widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        // Filters are reset only when the group has exactly seven. The update tasks expect
        // brightness, contrast, exposure and hue filters at indices 0 to 3.
        if (this.widget.filterGroup != null && this.widget.filterGroup.getFilters() != null && this.widget.filterGroup.getFilters().size() == 7) {
            ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) this.widget.filterGroup.getFilters().get(0)).setProgress(50);
            this.widget.filterValues[0] = 50;
            ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) this.widget.filterGroup.getFilters().get(1)).setProgress(50);
            this.widget.filterValues[1] = 50;
            ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) this.widget.filterGroup.getFilters().get(2)).setProgress(50);
            this.widget.filterValues[2] = 50;
            ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) this.widget.filterGroup.getFilters().get(3)).setProgress(0);
            this.widget.filterValues[3] = 0;
            ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) this.widget.filterGroup.getFilters().get(4)).setProgress(50);
            this.widget.filterValues[4] = 50;
            ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) this.widget.filterGroup.getFilters().get(5)).setProgress(50);
            this.widget.filterValues[5] = 50;
            this.widget.effectFilterType = FilterFactory.FilterType.NO_EFFECT;
            // The new effect filter has not seen the surface size, so onOutputSizeChanged passes
            // the surface dimensions to the group right after the swap.
            this.widget.filterGroup.replaceFilter((jp.co.cyberagent.android.gpuimage.GPUImageFilter) this.widget.filterGroup.getFilters().get(6), FilterFactory.createFilter(this.widget.context, this.widget.effectFilterType));
            this.widget.filterGroup.onOutputSizeChanged(this.widget.surfaceWidth, this.widget.surfaceHeight);
        }
        if (this.widget.drawingTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.widget.drawingTextureId}, 0);
            // -1 marks that no texture is held, which is what these checks test.
            this.widget.drawingTextureId = -1;
        }

        if (this.widget.drawingBitmapInfo != null) {
            this.widget.drawingBitmapInfo.release();
            this.widget.drawingBitmapInfo = null;
        }
        if (this.widget.removeBgTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.widget.removeBgTextureId}, 0);
            this.widget.removeBgTextureId = -1;
        }

        if (this.widget.removeBgBitmapInfo != null) {
            this.widget.removeBgBitmapInfo.release();
            this.widget.removeBgBitmapInfo = null;
        }

        if (this.widget.frameTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.widget.frameTextureId}, 0);
            this.widget.frameTextureId = -1;
        }

        if (this.widget.frameBitmap != null && !this.widget.frameBitmap.isRecycled()) {
            this.widget.frameBitmap.recycle();
            this.widget.frameBitmap = null;
        }
        this.widget.listPosition = this.widget.listBasePosition;
        this.widget.requestRender();
    }


}
