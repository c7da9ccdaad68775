/*
 * Renders edited frames to bitmaps and starts the background jobs that produce GIF, video or
 * compressed output. The large process overload builds filter groups and lists frame indexes by
 * playback mode. It splits them into up to four index ranges, pre-scales the overlay and frame
 * bitmaps into static fields, and schedules render tasks, plus a writer for video; all of them
 * share one callback. renderFrame reads ranges and a colour that only process stores, so process
 * must run first. The other entry points start one thread or hand a task to FFmpeg's binary
 * loader.
 */
package com.media.zatashima.studio.utils;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.fragment.BaseFragment;
import com.media.zatashima.studio.fragment.EditFragment;
import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.model.RawFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.Rotation;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

public class MediaExporter {
    public static final String APP_NAME = "ImageSelector";
    public static final String CAMERA_PATH = "/" + APP_NAME + "/" + "CameraImage" + "/";

    public static final String CROP_PATH = "/" + APP_NAME + "/" + "CropImage" + "/";
    public static final String POSTFIX = ".JPEG";
    /**
     * Inclusive frame-index range [x, y] in which renderFrame draws the sticker frame; it is set
     * only by process.
     */
    private static Point stickerRange;
    /**
     * Inclusive range: indexes inside it get fxFilters[1] (adjustments plus effect), and indexes
     * outside get fxFilters[0].
     */
    private static Point filterRange;

    /**
     * Text overlay that process rescales to the output size. It is recycled and rebuilt on each
     * call and passed to every task it creates.
     */
    static Bitmap scaledOverlay;
    static final String tempPath0 = AppUtils.tempDir + "/temp0.gif";
    static final String tempPath1 = AppUtils.tempDir + "/temp1.gif";
    static final String tempPath2 = AppUtils.tempDir + "/temp2.gif";
    static final String tempPath3 = AppUtils.tempDir + "/temp3.gif";

    /**
     * Pool size chosen by process: 1 for short or low-memory GIF, 2 for short video, 4 for GIF,
     * and 5 for video (four render tasks plus the writer).
     */
    static int threadCount = 0;
    /**
     * Replaced by process with one slot per frame index, so an earlier export's results are
     * dropped.
     */
    static RawFrame[] frameResults; // frame results
    /**
     * Fill colour for frames rendered with save set; process copies saveColor here.
     */
    static int backgroundColor = 0;
    private static Point textRange;

    private static Point maskRange;

    /**
     * Frame bitmap that process rescales, recycled and rebuilt per call like scaledOverlay.
     */
    static Bitmap scaledFrame;
    private static int blackColor = 0xff000000;

    /* Thread Task Objects ---------------------------------------------------------------------- */

    private static Runnable createBlendTask(Context context, ArrayList<ImageDocument> items, int target, ArrayList<Integer> frameIndexArray, float targetSize, Bitmap background, Bitmap overlay, int width, int height, int startIdx, int taskSize, Bitmap frame, boolean saveModePaused, GPUImageFilter[] filter, Callback callback) {
        return new GifFrameEncodeTask(context, width, height, target, targetSize, saveModePaused, startIdx, taskSize, items,
                frameIndexArray, frame, background, overlay, filter, callback);
    }

    /**
     * Only context, path, size, targetSize and taskSize reach the GifFrameWriterTask; process
     * passes frameSize as taskSize.
     */
    private static Runnable createGifTask(Context context, int width, int height, int mode, String path, float targetSize,
                                          int taskSize, int startIdx, Callback callback) {

        // create gif task
        return new GifFrameWriterTask(context, path, width, height, targetSize, taskSize, callback);
    }

    /**
     * createCollageTask, createOverlayTask and createMaskTask share createBlendTask's parameters.
     * They build GifChunkEncoderTask, GifChunkEncoderTaskTwo and GifChunkEncoderTaskThree for the
     * second, third and fourth ranges in process.
     */
    private static Runnable createCollageTask(Context context, ArrayList<ImageDocument> items, int target, ArrayList<Integer> frameIndexArray, float targetSize, Bitmap background, Bitmap overlay, int width, int height, int startIdx, int taskSize, Bitmap frame, boolean saveModePaused, GPUImageFilter[] filter, Callback callback) {
        return new GifChunkEncoderTask(context, width, height, target, targetSize, saveModePaused, startIdx, taskSize, items,
                frameIndexArray, frame, background, overlay, filter, callback);
    }

