/*
 * Transform hooked into the GIF drawable's drawing. On each frame it advances QuickEditFragment's
 * selectedIndex and rescales the shared transform matrix toward the fit scale for the current
 * rotation. It then draws the bitmap through that matrix and sets frameDrawn, which lets
 * FramePlayHandler seek the next frame.
 */
package com.media.zatashima.studio.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.media.zatashima.studio.utils.AppUtils;

import pl.droidsonroids.gif.transforms.Transform;

class GifFrameDrawListener implements Transform{

    final QuickEditFragment owner;

    GifFrameDrawListener(QuickEditFragment fragment){
        owner = fragment;
    }

    @Override
    public void onBoundsChange(Rect bounds) {

    }

    @Override
    public void onDraw(Canvas canvas, Paint paint, Bitmap bitmap) {
        //advance frame index
        owner.selectedIndex++;
        // Wraps to zero past the end or when negative, so three frame indexes give the order 0, 1,
        // 2, 0; an empty list keeps the index at 0.
        if (owner.selectedIndex >= owner.frameIndexes.size() || owner.selectedIndex < 0) {
            owner.selectedIndex = 0;
        }

        float targetScale = QuickEditFragment.computeFitScale(owner, owner.rotation);
        // Factor between the wanted scale and the one the matrix already holds. For example,
        // fitScale 2, owner.scale 1 and targetScale 3 give 1.5. The next frame with the same
        // target then gives 3 / 2 / 1.5 = 1, leaving the matrix unchanged.
        float scale = targetScale / owner.fitScale  / owner.scale;

        AppUtils.logMessage("TAG", "scale: " + scale);

        //update transform and scale value
        owner.transform.postScale(scale, scale, owner.pivot.x, owner.pivot.y);
        // Stored so that the next frame's factor is measured against what the matrix now holds.
        owner.scale = targetScale / owner.fitScale;
        //draw
        canvas.drawBitmap(bitmap, owner.transform, paint);

        owner.frameDrawn = true;
    }
}
