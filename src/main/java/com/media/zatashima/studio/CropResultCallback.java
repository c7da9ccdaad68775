/*
 * Turns a finished crop into the activity's result and closes the activity.
 */
package com.media.zatashima.studio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;

import com.media.zatashima.studio.view.crop.CropImageView;

class CropResultCallback implements CropImageView.CropCompleteListener {
    final CropActivity activity;

    CropResultCallback(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCropComplete(RectF crop_rect_ratio, RectF rotate_rect, boolean flip_h, boolean flip_v, float prev_degree) {
        // Sends the crop rectangle as a four-float array in left, top, right, bottom order, plus
        // both flip flags and the rotation under the key degree; the result is set before finish
        // so the caller receives it.
        activity.setResult(Activity.RESULT_OK,
                new Intent()
                        .putExtra("image_rect", new float[]{crop_rect_ratio.left, crop_rect_ratio.top, crop_rect_ratio.right, crop_rect_ratio.bottom})
                        .putExtra("flip_v", flip_v)
                        .putExtra("flip_h", flip_h)
                        .putExtra("degree", prev_degree));
        activity.finish();
    }
}
