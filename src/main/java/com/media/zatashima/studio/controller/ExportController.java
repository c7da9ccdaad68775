/*
 * Runs long media jobs behind one shared progress dialog and reports their end through one static
 * callback. Each entry point builds and shows a LoadingDialog, stores or clears the static finish
 * listener, then hands the work to Encoder or to the FFmpeg loader. finish() later dismisses the
 * dialog and calls the listener, then clears both. Since the dialog and listener are static,
 * starting a second job before the first finishes replaces both, so only the latest listener is
 * notified. update() posts a ProgressPostRunnable with the progress text to the current
 * StudioActivity's UI thread.
 */
package com.media.zatashima.studio.controller;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.encoder.Encoder;
import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.view.LoadingDialog;

import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

public class ExportController {

    /**
     * Called by finish() when a job ends; finish() clears it right after the call, so each
     * registration fires at most once.
     */
    public interface FinishListener {
        void onFinished();
    }

    /**
     * Dialog of the current job; every entry point overwrites it with a new one, and finish()
     * dismisses it and sets it to null.
     */
    static LoadingDialog progressDialog;

    /**
     * Listener for the current job; compress and exportToVideo set it, while both process
     * overloads and finish() clear it.
     */
    private static FinishListener finishListener;

    /**
     * Shows the progress dialog and hands off to Encoder, which ends with finish()
     * (native Control.finish).
     */
    @SuppressLint("RestrictedApi")
    public static void compress(Context context,
                                String src,
                                String dest,
                                int quality,
                                FinishListener listener) {

        // set up progress dialog
        androidx.appcompat.view.ContextThemeWrapper builder = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.AppCompatProgressDialogStyle);
        progressDialog = new LoadingDialog(builder);
        progressDialog.setPrimaryColor(context.getResources().getColor(R.color.md_blue_A400));
        progressDialog.setSecondaryColor(context.getResources().getColor(R.color.green));
        progressDialog.setCancelable(false);
        progressDialog.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.progress_text_size));

        // device's width in DP
        int width = context.getResources().getConfiguration().screenWidthDp;
        int num = context.getResources().getInteger(R.integer.dialog_size_divisor);
        // The dialog size is the screen width in dp divided by a resource integer, so, for
        // example, 360 dp with a divisor of 3 gives 120; a divisor of 0 would throw
        // ArithmeticException.
        width = width / num;

        progressDialog.setDialogSize(width);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getResources().getString(R.string.processing));
        progressDialog.setBackgroundResource(R.drawable.dialog_background);
        progressDialog.setAdVisible(false);
        // Passing false keeps the ad area hidden; the document-list process overload is the only
        // entry point that can pass true.
        progressDialog.show(false);

        // The listener is stored before Encoder starts, so a finish() reached during or after
        // compression can find it.
        finishListener = listener;

        // Encoder receives the quality unchanged; CompressClickListener computes it as 100 minus
        // the size slider's progress.
        Encoder.compress(context, src, dest, quality);
    }

    /**
     * Transcoding starts through a loader handler. If the loader is not supported the exception is
     * printed and finish() is called, so the dialog is dismissed and the listener is called.
     */
    @SuppressLint("RestrictedApi")
    public static void exportToVideo(Context context,
                                     String input,
                                     String output,
                                     int flags,
                                     FinishListener listener) {

        // set up progress dialog
        androidx.appcompat.view.ContextThemeWrapper builder = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.AppCompatProgressDialogStyle);
        progressDialog = new LoadingDialog(builder);
        progressDialog.setPrimaryColor(context.getResources().getColor(R.color.md_blue_A400));
        progressDialog.setSecondaryColor(context.getResources().getColor(R.color.green));
        progressDialog.setCancelable(false);
        progressDialog.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.progress_text_size));

        // device's width in DP
        int width = context.getResources().getConfiguration().screenWidthDp;
        int num = context.getResources().getInteger(R.integer.dialog_size_divisor);
        width = width / num;

        progressDialog.setDialogSize(width);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getResources().getString(R.string.processing));
        progressDialog.setBackgroundResource(R.drawable.dialog_background);
        progressDialog.setAdVisible(false);
        progressDialog.show(false);

        finishListener = listener;

        // FFmpeg.getInstance returns the library's loader, and loadBinary reports through
        // TranscodeHandler, which also receives the paths, the flags and the loader itself.
        FFmpeg loader = FFmpeg.getInstance(context);

        try {
            loader.loadBinary(new TranscodeHandler(input, output, loader, context, flags));
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
            // When the binary cannot run on this device, finish() still dismisses the dialog and
            // notifies the listener, even though no video was produced.
            finish();
        }
    }

    /**
     * The dialog is dismissed before the listener runs, and each field is set to null after use,
     * so a second call with no new job started in between does nothing.
     */
    public static void finish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (finishListener != null) {
            finishListener.onFinished();
            finishListener = null;
        }
    }

    /**
     * Clears finishListener, so a listener left from an earlier export is not notified; the
     * caller reads the result from the output path.
     */
    @SuppressLint("RestrictedApi")
    public static void process(Context context,
                               String srcPath,
                               String destPath,
                               int delay,
                               boolean optimize,
                               boolean reverse,
                               float threshold,
                               int modifyCount,
                               boolean frameRemove,
                               int frame_rate,
                               boolean ffmpegDriver,
                               int loopCount) {

        // set up progress dialog
        androidx.appcompat.view.ContextThemeWrapper builder = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.AppCompatProgressDialogStyle);
        progressDialog = new LoadingDialog(builder);

        progressDialog.setPrimaryColor(context.getResources().getColor(R.color.md_blue_A400));
        progressDialog.setSecondaryColor(context.getResources().getColor(R.color.green));
        progressDialog.setCancelable(false);
        progressDialog.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.progress_text_size));

        // device's width in DP
        int width = context.getResources().getConfiguration().screenWidthDp;
        int num = context.getResources().getInteger(R.integer.dialog_size_divisor);
        width = width / num;

        progressDialog.setDialogSize(width);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getResources().getString(R.string.processing));
        progressDialog.setBackgroundResource(R.drawable.dialog_background);
        progressDialog.setAdVisible(false);
        progressDialog.show(false);
        finishListener = null;

        // ffmpegDriver selects Encoder.process; otherwise Encoder.processV runs, and only that
        // path also receives loopCount.
        if (ffmpegDriver) {
            Encoder.process(context, srcPath, destPath, delay, optimize, reverse, threshold, modifyCount, frameRemove, frame_rate);
        } else {
            Encoder.processV(context, srcPath, destPath, delay, optimize, reverse, threshold, modifyCount, frameRemove, frame_rate, loopCount);
        }
    }

    @SuppressLint("RestrictedApi")
    public static void process(Context context,
                               ArrayList<ImageDocument> docArray,
                               int startIndex,
                               int count,
                               String tempDir,
                               Bitmap overlayBitmap,
                               Bitmap maskBitmap,
                               Bitmap drawBitmap,
                               Bitmap bgBitmap,
                               Point canvasSize,
                               Point deviceSize,
                               Point screenSize,
                               Point margin,
                               ArrayList imagePortion,
                               float[] cropData,
                               int delay,
                               int loopCount,
                               int rowCount,
                               int columnCount,
                               float threshold,
                               int bgFormat,
                               boolean reverse,
                               boolean optimize,
                               boolean isMp4Gif) {
        // set up progress dialog
        androidx.appcompat.view.ContextThemeWrapper builder = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.AppCompatProgressDialogStyle);
        progressDialog = new LoadingDialog(builder);

        progressDialog.setPrimaryColor(context.getResources().getColor(R.color.md_blue_A400));
        progressDialog.setSecondaryColor(context.getResources().getColor(R.color.green));
        progressDialog.setCancelable(false);
        progressDialog.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.progress_text_size));

        // device's width in DP
        int width = context.getResources().getConfiguration().screenWidthDp;
        int num = context.getResources().getInteger(R.integer.dialog_size_divisor);
        width = width / num;

        progressDialog.setDialogSize(width);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getResources().getString(R.string.processing));

        boolean isAdShown = false;
        // Ad layout rule: 75 or more documents, or 37 or more when bgFormat is 0; for example, 40
        // documents show the ad only with bgFormat 0, while 80 documents always do.
        if (docArray.size() >= 75
            || (docArray.size() >= 37 && bgFormat == 0)) {
            isAdShown = true;
        }

        // One flag chooses the background drawable, the ad view's visibility and the show()
        // argument, so the three always agree.
        progressDialog.setBackgroundResource(isAdShown ? R.drawable.dialog_bg_ads : R.drawable.dialog_background);
        progressDialog.setAdVisible(isAdShown);
        progressDialog.show(isAdShown);
        finishListener = null;

        int bgColor;
        // GIF (optimize): the GIF background setting, "2" black, "1" light grey, "0" 0 (fully
        // transparent). MP4: the video background colour from the settings.
        if (optimize) {
            // The string literal is the receiver of equals, so a null or unknown backgroundSetting
            // gives 0 instead of throwing.
            bgColor =
                "2".equals(AppUtils.backgroundSetting) ? Color.BLACK :
                "1".equals(AppUtils.backgroundSetting) ? 0xfffafafa : 0;
        } else {
            // Without optimize, the colour comes straight from AppUtils.videoBackgroundColor with
            // no mapping.
            bgColor =
                AppUtils.videoBackgroundColor;
        }

        // Encoder receives the resolved bgColor together with optimize, so it gets both the colour
        // and the branch that picked it.
        Encoder.encode(context,
            docArray,
            startIndex,
            count,
            tempDir,
            overlayBitmap,
            maskBitmap,
            drawBitmap,
            bgBitmap,
            canvasSize,
            deviceSize,
            screenSize,
            margin,
            imagePortion,
            cropData,
            delay,
            loopCount,
            rowCount,
            columnCount,
            threshold,
            bgFormat,
            reverse,
            bgColor,
            optimize,
            isMp4Gif);
    }

    /**
     * runOnUiThread lets callers on any thread report progress; if there is no current
     * StudioActivity, the text is dropped.
     */
    public static void update(String progress) {
        if (StudioActivity.getInstance() != null) {
            StudioActivity.getInstance().runOnUiThread(
                new ProgressPostRunnable(progress));
        }
    }
}
