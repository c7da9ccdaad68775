/*
 * Hooks into GifDrawable drawing as a Transform that keeps MainFragment.previewFrameIndex moving
 * with each draw call, and draws each frame unchanged.
 */
package com.media.zatashima.studio.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import pl.droidsonroids.gif.transforms.Transform;

class GifFrameListener implements Transform {
    final MainFragment owner;

    GifFrameListener(MainFragment owner2) {
        this.owner = owner2;
    }

    @Override
    public void onBoundsChange(Rect rect) {
    }

    // 프레임이 그려질 때마다 미리보기 프레임 번호를 순환시킴
    @Override
    public void onDraw(Canvas canvas, Paint paint, Bitmap bitmap) {
        this.owner.previewFrameIndex++;
        // Wraps at the frame count: with 3 frames the index goes 0, 1, 2, 0.
        if (this.owner.previewFrameIndex >= this.owner.gifDrawable.getNumberOfFrames()) {
            this.owner.previewFrameIndex = 0;
        }
        // An identity Matrix draws the bitmap unscaled at the canvas origin.
        canvas.drawBitmap(bitmap, new Matrix(), paint);
    }
}
