/*
 * Loads bitmaps into a batch of ImageDocument items on a pool of background threads, one task per
 * queued request, and reports progress and the end of the batch on the UI thread. reset opens a
 * batch: it stores the expected item count as generation and creates the completion counter, the
 * failure list and a fresh pool, so it comes before the load calls and start. Each task handles
 * one of four type codes: a single image, an extracted video frame file that is deleted after
 * loading, every frame of a GIF, or evenly spaced frames read from a video. Tasks add to
 * completedCount for each item, and finishTask, on seeing the count reach generation, releases the
 * retriever and passes the failed positions to the failure listener.
 */
package com.media.zatashima.studio.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.media.zatashima.studio.decoder.GifDecoder;
import com.media.zatashima.studio.decoder.GifFrameIterator;
import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThumbnailLoader {
    private ExecutorService executor;
    private ArrayList<ImageDocument> items;
    private Context context;
    /**
     * Counts the items finished in the current batch, failures included. reset replaces it.
     */
    volatile AtomicInteger completedCount;
    /**
     * The number of items the batch expects. It is compared with completedCount to detect the end,
     * and 0 or less means an empty batch.
     */
    int generation = 0;
    /**
     * Set once the end of the batch has been reported, and checked before reporting again.
     */
    boolean finished = false;
    DialogController.DecodeListener loadListener;
    ThumbnailLoader.FailedIndexListener failureListener;
    protected ArrayList<Integer> failedIndices;
    /**
     * Opened by the first loadVideoFrames call and released when a batch ends.
     */
    private MediaMetadataRetriever retriever;

    public interface FailedIndexListener {
        public void onFailed(ArrayList<Integer> failures);
    }

    private class LoadRequest {
        public Uri uri;
        /**
         * Index into items where the result, or the first of several consecutive results, is
         * stored.
         */
        public int position;

        public LoadRequest(Uri uri_p, int position_p) {
            uri = uri_p;
            position = position_p;
        }
    }

    public ThumbnailLoader(Context context_p, ArrayList<ImageDocument> items_p) {
        items = items_p;
        context = context_p;
    }

    /**
     * Decodes the file behind the uri, scaled to AppUtils.maxImageArea. The callers treat null as
     * a failed item.
     */
    private Bitmap loadBitmap(Uri uri) {
        return ImageUtils.loadScaledBitmap(
                ImageUtils.getFilePathFromUri(context.getContentResolver(), uri),
                AppUtils.maxImageArea, false);
    }

    /**
     * context must be an Activity, because progress reaches the UI thread through
     * ProgressRunnable.
     */
    private void postProgress(int type) {
       ((Activity) context).runOnUiThread(new ProgressRunnable(this, type));
    }

    /**
     * The item index is stored as the request position.
     */
    private void enqueue(Uri uri, int index, int type, long videoStart, long videoEnd) {
        LoadRequest request = new LoadRequest(uri, index);

        // The pool is created on demand when no reset has made one or release has cleared it. It
        // has 2 threads when memory is low, otherwise 4, at background priority.
        if (executor == null) {
            AppUtils.PriorityThreadFactory thread =
                    new AppUtils.PriorityThreadFactory(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            executor = Executors.newFixedThreadPool(
                    AppUtils.isLowMemory() ? 2 : 4, thread);
        }

        LoadTask loadTask = new LoadTask(request, type, videoStart, videoEnd);
        executor.submit(loadTask);
    }

    public void release() {
        // shutdown stops new submissions. If tasks have not ended by the next check, shutdownNow
        // interrupts running ones and drops the queue.
        if (executor != null) {
            executor.shutdown();
            if (!executor.isTerminated())
                executor.shutdownNow();
            executor = null;
        }

        if (items != null)
            items = null;

        if (context != null)
            context = null;

        if (context != null)
            context = null;

        if (failedIndices != null)
            failedIndices = null;
    }

    public void reset(int generation_p) {
        generation = generation_p;
        // Counting starts again at 0 for the new generation.
        completedCount = new AtomicInteger(0);

        AppUtils.PriorityThreadFactory thread =
                new AppUtils.PriorityThreadFactory(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // Any earlier pool is stopped at once, dropping its queued tasks, before a new one is
        // made.
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }

        executor = Executors.newFixedThreadPool(
                AppUtils.isLowMemory() ? 2 : 4, thread);
        finished = false;
        // Only add is synchronized, because several pool threads record failures at the same time.
        failedIndices = new ArrayList<Integer>() {
            @Override
            public synchronized boolean add(Integer value) {
                return super.add(value);
            }
        };
    }

    public void load(Uri uri, int index, int type) {
        enqueue(uri, index, type, 0, 0);
    }

    public void loadVideoFrames(Uri uri, int index, int type, long videoStart, long videoEnd) {
        // The retriever is opened from the first uri only. Later calls reuse it until a batch end
        // releases it.
        if (retriever == null) {
            retriever = new MediaMetadataRetriever();
            String path = AppUtils.getPathFromUri(context, uri);
            retriever.setDataSource(path);
        }

        enqueue(uri, index, type, videoStart, videoEnd);
    }

    /**
     * Queues a request with only a start time; the end stays 0.
     */
    public void loadFrameAt(Uri uri, long videoStart, int index, int type) {
        enqueue(uri, index, type, videoStart, 0);
    }

    public void setLoadListener(DialogController.DecodeListener listener) {
        loadListener = listener;
    }

    public void setFailureListener(ThumbnailLoader.FailedIndexListener listener_p) {
        failureListener = listener_p;
    }

    public int getGeneration() {
        return generation;
    }

    /**
     * Called once a batch has been queued. The tasks report when the last one finishes; an empty
     * batch has no task to do so, so it is reported here at once.
     */
    public void start() {
        if (generation <= 0 && !finished && failureListener != null) {
            finished = true;
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // failedIndices is null if reset never ran, so an empty list is sent instead.
                    failureListener.onFailed(failedIndices != null ? failedIndices : new ArrayList<Integer>());
                }
            });
        }
    }

    public void cancel() {
        // The instanceof test is also false for null. shutdown stops new submissions but still
        // lets queued tasks run.
        if (executor instanceof ExecutorService && !executor.isShutdown())
            executor.shutdown();
    }

    class LoadTask implements Runnable {
        private LoadRequest request;
        private int type = 0;
        private long startTime;
        private long endTime;

        LoadTask(LoadRequest request_p, int type_p, long videoStart, long videoEnd) {
            request = request_p;
            type = type_p;
            startTime = videoStart;
            endTime = videoEnd;
        }

        public void finishTask() {
            // Progress is posted on every call. The batch end is then detected by comparing the
            // shared count with generation.
            postProgress(type);

            if (completedCount.get() == generation) {
                // Frames of type 4360 come from the video cache, which is cleared once the whole
                // batch is in.
                if (type == 4360)
                    AppUtils.clearVideoCache();

                if (!finished && failureListener != null) {
                    finished = true;

                    // The retriever is released and nulled so the next loadVideoFrames opens a new
                    // one.
                    if (retriever != null) {
                        try {
                            retriever.release();
                        } catch (java.io.IOException e) {
                        }
                        retriever = null;
                    }

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An exception thrown by the listener is caught and ignored.
                                failureListener.onFailed(failedIndices);
                            } catch (Exception ex) {
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void run() {
            String path = AppUtils.getPathFromUri(context, request.uri);
            // A path that cannot be resolved counts as a failed item, so the batch still ends.
            if (path == null) {
                failedIndices.add(request.position);
                completedCount.getAndAdd(1);
                finishTask();
                return;
            }

            if (type == 4360) {
                // Extracted video frame; its temporary file is deleted once loaded
                Bitmap b = loadBitmap(request.uri);
                if (b == null) {
                    failedIndices.add(request.position);
                    items.get(request.position).loadBitmap(null, request.position);
                } else
                    items.get(request.position).loadBitmap(b, request.position);
                completedCount.getAndAdd(1);

                // The path is resolved again and the frame file is deleted after loading, whether
                // or not decoding succeeded.
                File videoFile = new File(AppUtils.getPathFromUri(context, request.uri));
                if (videoFile.exists() && videoFile.isFile())
                	videoFile.delete();
            } else if (type == 4361) {
                // Every frame of the GIF fills consecutive positions
                int count = 0;
                // The GIF's frames go to position, position+1, and so on, and count tracks the
                // offset.
                GifFrameIterator b = new GifDecoder().decode(path);
                while(b.hasNext()) {
                    Bitmap bitmap = b.nextFrame().bitmap;
                    int outW, outH;
                    // A missing frame, a height of 10 or less or a width under 10 is recorded as a
                    // failure at its position, and the bitmap is recycled.
                    if (bitmap == null || bitmap.getHeight() <= 10 || bitmap.getWidth() < 10) {
                        failedIndices.add(request.position + count);
                        if (bitmap != null && !bitmap.isRecycled())
                            bitmap.recycle();
                    } else {
                        float scale = AppUtils.computeScaleFactor(
                                bitmap.getWidth(), bitmap.getHeight(), AppUtils.maxImageArea);
                        // An outW and outH of 0 mean no resize; otherwise the frame is scaled to
                        // fit maxImageArea and the original is recycled.
                        if (scale != 1)
                        {
                            outW = (int)(scale * bitmap.getWidth() + 0.5f);
                            outH = (int)(scale * bitmap.getHeight() + 0.5f);
                        }
                        else
                        {
                            outW = 0;
                            outH = 0;
                        }

                        if (outW != 0 && outH != 0) {
                            Bitmap resized = Bitmap.createScaledBitmap(bitmap, outW, outH, true);
                            AppUtils.recycleBitmap(bitmap);
                            bitmap = resized;
                        }

                        // The size is checked again after scaling, this time rejecting 10 or less
                        // on either side.
                        if (bitmap.getHeight() <= 10 || bitmap.getWidth() <= 10) {
                            bitmap.recycle();
                            failedIndices.add(request.position + count);
                        }
                        else
                            items.get(request.position + count).loadBitmap(bitmap, request.position + count);
                    }
                    count++;
                    completedCount.getAndAdd(1);
                    postProgress(type);
                    // Each GIF frame counts as one item, and the loop stops once the batch total
                    // is reached. For example, a 25-frame GIF that is the whole batch of 20 at
                    // position 0 stops after 20 frames.
                    if (completedCount.get() == generation) break;
                }
                b.close();
            }
            else if (type == 4359) {
                Bitmap b = loadBitmap(request.uri);
                if (b == null) {
                    failedIndices.add(request.position);
                    items.get(request.position).loadBitmap(null, request.position);
                } else
                    items.get(request.position).loadBitmap(b, request.position);
                completedCount.getAndAdd(1);
            } else if (type == 4372) {
                // Frames evenly spaced over the trim range (ms), read from the video by the
                // retriever loadVideoFrames opened; they fill consecutive positions.
                long span = endTime - startTime;
                // Reads generation frames; frame i lies at startTime + span*i/generation ms,
                // multiplied by 1000 for the microseconds getFrameAtTime takes. A range of
                // 1000–3000 ms and 4 frames gives 1000, 1500, 2000 and 2500 ms.
                for (int i = 0; i < generation; i++) {
                    Bitmap bitmap = null;
                    try {
                        // OPTION_CLOSEST asks for the frame nearest the time rather than the
                        // nearest sync frame. Any exception leaves the bitmap null.
                        bitmap = retriever.getFrameAtTime((startTime + span * i / generation) * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                    } catch (Exception ex) {
                    }
                    if (bitmap != null) {
                        float scale = AppUtils.computeScaleFactor(bitmap.getWidth(), bitmap.getHeight(), AppUtils.maxImageArea);
                        if (scale != 1) {
                            Bitmap resized = Bitmap.createScaledBitmap(bitmap, (int) (scale * bitmap.getWidth() + 0.5f), (int) (scale * bitmap.getHeight() + 0.5f), true);
                            AppUtils.recycleBitmap(bitmap);
                            bitmap = resized;
                        }
                    } else
                        failedIndices.add(request.position + i);
                    // A null frame is still passed to its item, after its position has been
                    // recorded as failed.
                    items.get(request.position + i).loadBitmap(bitmap, request.position + i);
                    completedCount.getAndAdd(1);
                    postProgress(type);
                }
            } else if (type != 4372) {
                return;
            }
            finishTask();
        }
    }
}
