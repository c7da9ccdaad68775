package com.media.zatashima.studio.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import pl.droidsonroids.gif.transforms.Transform;

/**
 * Counts the frames drawn and wraps initialProgress back to 0 after the last one. Each bitmap is
 * drawn untransformed.
 */
class GifShareFrameListener implements Transform {

    final GifShareFragment fragment;

    GifShareFrameListener(GifShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint, Bitmap bitmap) {
        fragment.initialProgress ++;
        // With n frames the counter cycles 0..n-1, e.g. 0,1,2,0 for 3 frames.
        if(fragment.initialProgress >= fragment.gifDrawable.getNumberOfFrames()) {
            fragment.initialProgress = 0;
        }
        canvas.drawBitmap(bitmap, new Matrix(), paint);
    }

    @Override
    public void onBoundsChange(Rect rect) {

    }
}
