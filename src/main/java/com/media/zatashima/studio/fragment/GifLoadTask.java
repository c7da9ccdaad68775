/*
 * Prepares a picked GIF for preview. It resolves the first selected Uri to a file path, decodes
 * that file into a GifDrawable, stores both on the fragment along with a reset selection index and
 * a small bitmap, then posts GifSetupTask to the UI thread.
 */
package com.media.zatashima.studio.fragment;

import android.graphics.Bitmap;
import android.net.Uri;

import com.media.zatashima.studio.utils.AppUtils;

import pl.droidsonroids.gif.GifDrawable;

/* Gif 골라왔을 때 미리보기 설정 */
class GifLoadTask implements Runnable {
    final QuickEditFragment fragment;
    final long loadId;

    GifLoadTask(QuickEditFragment fragment, long loadId) {
        this.fragment = fragment;
        this.loadId = loadId;
    }

    @Override
    public void run() {
        try {
            fragment.filePath = AppUtils.getPathFromUri(fragment.getActivity(), (Uri) fragment.selectedUris.get(0));
            fragment.gifDrawable = new GifDrawable(fragment.filePath);
            fragment.selectedIndex = -1;
            // The 3x3 ARGB bitmap is filled row by row from the nine-entry array below, with a
            // stride of 3.
            fragment.bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
            int[] pixels = {-1, 0, -65536, 0, 0, 0, -16711936, 0, -16776961};
            fragment.bitmap.setPixels(pixels, 0, 3, 0, 0, 3, 3);
            fragment.getActivity().runOnUiThread(new GifSetupTask(this));
        } catch (Exception e) {
            fragment.getActivity().runOnUiThread(new ErrorToastRunnable(this));
        }
    }
}
