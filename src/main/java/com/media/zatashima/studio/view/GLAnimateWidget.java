/*
 * Plays a list of image documents as an animation on an OpenGL ES 2 surface. Each frame runs
 * through a chain of six colour adjustments plus one selectable effect, and optional
 * background-removed, drawing and frame overlays are layered on top. Public setters either store
 * plain values or use queueEvent to send work to the GL thread. The renderer callbacks build the
 * filter chain when the surface is created, size the geometry and upload textures when it changes,
 * and on each draw load the next item from playOrder into the main texture. Each overlay, and the
 * effect, appears only for frames inside its own inclusive index range.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.media.zatashima.studio.decoration.StickerView;
import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.utils.FilterFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLAnimateWidget extends GLSurfaceView implements GLSurfaceView.Renderer {
    /**
     * Unit-square corners in the order (0,0), (0,1), (1,0), (1,1). init copies them into the
     * overlay buffers as full-texture coordinates, and the crop-rect coordinate arrays below list
     * their corners in the same order.
     */
    public float[] VERTEX_COORDS = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f
    };
    public float[] mvpMatrix = new float[16];
    /**
     * Slider values by filter slot. Index 0 is brightness, 1 contrast, 2 exposure, 3 hue, 4
     * saturation and 5 white balance, matching the order onSurfaceCreated adds filters to
     * filterGroup.
     */
    public int[] filterValues = {50, 50, 50, 0, 50, 50};
    /**
     * Delay in milliseconds passed to sendEmptyMessageDelayed when playback starts.
     */
    public int duration = 50;
    int surfaceWidth;
    int surfaceHeight;
    /**
     * startIdx and endIdx bound the inclusive range of mediaItems indices that rebuildPlayOrder
     * turns into playOrder.
     */
    int startIdx;
    int endIdx;
    jp.co.cyberagent.android.gpuimage.GPUImageFilter noEffectFilter;
    jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup filterGroup;
    /**
     * The start/end pairs below are inclusive item-index ranges. renderFrame compares currentFrame
     * against them to decide whether the frame overlay, the effect, the drawing and the
     * background-removed layer are drawn.
     */
    private int startFrameIdx;
    private int endFrameIdx;
    private int startEffectIdx;
    private int endEffectIdx;
    private int startDrawingId;
    private int endDrawingId;
    private int startRemoveBgId;
    private int endRemoveBgId;
    private ImageDocument mainBitmapInfo;
    ImageDocument drawingBitmapInfo;
    ImageDocument removeBgBitmapInfo;
    private FloatBuffer mainTexCoordBuffer;
    private FloatBuffer frameTexCoordBuffer;
    private FloatBuffer drawingVertexBuffer;
    private FloatBuffer removeBgVertexBuffer;
    private FloatBuffer displayVertexBuffer;
    private FloatBuffer frameVertexBuffer;
    private FloatBuffer drawingTexCoordBuffer;
    private FloatBuffer removeBgTexCoordBuffer;
    static int MSG_NEXT_FRAME;
    private int bitmapWidth;
    private int bitmapHeight;
    private boolean hasBitmapLoaded = false;
    /**
     * Each texture id stays -1 while no texture exists. renderFrame skips a layer whose id is -1,
     * and the upload methods delete the old texture before making a new one.
     */
    int mainTextureId = -1;
    int frameTextureId = -1;
    int drawingTextureId = -1;
    int removeBgTextureId = -1;
    Bitmap frameBitmap = null;
    private ArrayList<ImageDocument> mediaItems;
    Direction direction = Direction.INCREASE;
    private RectF displayRect = new RectF();
    /**
     * Position in playOrder that the next loadCurrentBitmap will show. loadCurrentBitmap advances
     * it after every load.
     */
    int listPosition = 0;
    /**
     * Position in playOrder of the frame currently shown. stopPlayback and reloadFrames rewind
     * listPosition to it so the same frame is drawn again.
     */
    int listBasePosition = 0;
    /**
     * Item index (not play position) of the frame last loaded, used for the per-layer range checks
     * and reported to frameUpdateListener.
     */
    private int currentFrame = 0;
    private boolean isPlaying = false;
    private Handler pendingHandler;
    private OnSizeChangeListener sizeChangeListener;
    private StickerView.OnFrameUpdateListener frameUpdateListener;
    private OnFirstFrameDrawListener drawFinishListener;
    /**
     * Gates onDrawFrame. The requestRender override sets it to true, and only setAllowDraw can
     * turn it off.
     */
    private boolean allowDraw = false;
    FilterFactory.FilterType effectFilterType = FilterFactory.FilterType.NO_EFFECT;
    /**
     * Maps play positions to mediaItems indices in the order frames are shown.
     */
    ArrayList<Integer> playOrder = new ArrayList<>();
    Handler frameHandler = new AnimationHandler(this, Looper.getMainLooper());
    Context context;

    /**
     * Selects how rebuildPlayOrder orders the range: ascending, descending, or ascending then back
     * down.
     */
    public enum Direction {
        INCREASE,
        DECREASE,
        LOOP
    }

    public GLAnimateWidget(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GLAnimateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Finds the first play position holding item idx and makes it both the shown and the next
     * position. If idx is not in playOrder, both positions stay unchanged.
     */
    void selectIndex(int idx) {
        rebuildPlayOrder(false);
        int i = 0;
        while (i < playOrder.size()) {
            int value = playOrder.get(i);
            if (value == idx) {
                listPosition = i;
                listBasePosition = i;
                break;
            }
            i++;
        }
    }

    /**
     * Rebuilds only when the list length doesn't match the range, or when forced. For start 2 and
     * end 5: INCREASE gives [2,3,4,5], DECREASE gives [5,4,3,2], and LOOP gives [2,3,4,5,4,3].
     * Because only the length is checked, moving the range without changing its length keeps the
     * old entries unless forceRebuild is true. The same holds when switching between INCREASE and
     * DECREASE.
     */
    void rebuildPlayOrder(boolean forceRebuild) {
        int i;
        switch (direction) {
            case INCREASE:
                if (playOrder.size() == (endIdx - startIdx + 1) && !forceRebuild) {
                    break;
                } else {
                    playOrder.clear();
                    for (i = startIdx; i < endIdx + 1; i++) {
                        playOrder.add(i);
                    }
                    break;
                }
            case DECREASE:
                if (playOrder.size() == (endIdx - startIdx + 1) && !forceRebuild) {
                    break;
                }
                playOrder.clear();
                i = endIdx;
                while (i >= startIdx) {
                    playOrder.add(i);
                    i--;
                }
                break;
            case LOOP:
                // forward, then backward without repeating the first and last index
                if (playOrder.size() != ((2 * (endIdx - startIdx + 1)) - 2) || forceRebuild) {
                    playOrder.clear();
                    i = startIdx;
                    while (i < endIdx + 1) {
                        playOrder.add(i);
                        i++;
                    }
                    i = endIdx - 1;
                    while (i >= startIdx + 1) {
                        playOrder.add(i);
                        i--;
                    }
                    break;
                }
                return;
        }
    }

    /**
     * Wraps to the start. With 4 entries and listPosition 3, the next value 4 is out of range, so
     * the result is 0.
     */
    private int getNextIndex() {
        rebuildPlayOrder(false);
        int nextValue = listPosition + 1;
        if (nextValue >= playOrder.size() || nextValue < 0) {
            return 0;
        }
        return nextValue;
    }

    /**
     * Loads the item at listPosition, then draws the layers in a fixed order: filtered main image
     * first, then the background-removed layer, the drawing, and the frame on top. Blending is set
     * up in onSurfaceCreated, so later layers composite over earlier ones. Because
     * loadCurrentBitmap advances listPosition, every draw shows the next play position.
     */
    private void renderFrame() {
        loadCurrentBitmap();
        // Nothing is drawn until a main bitmap has uploaded and both main buffers exist.
        if (hasBitmapLoaded && displayVertexBuffer != null && mainTexCoordBuffer != null) {
            StickerView.OnFrameUpdateListener onFrameUpdateListener = frameUpdateListener;
            if (onFrameUpdateListener != null) {
                onFrameUpdateListener.onFrameUpdate(currentFrame);
            }
            if (!(bitmapWidth == 0 || bitmapHeight == 0)) {
                filterGroup.setImageSize(bitmapWidth, bitmapHeight);
            }
            // The effect filter is switched per frame rather than rebuilt, so frames outside
            // startEffectIdx..endEffectIdx show only the colour adjustments.
            filterGroup.setEffectEnabled(currentFrame >= startEffectIdx && currentFrame <= endEffectIdx);
            filterGroup.onDraw(mainTextureId, mainTexCoordBuffer, displayVertexBuffer);
            if (!(removeBgBitmapInfo == null || removeBgTextureId == -1 || currentFrame < startRemoveBgId || currentFrame > endRemoveBgId)) {
                // For this overlay, removeBgVertexBuffer holds crop-rect texture coordinates and
                // removeBgTexCoordBuffer holds the screen quad built by updateRemoveBgVertices.
                // The argument order here differs from the main draw, which passes the coordinate
                // buffer before the vertex buffer.
                noEffectFilter.onDraw(removeBgTextureId, removeBgVertexBuffer, removeBgTexCoordBuffer);
            }
            if (!(drawingBitmapInfo == null || drawingTextureId == -1 || currentFrame < startDrawingId || currentFrame > endDrawingId)) {
                // As with the background layer, drawingVertexBuffer carries crop-rect texture
                // coordinates and drawingTexCoordBuffer carries the fitted screen quad.
                noEffectFilter.onDraw(drawingTextureId, drawingVertexBuffer, drawingTexCoordBuffer);
            }
            if (!(frameBitmap == null || frameTextureId == -1 || currentFrame < startFrameIdx || currentFrame > endFrameIdx)) {
                noEffectFilter.onDraw(frameTextureId, frameTexCoordBuffer, frameVertexBuffer);
            }
            // One-shot listener. It is cleared after firing, and stopPlayback then rewinds
            // listPosition so the first drawn frame stays on screen instead of advancing.
            if (drawFinishListener != null) {
                AppUtils.logMessage("TAG", "remove blur");
                drawFinishListener.onFirstFrameDrawn();
                drawFinishListener = null;
                stopPlayback();
            }
        }
    }

    /**
     * Synchronized on the widget, the same lock setDrawingBitmap holds, so the document cannot be
     * released in the middle of this upload. Must run on the GL thread, since it issues GL calls.
     */
    final synchronized void uploadDrawingTexture() {
        if (drawingBitmapInfo != null) {
            Bitmap resultPicture = AppUtils.renderBitmapWithCrop(this.drawingBitmapInfo, false);
            if (resultPicture != null && !resultPicture.isRecycled()) {
                // The old texture is deleted only once a usable bitmap exists, so a failed render
                // keeps the previous drawing on screen.
                if (this.drawingTextureId != -1) {
                    GLES20.glDeleteTextures(1, new int[]{this.drawingTextureId}, 0);
                    this.drawingTextureId = -1;
                }
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                // GL never hands out texture name 0. If generation gives 0, the id stays -1 and
                // renderFrame skips this layer.
                if (textures[0] > 0) {
                    this.drawingTextureId = textures[0];
                    // Sampling parameters are set on the bound texture before the pixels are
                    // uploaded. The binding is cleared afterwards so later calls cannot modify
                    // this texture by accident.
                    GLES20.glBindTexture(3553, this.drawingTextureId);
                    GLES20.glTexParameterf(3553, 10241, 9729.0f);
                    GLES20.glTexParameterf(3553, 10240, 9729.0f);
                    GLES20.glTexParameterf(3553, 10242, 33071.0f);
                    GLES20.glTexParameterf(3553, 10243, 33071.0f);
                    GLUtils.texImage2D(3553, 0, resultPicture, 0);
                    GLES20.glBindTexture(3553, 0);
                    // The pixels now live in the GL texture, so the temporary rendered bitmap is
                    // recycled at once.
                    resultPicture.recycle();
                }
            }
        }
    }

    /**
     * Unlike the other uploads, frameBitmap is not recycled after upload. The widget keeps it so
     * onSurfaceChanged can upload it again, and it is recycled only when replaced or in release.
     */
    final synchronized void uploadFrameTexture() {
        if (!(frameBitmap == null || frameBitmap.isRecycled())) {
            if (frameTextureId != -1) {
                GLES20.glDeleteTextures(1, new int[]{frameTextureId}, 0);
                frameTextureId = -1;
            }
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            if (textures[0] > 0) {
                frameTextureId = textures[0];
                GLES20.glBindTexture(3553, frameTextureId);
                GLES20.glTexParameterf(3553, 10241, 9729.0f);
                GLES20.glTexParameterf(3553, 10240, 9729.0f);
                GLES20.glTexParameterf(3553, 10242, 33071.0f);
                GLES20.glTexParameterf(3553, 10243, 33071.0f);
                GLUtils.texImage2D(3553, 0, frameBitmap, 0);
                GLES20.glBindTexture(3553, 0);
            }
        }
    }

    /**
     * Same sequence as uploadDrawingTexture for the background-removed document, sharing the
     * widget lock with setRemoveBgBitmap.
     */
    final synchronized void uploadRemoveBgTexture() {
        if (removeBgBitmapInfo != null) {
            Bitmap resultPicture = AppUtils.renderBitmapWithCrop(removeBgBitmapInfo, false);
            if (resultPicture != null && !resultPicture.isRecycled()) {
                if (removeBgTextureId != -1) {
                    GLES20.glDeleteTextures(1, new int[]{removeBgTextureId}, 0);
                    removeBgTextureId = -1;
                }
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                if (textures[0] > 0) {
                    removeBgTextureId = textures[0];
                    GLES20.glBindTexture(3553, removeBgTextureId);
                    GLES20.glTexParameterf(3553, 10241, 9729.0f);
                    GLES20.glTexParameterf(3553, 10240, 9729.0f);
                    GLES20.glTexParameterf(3553, 10242, 33071.0f);
                    GLES20.glTexParameterf(3553, 10243, 33071.0f);
                    GLUtils.texImage2D(3553, 0, resultPicture, 0);
                    GLES20.glBindTexture(3553, 0);
                    resultPicture.recycle();
                }
            }
        }
    }

    /**
     * Fits the drawing's crop size inside the surface, keeping its aspect ratio. For a 1000x500
     * crop on a 500x500 surface, the ratios are 2 and 1, so 2 is used; the quad becomes 500x250,
     * centred at top 125. The resulting screen quad is stored in drawingTexCoordBuffer, which
     * renderFrame passes as the drawing's third draw argument.
     */
    final void updateDrawingVertices() {
        if (drawingBitmapInfo != null) {
            float ratio = ((float) drawingBitmapInfo.getCropWidth()) / ((float) surfaceWidth);
            float ratioY = ((float) drawingBitmapInfo.getCropHeight()) / ((float) surfaceHeight);
            // Taking the larger ratio shrinks the image until both sides fit, which letterboxes
            // the shorter dimension.
            if (!(ratio > ratioY)) {
                ratio = ratioY;
            }
            float viewPortWithDisplay = ((float) drawingBitmapInfo.getCropWidth()) / ratio;
            float viewPortHeightDisplay = ((float) drawingBitmapInfo.getCropHeight()) / ratio;

            RectF rectF = new RectF((this.surfaceWidth - viewPortWithDisplay) / 2.0f,
                    (this.surfaceHeight - viewPortHeightDisplay) / 2.0f, ((this.surfaceWidth - viewPortWithDisplay) / 2.0f) + viewPortWithDisplay, ((this.surfaceHeight - viewPortHeightDisplay) / 2.0f) + viewPortHeightDisplay);
            float[] vertexCoordinateArray = AppUtils.buildQuadVertices(rectF.left, rectF.top, rectF.width(), rectF.height(), surfaceWidth, surfaceHeight);
            drawingTexCoordBuffer = ByteBuffer.allocateDirect(vertexCoordinateArray.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexCoordinateArray);
            drawingTexCoordBuffer.position(0);
        }
    }

    /**
     * Positions the frame overlay over the rectangle from getDrawRect, so it covers the area
     * fitted from the whole item list rather than from any single frame.
     */
    final void updateFrameVertices() {
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            RectF displayRect = getDrawRect();
            float[] vertexCoordinateArray = AppUtils.buildQuadVertices(displayRect.left, displayRect.top, displayRect.width(), displayRect.height(), surfaceWidth, surfaceHeight);
            frameVertexBuffer = ByteBuffer.allocateDirect(vertexCoordinateArray.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexCoordinateArray);
            frameVertexBuffer.position(0);
            AppUtils.logMessage("TAG", "mDisplayRect: " + displayRect.toString());
        }
    }

    /**
     * Fits the current main item's crop into the surface using the same larger-ratio rule as
     * updateDrawingVertices. The rectangle is kept in displayRect for getDisplayRect.
     * mainBitmapInfo must be non-null here.
     */
    private void updateDisplayVertices() {
        float ratio = ((float) mainBitmapInfo.getCropWidth()) / ((float) surfaceWidth);
        float ratioY = ((float) mainBitmapInfo.getCropHeight()) / ((float) surfaceHeight);
        if (!(ratio > ratioY)) {
            ratio = ratioY;
        }
        float viewPortWithDisplay = ((float) mainBitmapInfo.getCropWidth()) / ratio;
        float viewPortHeightDisplay = ((float) mainBitmapInfo.getCropHeight()) / ratio;
        this.displayRect = new RectF((this.surfaceWidth - viewPortWithDisplay) / 2.0f, (this.surfaceHeight - viewPortHeightDisplay) / 2.0f, ((this.surfaceWidth - viewPortWithDisplay) / 2.0f) + viewPortWithDisplay, ((this.surfaceHeight - viewPortHeightDisplay) / 2.0f) + viewPortHeightDisplay);
        float[] vertexCoordinateArray = AppUtils.buildQuadVertices(displayRect.left, displayRect.top, displayRect.width(), displayRect.height(), surfaceWidth, surfaceHeight);
        displayVertexBuffer = ByteBuffer.allocateDirect(vertexCoordinateArray.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexCoordinateArray);
        this.displayVertexBuffer.position(0);
    }

    /**
     * Same fitting as updateDrawingVertices, for the background-removed document. The quad goes
     * into removeBgTexCoordBuffer, which renderFrame passes as that layer's third draw argument.
     */
    final void updateRemoveBgVertices() {
        if (removeBgBitmapInfo != null) {
            float ratio = ((float) removeBgBitmapInfo.getCropWidth()) / ((float) surfaceWidth);
            float ratioY = ((float) removeBgBitmapInfo.getCropHeight()) / ((float) surfaceHeight);
            if (!(ratio > ratioY)) {
                ratio = ratioY;
            }
            float viewPortWithDisplay = ((float) removeBgBitmapInfo.getCropWidth()) / ratio;
            float viewPortHeightDisplay = ((float) removeBgBitmapInfo.getCropHeight()) / ratio;

            RectF rectF = new RectF((this.surfaceWidth - viewPortWithDisplay) / 2.0f,
                    (this.surfaceHeight - viewPortHeightDisplay) / 2.0f, ((this.surfaceWidth - viewPortWithDisplay) / 2.0f) + viewPortWithDisplay, ((this.surfaceHeight - viewPortHeightDisplay) / 2.0f) + viewPortHeightDisplay);
            float[] vertexCoordinateArray = AppUtils.buildQuadVertices(rectF.left, rectF.top, rectF.width(), rectF.height(), surfaceWidth, surfaceHeight);
            removeBgTexCoordBuffer = ByteBuffer.allocateDirect(vertexCoordinateArray.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexCoordinateArray);
            removeBgTexCoordBuffer.position(0);
        }
    }


    /**
     * The play range update is queued so it runs on the GL thread together with the rendering state.
     */
    public void setRange(int start, int end) {
        queueEvent(new SizeUpdateTask(this, start, end));
    }

    /**
     * Cancels pending work on pendingHandler, then queues a cleanup task to the GL thread before
     * pausing the view. It then stops the frame handler and drops buffers and documents on the
     * calling thread. The frame handler is set to null, so startPlayback and stopPlayback cannot
     * be used after this.
     */
    public void release() {
        if (pendingHandler != null) {
            pendingHandler.removeCallbacksAndMessages(null);
        }
        // Goes through the override, so allowDraw is also set to true.
        requestRender();
        queueEvent(new GlCleanupTask(this));
        onPause();
        if (frameHandler != null) {
            frameHandler.removeCallbacksAndMessages(null);
            frameHandler = null;
        }
        VERTEX_COORDS = null;
        mvpMatrix = null;
        mainTexCoordBuffer = null;
        displayVertexBuffer = null;
        drawingVertexBuffer = null;
        drawingTexCoordBuffer = null;
        frameTexCoordBuffer = null;
        frameVertexBuffer = null;
        if (mainBitmapInfo != null) {
            mainBitmapInfo.release();
        }
        mainBitmapInfo = null;
        if (drawingBitmapInfo != null) {
            drawingBitmapInfo.release();
        }
        drawingBitmapInfo = null;
        if (removeBgBitmapInfo != null) {
            removeBgBitmapInfo.release();
        }
        removeBgBitmapInfo = null;
        AppUtils.recycleBitmap(frameBitmap);
    }

    /**
     * Requests an ES 2 context with 8-bit RGBA, a 16-bit depth buffer and no stencil. A
     * translucent holder lets pixels left transparent by blending show through. Render-when-dirty
     * mode means a frame is drawn only after requestRender.
     */
    public void init() {
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setRenderer(this);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Allocated empty. updateMainTexCoords replaces it with crop coordinates before the main
        // image is drawn.
        mainTexCoordBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        frameTexCoordBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The overlay coordinate buffers start as the full unit square. The update*TexCoords
        // methods later replace them with crop rectangles.
        frameTexCoordBuffer.put(VERTEX_COORDS);
        frameTexCoordBuffer.position(0);
        drawingVertexBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        drawingVertexBuffer.put(VERTEX_COORDS);
        drawingVertexBuffer.position(0);
        removeBgVertexBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        removeBgVertexBuffer.put(VERTEX_COORDS);
        removeBgVertexBuffer.position(0);
        mvpMatrix = AppUtils.getIdentityMatrix();
    }

    /**
     * Applies only when the group holds exactly the seven filters built in onSurfaceCreated. Slots
     * 0-5 receive filterValues, and slot 6 is replaced by a new filter of effectFilterType. The
     * output size is then resent so the new filters know the surface size. Must run on the GL
     * thread.
     */
    public void applyFilterValues() {
        if (filterGroup != null) {
            if (filterGroup.getFilters() != null) {
                if (filterGroup.getFilters().size() == 7) {
                    ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) filterGroup.getFilters().get(0)).setProgress(filterValues[0]);
                    ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) filterGroup.getFilters().get(1)).setProgress(filterValues[1]);
                    ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) filterGroup.getFilters().get(2)).setProgress(filterValues[2]);
                    ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) filterGroup.getFilters().get(3)).setProgress(filterValues[3]);
                    ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) filterGroup.getFilters().get(4)).setProgress(filterValues[4]);
                    ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) filterGroup.getFilters().get(5)).setProgress(filterValues[5]);
                    filterGroup.replaceFilter((jp.co.cyberagent.android.gpuimage.GPUImageFilter) filterGroup.getFilters().get(6), FilterFactory.createFilter(context, effectFilterType));
                    filterGroup.onOutputSizeChanged(surfaceWidth, surfaceHeight);
                }
            }
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }


    /**
     * Skips silently when there are no items, no play order, or listPosition is past the end. It
     * also skips when the play order points past mediaItems, in which case listPosition does not
     * advance.
     */
    public void loadCurrentBitmap() {
        AppUtils.logMessage("GLAnimateWidget", "item id: " + listPosition);
        if (mediaItems == null || mediaItems.size() <= 0 || playOrder == null || playOrder.size() <= 0 || playOrder.size() <= listPosition) {
            return;
        }
        if (playOrder.get(listPosition) < mediaItems.size()) {
            // Cleared before the upload so renderFrame draws nothing if this bitmap fails to
            // render.
            hasBitmapLoaded = false;
            if (mainTextureId != -1) {
                GLES20.glDeleteTextures(1, new int[]{mainTextureId}, 0);
                mainTextureId = -1;
            }
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            if (textures[0] > 0) {
                mainTextureId = textures[0];
                GLES20.glBindTexture(3553, mainTextureId);
                mainBitmapInfo = mediaItems.get(playOrder.get(listPosition));
                if (mainBitmapInfo != null) {
                    GLES20.glTexParameterf(3553, 10241, 9729.0f);
                    GLES20.glTexParameterf(3553, 10240, 9729.0f);
                    GLES20.glTexParameterf(3553, 10242, 33071.0f);
                    GLES20.glTexParameterf(3553, 10243, 33071.0f);

                    Bitmap resultPicture = AppUtils.renderBitmapWithCrop(mainBitmapInfo, false);
                    if (resultPicture != null && !resultPicture.isRecycled()) {
                        GLUtils.texImage2D(3553, 0, resultPicture, 0);
                        bitmapWidth = resultPicture.getWidth();
                        bitmapHeight = resultPicture.getHeight();
                        resultPicture.recycle();
                        hasBitmapLoaded = true;
                    }
                    // Geometry is rebuilt for every frame because each item may have its own crop
                    // size and crop rect.
                    updateDisplayVertices();
                    updateMainTexCoords();
                }
                // Records the shown frame, then advances. For playOrder [2,3,4] at position 2:
                // currentFrame becomes 4, listBasePosition becomes 2, and listPosition wraps to 0.
                currentFrame = playOrder.get(listPosition);
                listBasePosition = listPosition;
                listPosition = getNextIndex();
                GLES20.glBindTexture(3553, 0);
            }
        }
    }

    /**
     * Rewinds listPosition to the shown position, undoing the advance made by the last load, so
     * the next redraw repeats the current frame. It also drops any queued next-frame message.
     */
    public void stopPlayback() {
        isPlaying = false;
        listPosition = listBasePosition;
        if (frameHandler.hasMessages(MSG_NEXT_FRAME)) {
            frameHandler.removeMessages(MSG_NEXT_FRAME);
        }
    }

    /**
     * The real-value getters read filters by slot index, so they depend on filterGroup having been
     * built by onSurfaceCreated.
     */
    public float getBrightnessRealValue() {
        return ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) filterGroup.getFilters().get(0)).getRealValue();
    }

    public int getBrightnessValue() {
        return filterValues[0];
    }

    public float getContrastRealValue() {
        return ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) filterGroup.getFilters().get(1)).getRealValue();
    }

    public int getContrastValue() {
        return filterValues[1];
    }

    /**
     * Returns the item index of the shown frame. If listBasePosition is past the end of playOrder,
     * it falls back to listPosition. Any lookup failure, for example an empty playOrder, yields 0.
     * For playOrder [5,4,3] with base 1, the result is 4.
     */
    public int getCurrentIndex() {
        if (playOrder.size() <= listBasePosition) {
            listBasePosition = listPosition;
        }
        try {
            return playOrder.get(listBasePosition);
        } catch (Exception e) {
            return 0;
        }

    }

    public GLAnimateWidget.Direction getDirection() {
        return direction;
    }

    public RectF getDisplayRect() {
        return displayRect;
    }

    /**
     * Applies the larger-ratio fit to the size that AppUtils.computeFitSize returns for the whole
     * item list, so the result is centred in the surface with the aspect ratio of that size.
     */
    public RectF getDrawRect() {
        int[] fitSize = AppUtils.computeFitSize(mediaItems, getSurfaceWidth(), getSurfaceHeight());
        float ratio = ((float) fitSize[0]) / ((float) surfaceWidth);
        float ratioY = ((float) fitSize[1]) / ((float) surfaceHeight);
        if (!(ratio > ratioY)) {
            ratio = ratioY;
        }
        float viewPortWithDisplay = ((float) fitSize[0]) / ratio;
        float viewPortHeightDisplay = ((float) fitSize[1]) / ratio;

        return new RectF((this.surfaceWidth - viewPortWithDisplay) / 2.0f,
                (this.surfaceHeight - viewPortHeightDisplay) / 2.0f, ((this.surfaceWidth - viewPortWithDisplay) / 2.0f) + viewPortWithDisplay, ((this.surfaceHeight - viewPortHeightDisplay) / 2.0f) + viewPortHeightDisplay);

    }

    public ImageDocument getDrawingBitmapInfo() {
        return drawingBitmapInfo;
    }

    public int getDuration() {
        return duration;
    }

    public FilterFactory.FilterType getEffectFilterType() {
        return effectFilterType;
    }

    public int getEndDrawingId() {
        return endDrawingId;
    }

    public int getEndEffectIdx() {
        return endEffectIdx;
    }

    public int getEndFrameIdx() {
        return endFrameIdx;
    }

    public int getEndIdx() {
        return endIdx;
    }

    public int getEndRemoveBgId() {
        return endRemoveBgId;
    }

    public float getExposureRealValue() {
        return ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) filterGroup.getFilters().get(2)).getRealValue();
    }

    public int getExposureValue() {
        return filterValues[2];
    }

    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    /**
     * Overrides the View method, so callers of getHandler receive the animation handler, which
     * setHandler can replace.
     */
    @Override
    public Handler getHandler() {
        return frameHandler;
    }

    public float getHueRealValue() {
        return ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) filterGroup.getFilters().get(3)).getRealValue();
    }

    public int getHueValue() {
        return filterValues[3];
    }

    public ImageDocument getRemoveBgBitmapInfo() {
        return removeBgBitmapInfo;
    }

    public float getSaturationRealValue() {
        return ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) filterGroup.getFilters().get(4)).getRealValue();
    }

    public int getSaturationValue() {
        return filterValues[4];
    }

    public int getStartDrawingId() {
        return startDrawingId;
    }

    public int getStartEffectIdx() {
        return startEffectIdx;
    }

    public int getStartFrameIdx() {
        return startFrameIdx;
    }

    public int getStartIdx() {
        return startIdx;
    }

    public int getStartRemoveBgId() {
        return startRemoveBgId;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public float getWhiteBalanceRealValue() {
        return ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) filterGroup.getFilters().get(5)).getRealValue();
    }

    public int getWhiteBalanceValue() {
        return filterValues[5];
    }

    /**
     * Sets the playing flag and schedules the first next-frame message after duration milliseconds
     * on frameHandler.
     */
    public void startPlayback() {
        isPlaying = true;
        frameHandler.sendEmptyMessageDelayed(MSG_NEXT_FRAME, duration);
    }

    public void reset() {
        queueEvent(new FilterResetTask(this));
        requestRender();
    }

    public void resetColor() {
        queueEvent(new DefaultValuesTask(this));
    }

    public void redraw() {
        queueEvent(new FrameSyncTask(this));
    }

    public void applyRange() {
        queueEvent(new ResetToStartTask(this));
        requestRender();
    }

    public void refresh() {
        queueEvent(new RestartTask(this));
    }

    /**
     * The crop rect's edges are used directly as texture coordinates, listed in the same corner
     * order as VERTEX_COORDS. The result goes into drawingVertexBuffer, the buffer renderFrame
     * passes second for the drawing.
     */
    public void updateDrawingTexCoords() {
        if (drawingBitmapInfo != null) {
            RectF displayRect = drawingBitmapInfo.getCropRect();
            float[] texCoords = new float[]{displayRect.left, displayRect.top, displayRect.left, displayRect.bottom, displayRect.right, displayRect.top, displayRect.right, displayRect.bottom};
            drawingVertexBuffer = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(texCoords);
            drawingVertexBuffer.position(0);
        }
    }

    /**
     * listPosition is rewound on the calling thread, while the refresh task is queued to the GL
     * thread.
     */
    public void reloadFrames() {
        queueEvent(new RefreshAllTask(this));
        listPosition = listBasePosition;
        requestRender();
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
        // Skipping while allowDraw is false leaves the surface untouched.
        if (allowDraw) {
            renderFrame();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        // The surface size is stored here because every fitting method divides by surfaceWidth and
        // surfaceHeight.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glScissor(0, 0, width, height);
        GLES20.glClearColor(0.9804f, 0.9804f, 0.9804f, 1.0f);
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        // Geometry and textures are rebuilt only when the play order points at a valid item.
        // Otherwise only the size and GL state are updated.
        if (allowDraw && mediaItems != null && mediaItems.size() > 0 && playOrder != null && playOrder.size() > 0 && playOrder.size() > listPosition && playOrder.get(listPosition) < mediaItems.size()) {
            // Set before the vertex updates because updateDisplayVertices and updateMainTexCoords
            // dereference mainBitmapInfo.
            if (mainBitmapInfo == null) {
                mainBitmapInfo = mediaItems.get(playOrder.get(listPosition));
            }
            // Saved because loadCurrentBitmap advances listPosition. When paused, restoring it
            // lets the next draw show the same frame again instead of the following one.
            int tmpPos = listBasePosition;
            updateFrameVertices();
            updateDisplayVertices();
            updateMainTexCoords();
            updateDrawingVertices();
            updateRemoveBgVertices();
            uploadFrameTexture();
            loadCurrentBitmap();
            uploadDrawingTexture();
            uploadRemoveBgTexture();
            if (!isPlaying) {
                listPosition = tmpPos;
            }
            requestRender();
            if (sizeChangeListener != null) {
                sizeChangeListener.onSizeChanged();
            }
        }
        // Runs even when no items are ready, so the filters always receive the new output size.
        if (allowDraw && filterGroup != null) {
            applyFilterValues();
            requestRender();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        GLES20.glClearColor(0.9804f, 0.9804f, 0.9804f, 1.0f);
        // Source-over blending for premultiplied alpha, so each overlay composites over the layers
        // drawn before it.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glEnable(GLES20.GL_BLEND);

        // Filters are added in a fixed order: six adjustments, then the effect. applyFilterValues
        // and the value getters address them by these positions.
        filterGroup = (jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) FilterFactory.createFilter(context, FilterFactory.FilterType.FILTER_GROUP);
        filterGroup.addFilter(FilterFactory.createFilter(context, FilterFactory.FilterType.BRIGHTNESS));
        filterGroup.addFilter(FilterFactory.createFilter(context, FilterFactory.FilterType.CONTRAST));
        filterGroup.addFilter(FilterFactory.createFilter(context, FilterFactory.FilterType.EXPOSURE));
        filterGroup.addFilter(FilterFactory.createFilter(context, FilterFactory.FilterType.HUE));
        filterGroup.addFilter(FilterFactory.createFilter(context, FilterFactory.FilterType.SATURATION));
        filterGroup.addFilter(FilterFactory.createFilter(context, FilterFactory.FilterType.WHITE_BALANCE));
        filterGroup.addFilter(FilterFactory.createFilter(context, effectFilterType));

        // createFilter gives no filter for NO_EFFECT; the overlays need the plain pass-through one.
        noEffectFilter = FilterFactory.createThumbnailFilter(context, FilterFactory.FilterType.NO_EFFECT);
    }

    /**
     * Builds crop-rect texture coordinates for the background-removed layer, stored in
     * removeBgVertexBuffer as renderFrame expects.
     */
    public void updateRemoveBgTexCoords() {
        if (removeBgBitmapInfo != null) {
            RectF displayRect = removeBgBitmapInfo.getCropRect();
            float[] texCoords = new float[]{displayRect.left, displayRect.top, displayRect.left, displayRect.bottom, displayRect.right, displayRect.top, displayRect.right, displayRect.bottom};
            removeBgVertexBuffer = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(texCoords);
            removeBgVertexBuffer.position(0);
        }
    }

    /**
     * mainBitmapInfo must be non-null. Its crop rect becomes the texture coordinates that limit
     * sampling to the cropped region.
     */
    public void updateMainTexCoords() {
        RectF displayRect = mainBitmapInfo.getCropRect();
        float[] texCoords = new float[]{displayRect.left, displayRect.top, displayRect.left, displayRect.bottom, displayRect.right, displayRect.top, displayRect.right, displayRect.bottom};
        mainTexCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(texCoords);
        mainTexCoordBuffer.position(0);
    }


    @Override
    public void requestRender() {
        allowDraw = true;
        super.requestRender();
    }

    /**
     * The list is kept as given, not copied, so later changes to it affect which items
     * loadCurrentBitmap can reach.
     */
    public void setAdapter(ArrayList<ImageDocument> arrayList) {
        mediaItems = arrayList;
    }

    public void setAllowDraw(boolean allowDraw) {
        this.allowDraw = allowDraw;
    }

    public void setBrightnessValue(int value) {
        queueEvent(new FirstFilterUpdate(this, value));
    }

    public void setContrastValue(int value) {
        queueEvent(new SecondFilterUpdate(this, value));
    }

    public void setCurrentIndex(int id) {
        queueEvent(new PositionUpdateTask(this, id));
    }

    /**
     * Returns early when the direction is unchanged, so no task is queued to the GL thread.
     */
    public void setDirection(Direction dir) {
        if (direction == dir) {
            return;
        }
        queueEvent(new ModeChangeTask(this, dir));
    }

    /**
     * The previous document is released before being replaced, once an upload running on the GL
     * thread has finished with it, so callers must not keep using it. The texture swap happens later
     * on the GL thread.
     */
    public synchronized void setDrawingBitmap(ImageDocument resultPicture) {
        if (drawingBitmapInfo != null) {
            drawingBitmapInfo.release();
        }
        drawingBitmapInfo = resultPicture;
        requestRender();
        queueEvent(new TextureReleaseTask(this));
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndDrawingId(int endDrawingId) {
        this.endDrawingId = endDrawingId;
    }

    public void setEndEffectIdx(int endEffectIdx) {
        this.endEffectIdx = endEffectIdx;
    }

    public void setEndFrameIdx(int endFrameIdx) {
        this.endFrameIdx = endFrameIdx;
    }

    public void setEndIdx(int endIdx) {
        this.endIdx = endIdx;
    }

    public void setEndRemoveBgId(int endRemoveBgId) {
        this.endRemoveBgId = endRemoveBgId;
    }

    public void setExposureValue(int value) {
        queueEvent(new ThirdFilterUpdate(this, value));
    }

    public void setFilter(FilterFactory.FilterType type) {
        queueEvent(new FilterSelectTask(this, type));
    }

    /**
     * The previous bitmap is recycled here on the caller's thread, once an upload running on the GL
     * thread has finished with it, while the new texture upload is queued to the GL thread.
     */
    public synchronized void setFrameBitmap(Bitmap resultPicture) {
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
        }
        frameBitmap = resultPicture;
        queueEvent(new ThirdTextureReleaseTask(this));
    }

    public void setHandler(Handler handler) {
        // Replaces the handler that startPlayback and stopPlayback use and that getHandler
        // returns. The default handler is not stopped.
        frameHandler = handler;
    }

    public void setHueValue(int value) {
        queueEvent(new FourthFilterUpdate(this, value));
    }

    public void setOnDrawFinishFirstFrame(OnFirstFrameDrawListener listener) {
        drawFinishListener = listener;
    }

    public void setOnFrameUpdate(StickerView.OnFrameUpdateListener listener) {
        frameUpdateListener = listener;
    }

    public void setOnSizeChange(OnSizeChangeListener listener) {
        sizeChangeListener = listener;
    }

    /**
     * Releases the previous document under the widget lock, which uploadRemoveBgTexture also
     * holds. It then stores the new one, requests a render and queues a task to the GL thread.
     */
    public synchronized void setRemoveBgBitmap(ImageDocument resultPicture) {
        if (removeBgBitmapInfo != null) {
            removeBgBitmapInfo.release();
        }
        removeBgBitmapInfo = resultPicture;
        requestRender();
        queueEvent(new SecondTextureReleaseTask(this));
    }

    public void setSaturationValue(int value) {
        queueEvent(new FifthFilterUpdate(this, value));
    }

    public void setStartDrawingId(int startDrawingId) {
        this.startDrawingId = startDrawingId;
    }

    public void setStartEffectIdx(int startEffectIdx) {
        this.startEffectIdx = startEffectIdx;
    }

    public void setStartFrameIdx(int startFrameIdx) {
        this.startFrameIdx = startFrameIdx;
    }

    public void setStartIdx(int startIdx) {
        this.startIdx = startIdx;
    }

    public void setStartRemoveBgId(int startRemoveBgId) {
        this.startRemoveBgId = startRemoveBgId;
    }

    public void setWhiteBalanceValue(int value) {
        queueEvent(new FilterValueUpdater(this, value));
    }

    public interface OnFirstFrameDrawListener {
        void onFirstFrameDrawn();
    }

    public interface OnSizeChangeListener {
        void onSizeChanged();
    }
}
