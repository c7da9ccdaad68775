/*
 * Handles the dialog button that starts GIF compression. It frees the owner's cached helper, turns
 * the two seek bars into a global scale factor and an encoder quality, and hands ExportController
 * an adapter that runs onDone once compression finishes.
 */
package com.media.zatashima.studio.controller;

import android.content.DialogInterface;

import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

class CompressClickListener implements DialogInterface.OnClickListener {

    final DialogController owner;

    final DiscreteSeekBar qualitySeekBar;

    final String inputPath;

    final String outputPath;

    final DiscreteSeekBar sizeSeekBar;

    final Runnable onDone;

    CompressClickListener(DialogController owner,
                          DiscreteSeekBar qualitySeekBar,
                          String inputPath,
                          String outputPath,
                          DiscreteSeekBar sizeSeekBar,
                          Runnable onDone) {

        this.owner = owner;
        this.qualitySeekBar = qualitySeekBar;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.sizeSeekBar = sizeSeekBar;
        this.onDone = onDone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A helper that is already recycled is not recycled again, but the field is cleared in
        // both cases before compression starts.
        if (owner.gifHelper != null
            && !owner.gifHelper.isRecycled()) {

            owner.gifHelper.recycle();
        }

        owner.gifHelper = null;

        // For example, quality progress 75 gives a scale factor of 0.75, and size progress 30
        // gives a compress quality of 100 - 30 = 70, so raising the size bar lowers the quality
        // passed on.
        AppUtils.scaleFactor = qualitySeekBar.getProgress() / 100.0f;
        float compressQuality = 100 - sizeSeekBar.getProgress();

        ExportController.compress(owner.context, inputPath, outputPath, (int)compressQuality, new CompressFinishAdapter(this));
    }
}