    private static Runnable createOverlayTask(Context context, ArrayList<ImageDocument> items, int target, ArrayList<Integer> frameIndexArray, float targetSize, Bitmap background, Bitmap overlay, int width, int height, int startIdx, int taskSize, Bitmap frame, boolean saveModePaused, GPUImageFilter[] filter, Callback callback) {
        return new GifChunkEncoderTaskTwo(context, width, height, target, targetSize, saveModePaused, startIdx, taskSize, items,
                frameIndexArray, frame, background, overlay, filter, callback);
    }

    private static Runnable createMaskTask(Context context, ArrayList<ImageDocument> items, int target, ArrayList<Integer> frameIndexArray, float targetSize, Bitmap background, Bitmap overlay, int width, int height, int startIdx, int taskSize, Bitmap frame, boolean saveModePaused, GPUImageFilter[] filter, Callback callback) {
        return new GifChunkEncoderTaskThree(context, width, height, target, targetSize, saveModePaused, startIdx, taskSize, items,
                frameIndexArray, frame, background, overlay, filter, callback);
    }

    /**
     * Builds a FrameRenderTask. In process, mask fills the background slot, scaledOverlay fills
     * frame and scaledFrame fills mask.
     */
    private static Runnable createFrameTask(ArrayList<ImageDocument> frames, ArrayList<Integer> frameIndexArray, int frameCount, Bitmap background, Bitmap frame, Bitmap mask, int mode, int width, int height, int startIdx, int taskSize, GPUImageFilter[] filter, Callback callback) {
        return new FrameRenderTask(startIdx, taskSize, width, height, frames, frameIndexArray,
                mask, background, frame, filter, mode, frameCount, callback);
    }

    /**
     * Synchronized on the class, so only one thread at a time renders through GPUImage even though
     * several tasks call it. Draws bm through filter into an offscreen PixelBuffer of the same
     * size, flipped vertically and center-cropped. It reads back a new bitmap, then releases the
     * image and buffer; bm is left for the caller.
     */
    public static synchronized Bitmap applyEffect(Bitmap bm, GPUImageFilter filter) {
        GPUImageRenderer gpuImage = new GPUImageRenderer(filter);
        gpuImage.setRotation(Rotation.NORMAL, false, true);
        gpuImage.setScaleType(jp.co.cyberagent.android.gpuimage.GPUImage.ScaleType.CENTER_CROP);

        PixelBuffer cropView = new PixelBuffer(bm.getWidth(), bm.getHeight());
        cropView.setRenderer(gpuImage);
        gpuImage.setImageBitmap(bm, false);
        Bitmap bmp = cropView.getBitmap();
        gpuImage.deleteImage();
        cropView.destroy();

        return bmp;
    }

    /**
     * Composes one width x height frame for frameHeightIdx, layer by layer: background colour, the
     * cropped source with the filter group picked by filterRange, the mask cut-out, text, the
     * sticker frame, then the EditFragment sticker image. If the cropped source is null, only the
     * filled background is returned.
     */
    static Bitmap renderFrame(int width, int height, ImageDocument item, int frameHeightIdx, Bitmap mask, Bitmap frame, Bitmap textMask, Paint paint, GPUImageFilter[] fxFilters, boolean save) {
        Bitmap frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frameBitmap);

        // Saved output uses the colour stored by process; other renders use the video background
        // colour.
        if (save)
            canvas.drawColor(backgroundColor);
        else
            canvas.drawColor(AppUtils.videoBackgroundColor);

        Bitmap bitmap = AppUtils.renderBitmapWithCrop(item, true);
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            Bitmap filter = null;
            // outside the filter range
            if(frameHeightIdx < filterRange.x || frameHeightIdx > filterRange.y){
                if (fxFilters[0] != null) {
                    matrix.preScale(1, -1);
                    filter = applyEffect(bitmap, fxFilters[0]);
                    // applyEffect returned a new bitmap, so the cropped source can be recycled.
                    bitmap.recycle();
                } else
                    filter = bitmap;
            }else{// inside the filter range
                if (fxFilters[1] != null) {
                    matrix.preScale(1, -1);
                    filter = applyEffect(bitmap, fxFilters[1]);
                    bitmap.recycle();
                } else
                    filter = bitmap;
            }

            RectF srcRect = new RectF(0, 0, filter.getWidth(), filter.getHeight());
            RectF dstRect = new RectF(0, 0, width, height);

            // CENTER keeps the aspect ratio and letterboxes: a 200x100 image in a 100x100 frame
            // scales by 0.5 and is drawn 100x50 at y = 25.
            matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(filter, matrix, paint);
            matrix.reset();

            /**mask*/
            if (mask != null && !mask.isRecycled()) {
                if(frameHeightIdx >= maskRange.x && frameHeightIdx <= maskRange.y){
                    // DST_OUT erases pixels already drawn wherever the mask is opaque. The mask is
                    // centered and unscaled at integer offsets: a 480-wide frame and a 400-wide
                    // mask give x = 40.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    float x2 = (dstRect.width() - mask.getWidth()) / 2.f;
                    float y2 = (dstRect.height() - mask.getHeight()) / 2.f;
                    canvas.drawBitmap(mask, (int)x2, (int)y2, paint);
                    // Cleared so the text and sticker layers draw normally.
                    paint.setXfermode(null);
                    // For previews on a non-black video background, the cut-out frame is redrawn
                    // over a fresh bitmap filled with that colour, so the erased area shows it.
                    // The canvas is swapped, so later layers land on the new bitmap, and the old
                    // one is recycled.
                    if(!save) {
                        int black = 0xff000000;
                        if (AppUtils.videoBackgroundColor != black) {
                            Bitmap bitmapTwo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            canvas = new Canvas(bitmapTwo);
                            canvas.drawColor(AppUtils.videoBackgroundColor);
                            canvas.drawBitmap(frameBitmap, 0, 0, paint);
                            frameBitmap.recycle();
                            frameBitmap = bitmapTwo;
                        }
                    }
                }
            }
            matrix.reset();

            /**text*/
            if(textMask != null && !textMask.isRecycled()){
                if(frameHeightIdx >= textRange.x && frameHeightIdx <= textRange.y){
                    // Text is drawn centered at its own size, not scaled to the frame.
                    float x2 = (dstRect.width() - textMask.getWidth()) / 2.f;
                    float y2 = (dstRect.height() - textMask.getHeight()) / 2.f;
                    canvas.drawBitmap(textMask, (int)x2, (int)y2, paint);
                }
            }
            matrix.reset();

            /**sticker*/
            if(frame != null && !frame.isRecycled()){
                if(frameHeightIdx >= stickerRange.x && frameHeightIdx <= stickerRange.y){
                    // FILL stretches the sticker frame to exactly width x height, ignoring aspect
                    // ratio.
                    matrix.setRectToRect(new RectF(0, 0, frame.getWidth(), frame.getHeight()),
                            dstRect, Matrix.ScaleToFit.FILL);
                    canvas.drawBitmap(frame, matrix, paint);
                }
            }

            // Sticker images come from the EditFragment; with any other fragment current, none is
            // drawn.
            BaseFragment currentFragment = StudioActivity.getInstance().getCurrentFragment();
            Bitmap stickerExportImage = currentFragment instanceof EditFragment
                    ? ((EditFragment) currentFragment).getStickerImage(width, height, frameHeightIdx) : null;

            /**sticker Image*/
            if(stickerExportImage != null && !stickerExportImage.isRecycled()){
                // Drawn at the origin without scaling, then recycled.
                canvas.drawBitmap(stickerExportImage, 0, 0, paint);
                stickerExportImage.recycle();
            }

        }
        return frameBitmap;
    }

    /**
     * Writes bm as a quality-100 JPEG named name plus ".jpg" in AppUtils.tempCacheDir, creating
     * the folder if needed, and returns the absolute path. For example, "f3" gives
     * tempCacheDir/f3.jpg. On IOException it returns null.
     */
    static String saveBitmap(Bitmap bm, String name) {
        String path = AppUtils.tempCacheDir;
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        String fileName = file.getAbsolutePath();

        try {
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException io) {
            fileName = null;
        }

        return fileName;
    }

    /**
     * Quality is capped at 93, then q = 40 - quality / 3 in integer math: 93 gives 9, 60 gives 20
     * and 0 gives 40, so higher quality gives a lower q. The VideoEncodeTask is the loadBinary
     * handler; if FFmpeg is not supported, the exception is only printed.
     */
    static void encodeVideo(Context context, String path, int width, long startTime, int quality, int frameSize){
        // setup target quality
        if (quality >= 93) { quality = 93; }
        int q = 40 - (quality / 3); // video quality

        FFmpeg ffmpeg = FFmpeg.getInstance(context);
        try {
            ffmpeg.loadBinary(new VideoEncodeTask(context, width, q, path, ffmpeg,
                    frameSize, startTime));
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same loadBinary pattern as encodeVideo, using FfmpegEncodeTask, which receives callback. On
     * FFmpegNotSupportedException this method only prints the trace and does not call callback
     * itself.
     */
    static void convertVideo(Context context, String inPath, String outPath, int frameSize, final Callback callback){
        FFmpeg ffmpeg = FFmpeg.getInstance(context);
        try {
            ffmpeg.loadBinary(new FfmpegEncodeTask(context, inPath, outPath, ffmpeg,
                    frameSize, callback));
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Completion hook; process hands one shared instance to every task it creates.
     */
    public interface Callback {
        void onDone();
    }

    /**
     * Returns at once; CompressTask runs on a new unpooled thread and reports to a ShareCallback
     * holding dstName and the start time.
     */
    public static void compress(Context context, String srcName, String dstName, int quality) {
        final long startTime = System.currentTimeMillis();
        final ShareCallback callback = new ShareCallback(context, dstName, startTime);
        new Thread(new CompressTask(quality, srcName, dstName, context, callback)).start();
    }

    /**
     * Does nothing unless the current fragment is an EditFragment, and context must be a
     * StudioActivity. It overwrites the static ranges, colour, scaled bitmaps and result array, so
     * each export replaces the previous state. textMask and dummySrc go to AppUtils.recycleBitmap
     * after scaling. It returns once the tasks are scheduled; completion arrives through
     * EditCompleteCallback.
     */
    public static void process(Context context, String dstName, Bitmap frame, Bitmap mask, Bitmap textMask, Bitmap dummySrc,
                               Point stickerPoint, Point filterPoint, Point textPoint, Point maskPoint, ArrayList filterAdjustList,
                               float[] filterAdjustArray, int frameStart, int frameEnd, int target, int width, int height,
                               int smallHeight, float targetSize, int mode, boolean saveModePaused, int saveColor, boolean isVideo, boolean isAudio) {

        // Taken before any work so the callback can time the whole export.
        final long startTime = System.currentTimeMillis();

        // setup proper tab
        BaseFragment tab = ((StudioActivity) context).getCurrentFragment();
        if (tab instanceof EditFragment) {

            // clear temp cache
            AppUtils.clearTempCache();

            // remove temp files only when not exporting video
            if (!isVideo) {
                AppUtils.clearTempFiles();
            }

            // Stored statically because renderFrame reads them without receiving them as
            // parameters.
            stickerRange = stickerPoint;
            filterRange = filterPoint;
            textRange = textPoint;
            maskRange = maskPoint;

            // setup filters
            List<GPUImageFilter> filterList = new LinkedList<>();

            // Each adjustment joins the list only when it differs from its neutral value:
            // brightness 0, contrast 1, exposure 0, hue 0, saturation 1, white balance 5000. For
            // example, {0, 1, 0, 0, 1.2, 5000} adds only saturation. The array needs at least six
            // entries.
            if (filterAdjustArray[0] != 0.0f) { filterList.add(new jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter(filterAdjustArray[0])); }
            if (Float.compare(filterAdjustArray[1], 1.0f) != 0) { filterList.add(new jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter(filterAdjustArray[1])); }
            if (filterAdjustArray[2] != 0.0f) { filterList.add(new jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter(filterAdjustArray[2])); }
            if (filterAdjustArray[3] != 0.0f) { filterList.add(new jp.co.cyberagent.android.gpuimage.GPUImageHueFilter(filterAdjustArray[3])); }
            if (Float.compare(filterAdjustArray[4], 1.0f) != 0) { filterList.add(new GPUImageSaturationFilter(filterAdjustArray[4])); }
            if (Float.compare(filterAdjustArray[5], 5000.f) != 0) { filterList.add(new GPUImageWhiteBalanceFilter(filterAdjustArray[5], 0.0f)); }

            // fxFilters[0]: adjustments only, or null when every value is neutral.
            GPUImageFilterGroup filter = null;
            if (filterList.size() > 0) filter = new GPUImageFilterGroup(filterList);

            // The effect is appended to the list after the first group is built. fxFilters[1]
            // therefore holds the adjustments followed by the effect, and is null only when there
            // are neither.
            GPUImageFilter fxFilter = FilterFactory.createFilter(context, ((EditFragment) tab).getEffectFilterType());
            if (fxFilter != null) {
                filterList.add(fxFilter);
            }
            GPUImageFilterGroup fxFilter2 = null;
            if (filterList.size() > 0) fxFilter2 = new GPUImageFilterGroup(filterList);

            GPUImageFilterGroup[] fxFilters = new GPUImageFilterGroup[]{filter, fxFilter2};

            // frame list
            ArrayList<Integer> frameIndexArray = new ArrayList<>();
            // Mode -1 lists indexes from frameEnd down to frameStart; modes 0 and 1 list them
            // upward. Any other mode leaves the list empty and frameSize 0. Example: start 2 and
            // end 5 give [5, 4, 3, 2] or [2, 3, 4, 5].
            switch (mode) {
                case -1:  // back(inner)
                    for (int i = frameEnd; i >= frameStart; i--) {
                        frameIndexArray.add(i);
                    }
                    break;
                case 0:
                case 1: // repeat, forward
                    for (int i = frameStart; i < frameEnd + 1; i++) {
                        frameIndexArray.add(i);
                    }
                    break;
                default:
                    break;
            }

            // calculate index, save as array
            int frameSize = frameIndexArray.size();
            int frameOffsetIdx = 0; // start
            int centerOffsetIdx = 0;
            int halfOffsetIdx = 0;
            int threeFourthIdx = 0;
            int taskSize0 = 0;
            int taskSize1 = 0;
            int taskSize3 = 0;
            // Splits only above 35 frames when memory is not low. For a 100-frame GIF the pairs
            // are (0,25), (25,50), (50,75) and (75,100); with 103 frames the last pair is
            // (75,103). A 400-frame video gives taskSize0 133 and taskSize1 89, so the pairs are
            // (0,133), (133,222), (222,311) and (311,400).
            if(frameSize > 35 && !AppUtils.isLowMemory()){
                if(isVideo){
                    if(frameSize <= 300){
                        taskSize0 = frameSize / 4;
                        frameOffsetIdx = taskSize0;
                        centerOffsetIdx = frameOffsetIdx + taskSize0;
                        halfOffsetIdx = centerOffsetIdx + taskSize0;
                        threeFourthIdx = halfOffsetIdx;
                    }else{
                        taskSize0 = frameSize / 3;
                        taskSize1 = (frameSize - taskSize0) / 3;
                        frameOffsetIdx = taskSize0;
                        centerOffsetIdx = frameOffsetIdx + taskSize1;
                        halfOffsetIdx = centerOffsetIdx + taskSize1;
                        threeFourthIdx = halfOffsetIdx;
                    }
                    threadCount = 5;
                }else{
                    taskSize0 = frameSize / 4;
                    frameOffsetIdx = taskSize0;
                    centerOffsetIdx = frameOffsetIdx + taskSize0;
                    halfOffsetIdx = centerOffsetIdx + taskSize0;
                    threeFourthIdx = halfOffsetIdx;
                    threadCount = 4;
                }
                taskSize3 = frameSize;
            }else{
                if(isVideo) threadCount = 2;
                else threadCount = 1;
                frameOffsetIdx = frameSize;
                halfOffsetIdx = threeFourthIdx = centerOffsetIdx = 0;
            }

            // Used only for the rescaling below; the tasks do not receive this paint.
            final Paint paint = new Paint();
            paint.setAntiAlias(true); // anti alias for smooth
            paint.setFilterBitmap(true); // bitmap filter
            paint.setDither(true); // use dither for gif rendering(reduces noise)

            // scale overlay
            float scale;
            Matrix matrix = new Matrix();
            AppUtils.recycleBitmap(scaledOverlay);
            if (textMask != null && !textMask.isRecycled()) {
                // Scales by height for portrait output and by width otherwise, keeping the aspect
                // ratio. Example: a 540x960 mask for 720x1280 output gives scale 1280/960 ≈ 1.333
                // and a 720x1280 overlay.
                if (height > width) { scale = (float)height / textMask.getHeight(); }
                else { scale = (float)width / textMask.getWidth(); }

                scaledOverlay = Bitmap.createBitmap(
                        (int) (textMask.getWidth() * scale),
                        (int) (textMask.getHeight() * scale),
                        Bitmap.Config.ARGB_8888
                );

                // scaling
                matrix.postScale(scale, scale);
                Canvas canvas = new Canvas(scaledOverlay);
                canvas.drawBitmap(textMask, matrix, paint);

                // cleanup
                AppUtils.recycleBitmap(textMask);
            }
            // postScale accumulates, so without this reset the frame bitmap would also get the
            // overlay's scale.
            matrix.reset();

            // scale frame
            AppUtils.recycleBitmap(scaledFrame);
            if (dummySrc != null && !dummySrc.isRecycled()) {
                // Anti-aliasing is off when scaling the frame for video and on for GIF.
                if(isVideo) paint.setAntiAlias(false);
                else paint.setAntiAlias(true);
                if (height > width) { scale = (float)height / dummySrc.getHeight(); }
                else { scale = (float)width / dummySrc.getWidth(); }

                scaledFrame = Bitmap.createBitmap(
                        (int) (dummySrc.getWidth() * scale),
                        (int) (dummySrc.getHeight() * scale),
                        Bitmap.Config.ARGB_8888
                );

                // scaling
                matrix.postScale(scale, scale);
                Canvas canvas = new Canvas(scaledFrame);
                canvas.drawBitmap(dummySrc, matrix, paint);

                // cleanup
                AppUtils.recycleBitmap(dummySrc);
            }

            // Counter shared through the single callback instance that every task reports to,
            // alongside frameSize.
            final AtomicInteger atomicInteger = new AtomicInteger();
            atomicInteger.set(0);
            MediaExporter.Callback callback = new EditCompleteCallback(atomicInteger, frame, mask, fxFilters, startTime, isVideo, saveModePaused,
                    mode, context, dstName, targetSize, target, frameSize);
            backgroundColor = saveColor;
            frameResults = new RawFrame[frameSize]; // frame results

            // set task
            Runnable taskZero = null;
            Runnable taskOne = null;
            Runnable taskTwo = null;
            Runnable taskThree = null;
            Runnable taskFour = null;
            // Video: four range tasks of different classes plus a GifFrameWriterTask for dstName.
            // Here isAudio fills the saveModePaused parameter.
            if(isVideo) {
                taskZero = createBlendTask(context, filterAdjustList, target,
                        frameIndexArray,
                        targetSize, mask, scaledOverlay, width, height,
                        0, frameOffsetIdx, scaledFrame, isAudio, fxFilters, callback);
                taskOne = createCollageTask(context, filterAdjustList, target,
                        frameIndexArray,
                        targetSize, mask, scaledOverlay, width, height,
                        frameOffsetIdx, centerOffsetIdx, scaledFrame, isAudio, fxFilters, callback);
                taskTwo = createOverlayTask(context, filterAdjustList, target,
                        frameIndexArray,
                        targetSize, mask, scaledOverlay, width, height,
                        centerOffsetIdx, halfOffsetIdx, scaledFrame, isAudio, fxFilters, callback);
                taskThree = createMaskTask(context, filterAdjustList, target,
                        frameIndexArray,
                        targetSize, mask, scaledOverlay, width, height,
                        threeFourthIdx, taskSize3, scaledFrame, isAudio, fxFilters, callback);
                taskFour = createGifTask(context, width, height, mode, dstName,
                        targetSize, frameSize, frameSize, callback);
            }else{
                taskZero = createFrameTask(filterAdjustList, frameIndexArray, frameSize, mask,
                        scaledOverlay, scaledFrame, mode, width, height,
                        0, frameOffsetIdx, fxFilters, callback);
                taskOne = createFrameTask(filterAdjustList, frameIndexArray, frameSize, mask,
                        scaledOverlay, scaledFrame, mode, width, height,
                        frameOffsetIdx, centerOffsetIdx, fxFilters, callback);
                taskTwo = createFrameTask(filterAdjustList, frameIndexArray, frameSize, mask,
                        scaledOverlay, scaledFrame, mode, width, height,
                        centerOffsetIdx, halfOffsetIdx, fxFilters, callback);
                taskFour = createFrameTask(filterAdjustList, frameIndexArray, frameSize, mask,
                        scaledOverlay, scaledFrame, mode, width, height,
                        threeFourthIdx, taskSize3, fxFilters, callback);
            }

            // threaded tasks
            ScheduledExecutorService executor = Executors.newScheduledThreadPool(threadCount,
                    new AppUtils.PriorityThreadFactory(Thread.NORM_PRIORITY));

            // Render tasks start 0, 1, 2 and 3 seconds apart, and taskFour starts at 1 second. For
            // GIF, taskThree is null and skipped. With one thread only taskZero runs, covering
            // every frame; with two, the writer starts 1 second after taskZero.
            if(threadCount > 2){
                executor.schedule(taskZero, 0, TimeUnit.SECONDS);
                executor.schedule(taskOne, 1, TimeUnit.SECONDS);
                executor.schedule(taskTwo, 2, TimeUnit.SECONDS);
                if(taskThree != null) executor.schedule(taskThree, 3, TimeUnit.SECONDS);
                executor.schedule(taskFour, 1, TimeUnit.SECONDS);
            }else if(threadCount <= 1){
                executor.schedule(taskZero, 0, TimeUnit.SECONDS);
            }else{
                executor.schedule(taskZero, 0, TimeUnit.SECONDS);
                executor.schedule(taskFour, 1, TimeUnit.SECONDS);
            }
            // Stops new submissions, but under the executor's default policy the delayed tasks
            // already scheduled still run. The method returns without waiting.
            executor.shutdown();
        }
    }

    /**
     * Starts a MultiModeCompressTask on a new thread and returns at once; ExportCallback gets
     * tempTextPath, the start time and save.
     */
    public static void process(Context context, String dstName, String tempTextPath, int quality, boolean oneWay,
                               boolean deliberate, float targetSize, int size, boolean save, int outputType){


        final long startTime = System.currentTimeMillis();

        ExportCallback callback = new ExportCallback(context, tempTextPath, startTime, save);
        new Thread(new MultiModeCompressTask(outputType, save, quality, targetSize, size, oneWay, deliberate, dstName, tempTextPath, context, callback)).start();
    }

    /**
     * Runs a GifEncodeTask with a SaveCallback. The backgroundColor parameter shadows the static
     * field and goes only to the task.
     */
    public static void processV(Context context, String dstName, String tempTextPath, int quality, boolean oneWay,
                                boolean deliberate, float targetSize, int size, boolean save, int outputType, int backgroundColor){
        final long startTime = System.currentTimeMillis();

        SaveCallback callback = new SaveCallback(context, tempTextPath, startTime);
        new Thread(new GifEncodeTask(outputType, save, quality, targetSize, size, oneWay, deliberate, dstName,
                context, tempTextPath, backgroundColor, callback)).start();
    }
}
