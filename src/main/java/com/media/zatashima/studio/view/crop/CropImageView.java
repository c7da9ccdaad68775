/*
 * Keeps one crop window as fractions of the turned image. Every rotation or flip moves that window
 * along, so it keeps covering the same part of the picture. Each draw fits the turned image to the
 * view, zooms it around the window when auto zoom asks, and paints the overlay. Touches pick a
 * side, a corner or the inside and drag the window, and the fixed ratio is applied when it is on.
 * imageRect maps between fractions and screen pixels; it is computed on each draw while no handle
 * is held and on each touch down.
 */
package com.media.zatashima.studio.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Crop view: shows a bitmap turned by a multiple of 90 degrees and flipped, with a crop window
 * the user drags by its inside, edges and corners. The window is kept as fractions (0..1) of the
 * turned image, the form AppUtils.renderBitmapWithCrop applies: rotation first, then the flips,
 * then the crop. getCropResult hands the window, flips and rotation to the crop listener.
 */
public class CropImageView extends View {

    public enum ScaleType {FIT_CENTER}

    public enum CropShape {RECTANGLE}

    public enum Guidelines {ON_TOUCH}

    /**
     * ratioRect: the window as fractions of the turned image; rotateRect: the same window in
     * pixels of the turned image.
     */
    public interface CropCompleteListener {
        void onCropComplete(RectF ratioRect, RectF rotateRect, boolean flipH, boolean flipV, float degree);
    }

    /**
     * Bit flags, so a corner is the union of two sides, e.g. LEFT | TOP = 6; MOVE never mixes with
     * the sides.
     */
    private static final int NONE = 0, MOVE = 1, LEFT = 2, TOP = 4, RIGHT = 8, BOTTOM = 16;

    private Bitmap bitmap;
    private int degrees;
    private boolean flipH;
    private boolean flipV;
    /**
     * Fractions 0..1 of the turned image; (0, 0, 1, 1) is the whole image.
     */
    private final RectF window = new RectF(0, 0, 1, 1);
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean fixedAspect;
    private boolean multiTouch;
    private boolean showOverlay = true;
    private boolean autoZoom = true;
    /**
     * Upper limit for zoom; setMaxZoom keeps it at 1 or more.
     */
    private int maxZoom = 4;
    /**
     * Factor over the fitted size, between 1 and maxZoom.
     */
    private float zoom = 1;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private CropShape cropShape = CropShape.RECTANGLE;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private CropCompleteListener listener;

    /**
     * The part being dragged, or NONE between gestures. While it is set, onDraw leaves imageRect
     * alone.
     */
    private int handle = NONE;
    /**
     * Last finger position in view pixels, so each move adds only its own step.
     */
    private float lastX, lastY;
    /**
     * Reach around the window's edges, 24 dp, e.g. 72 px at density 3. It also sets the smallest
     * window and the length of the corner marks.
     */
    private final float touchRadius;
    /**
     * Screen rectangle of the whole turned and zoomed image.
     */
    private final RectF imageRect = new RectF();
    private final Matrix drawMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        dimPaint.setColor(0xAA000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(density);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(3 * density);
        gridPaint.setColor(0x88FFFFFF);
        gridPaint.setStrokeWidth(density);
    }

    // ---- image and its turn

    /**
     * New image: no rotation, no flips, the window over the whole image.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        degrees = 0;
        flipH = false;
        flipV = false;
        window.set(0, 0, 1, 1);
        // The window was just reset to the whole image, so the fixed ratio has to be applied
        // again.
        if (fixedAspect) {
            applyAspect();
        }
        zoom = 1;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRotatedDegrees() {
        return degrees;
    }

    /**
     * Turns the image to the given angle (rounded to a multiple of 90); the window turns along.
     */
    public void setRotatedDegrees(int degrees) {
        // normalize makes 450 and 90 the same target, so a call that changes nothing does no work.
        int target = normalize(degrees);
        if (target != this.degrees) {
            // delta can be negative: going from 270 to 0 gives -270, which turnWindow treats as
            // one clockwise quarter turn.
            int delta = target - this.degrees;
            // a single flip mirrors the turn as seen on screen
            turnWindow(flipH != flipV ? -delta : delta);
            // degrees must change before applyAspect, because the fixed ratio depends on the
            // turned width and height.
            this.degrees = target;
            if (fixedAspect) {
                applyAspect();
            }
            // The zoom follows the new size of the turned window.
            updateZoom();
            invalidate();
        }
    }

    /**
     * Turns the image as shown by the given angle (90 clockwise, -90 counter-clockwise).
     */
    public void rotateImage(int degrees) {
        // Rounded to a quarter turn, e.g. -90 becomes 270, which is three clockwise quarter turns
        // of the window.
        int delta = normalize(degrees);
        if (delta == 0) {
            return;
        }
        turnWindow(delta);
        // Under a single flip the stored angle moves the other way, e.g. flipH alone and a
        // clockwise 90 take degrees from 0 to 270.
        this.degrees = normalize(this.degrees + (flipH != flipV ? -delta : delta));
        if (fixedAspect) {
            applyAspect();
        }
        updateZoom();
        invalidate();
    }

    public void setFlippedHorizontally(boolean flip) {
        if (flip != flipH) {
            flipImageHorizontally();
        }
    }

    public void setFlippedVertically(boolean flip) {
        if (flip != flipV) {
            flipImageVertically();
        }
    }

    public void flipImageHorizontally() {
        flipH = !flipH;
        // Mirrors across the vertical centre line: a window from 0.1 to 0.4 across becomes 0.6 to
        // 0.9.
        window.set(1 - window.right, window.top, 1 - window.left, window.bottom);
        invalidate();
    }

    public void flipImageVertically() {
        flipV = !flipV;
        // The same mirror across the horizontal centre line, for top and bottom.
        window.set(window.left, 1 - window.bottom, window.right, 1 - window.top);
        invalidate();
    }

    private static int normalize(int degrees) {
        // Rounds to the nearest quarter turn and folds into 0..270: 100 gives 90, -90 gives 270,
        // and 450 gives 90.
        int d = Math.round(degrees / 90f) * 90;
        return ((d % 360) + 360) % 360;
    }

    // turns the window with the shown image, clockwise by a multiple of 90
    private void turnWindow(int delta) {
        // Each pass maps a point (x, y) to (1 - y, x). For example, a window (0, 0, 0.5, 0.25) in
        // the top left goes to (0.75, 0, 1, 0.5) in the top right.
        for (int i = normalize(delta) / 90; i > 0; i--) {
            window.set(1 - window.bottom, window.left, 1 - window.top, window.right);
        }
    }

    /**
     * At 90 or 270 the bitmap's height is the turned width. Without a bitmap both sizes are 1, so
     * divisions stay finite.
     */
    private int turnedWidth() {
        if (bitmap == null) return 1;
        return degrees % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight();
    }

    private int turnedHeight() {
        if (bitmap == null) return 1;
        return degrees % 180 == 0 ? bitmap.getHeight() : bitmap.getWidth();
    }

    // ---- crop window

    /**
     * Window from a rect in the bitmap's pixel scale (x over its width, y over its height), laid
     * on the turned image; an empty rect selects everything.
     */
    public void setCropRect(Rect rect) {
        if (bitmap == null || rect == null) {
            return;
        }
        // Example: on a 400 x 200 bitmap, the rect (100, 50, 300, 150) gives the window (0.25,
        // 0.25, 0.75, 0.75).
        RectF r = new RectF(rect.left / (float) bitmap.getWidth(), rect.top / (float) bitmap.getHeight(),
                rect.right / (float) bitmap.getWidth(), rect.bottom / (float) bitmap.getHeight());
        // sort swaps reversed edges, so a rect given right to left still works.
        r.sort();
        // Parts outside the image are cut off. A rect that misses the image or has no area selects
        // the whole image.
        if (!r.intersect(0, 0, 1, 1) || r.width() <= 0 || r.height() <= 0) {
            r.set(0, 0, 1, 1);
        }
        window.set(r);
        updateZoom();
        invalidate();
    }

    /**
     * The ratio setFixedAspectRatio(true) applies.
     */
    public void setAspectRatio(int aspectX, int aspectY) {
        // Zero or negative parts are ignored, and the previous ratio stays.
        if (aspectX <= 0 || aspectY <= 0) {
            return;
        }
        // Storing a ratio leaves the window alone until setFixedAspectRatio(true), a later turn or
        // a new image applies it.
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    /**
     * true sets the window to the largest one of the ratio, centred; false frees its sides.
     */
    public void setFixedAspectRatio(boolean fixed) {
        fixedAspect = fixed;
        if (fixed) {
            applyAspect();
        }
    }

    // the width to height of the window in fractions that gives aspectX:aspectY in pixels
    private float fractionRatio() {
        // Example: 1:1 on a turned image of 1600 x 900 gives 900 / 1600 = 0.5625 of width per unit
        // of height.
        return aspectX / (float) aspectY * turnedHeight() / turnedWidth();
    }

    // largest window of the fixed ratio, centred on the image
    private void applyAspect() {
        float r = fractionRatio();
        // Tries full width first and takes full height when that would need more than the image.
        // With 0.5625 the height would be 1.78, so the window becomes 0.5625 wide and 1 high,
        // spanning 0.21875 to 0.78125 across.
        float w = 1, h = 1 / r;
        if (h > 1) {
            h = 1;
            w = r;
        }
        window.set(0.5f - w / 2, 0.5f - h / 2, 0.5f + w / 2, 0.5f + h / 2);
        updateZoom();
        invalidate();
    }

    /**
     * Sends the window, flips and rotation to the listener set by setOnCropFinishedListener.
     */
    public void getCropResult() {
        if (listener == null) {
            return;
        }
        // Fractions are scaled by the turned size, e.g. (0.25, 0, 0.75, 1) on 1600 x 900 becomes
        // (400, 0, 1200, 900).
        RectF pixels = new RectF(window.left * turnedWidth(), window.top * turnedHeight(),
                window.right * turnedWidth(), window.bottom * turnedHeight());
        // The listener gets a copy, so changing it does not move the window.
        listener.onCropComplete(new RectF(window), pixels, flipH, flipV, degrees);
    }

    public void setOnCropFinishedListener(CropCompleteListener listener) {
        this.listener = listener;
    }

    // ---- display options

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setMultiTouchEnabled(boolean enabled) {
        multiTouch = enabled;
    }

    public void setShowCropOverlay(boolean show) {
        showOverlay = show;
        invalidate();
    }

    /**
     * The image is set at once, there is no loading to show; kept for the callers.
     */
    public void setShowProgressBar(boolean show) {
    }

    /**
     * With auto zoom a small window is zoomed in on (up to the max zoom) after each change.
     */
    public void setAutoZoomEnabled(boolean enabled) {
        autoZoom = enabled;
        updateZoom();
        invalidate();
    }

    public void setMaxZoom(int maxZoom) {
        // Values below 1 are raised to 1, so zoom never shrinks the fitted image.
        this.maxZoom = Math.max(1, maxZoom);
        updateZoom();
        invalidate();
    }

    // the window takes about 65% of the view
    private void updateZoom() {
        // Without auto zoom the image stays at its fitted size.
        if (!autoZoom) {
            zoom = 1;
            return;
        }
        // Example: a window 0.2 wide and 0.3 high needs 3.25 and 2.17, and the smaller one is used
        // if maxZoom allows. A full window needs 0.65 and gets 1. The 0.01 floor keeps a zero size
        // from dividing by zero.
        float need = Math.min(0.65f / Math.max(window.width(), 0.01f), 0.65f / Math.max(window.height(), 0.01f));
        zoom = Math.max(1, Math.min(maxZoom, need));
    }

    // ---- layout and drawing

    // the turned image fitted in the view, zoomed around the window's centre
    private void computeImageRect() {
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Fit scale first, then zoom. A 2000 x 1000 image in a 1000 x 1000 area fits at 0.5 and
        // draws 2000 x 1000 at zoom 2.
        float scale = Math.min(vw / turnedWidth(), vh / turnedHeight()) * zoom;
        float w = turnedWidth() * scale, h = turnedHeight() * scale;
        float cx = getPaddingLeft() + vw / 2, cy = getPaddingTop() + vh / 2;
        // Puts the window's centre on the view's centre before the clamp below.
        float left = cx - window.centerX() * w;
        float top = cy - window.centerY() * h;
        // a zoomed image keeps the view covered; a smaller one stays centred
        left = w <= vw ? cx - w / 2 : Math.min(getPaddingLeft(), Math.max(getPaddingLeft() + vw - w, left));
        top = h <= vh ? cy - h / 2 : Math.min(getPaddingTop(), Math.max(getPaddingTop() + vh - h, top));
        // In that example, with the window centred at 0.9 across, left would be 500 - 1800 =
        // -1300. The clamp raises it to -1000, so the image's right edge meets the view's. The
        // 1000 px height fits and is centred.
        imageRect.set(left, top, left + w, top + h);
    }

    /**
     * Window in view pixels, valid only for the imageRect computed last.
     */
    private RectF windowOnView() {
        return new RectF(imageRect.left + window.left * imageRect.width(), imageRect.top + window.top * imageRect.height(),
                imageRect.left + window.right * imageRect.width(), imageRect.top + window.bottom * imageRect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A recycled bitmap cannot be drawn, so nothing is drawn.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // While dragging, imageRect stays put, so the image does not shift under the finger. The
        // redraw after release recomputes it.
        if (handle == NONE) {
            computeImageRect();
        }
        // the same turn as AppUtils.renderBitmapWithCrop: rotate, flip, then into imageRect
        drawMatrix.setRotate(degrees);
        drawMatrix.postScale(flipH ? -1 : 1, flipV ? -1 : 1);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Rotating and flipping about the origin move the bitmap off it, and mapping its bounds
        // finds where it went. A 400 x 200 bitmap turned 90 lands at (-200, 0, 0, 400).
        drawMatrix.mapRect(bounds);
        // After this shift the turned bitmap fills 0..turnedWidth by 0..turnedHeight, e.g. 200 x
        // 400.
        drawMatrix.postTranslate(-bounds.left, -bounds.top);
        // The bitmap is then scaled to imageRect's size and moved to its corner.
        drawMatrix.postScale(imageRect.width() / turnedWidth(), imageRect.height() / turnedHeight());
        drawMatrix.postTranslate(imageRect.left, imageRect.top);
        canvas.drawBitmap(bitmap, drawMatrix, bitmapPaint);
        // Without the overlay only the image is drawn.
        if (!showOverlay) {
            return;
        }
        RectF w = windowOnView();
        // Four dim bands: full width above and below the window, and at its sides only between its
        // top and bottom, so no area is darkened twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, w.top, dimPaint);
        canvas.drawRect(imageRect.left, w.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, w.top, w.left, w.bottom, dimPaint);
        canvas.drawRect(w.right, w.top, imageRect.right, w.bottom, dimPaint);
        canvas.drawRect(w, borderPaint);
        // The thirds grid shows only while a handle is held.
        if (guidelines == Guidelines.ON_TOUCH && handle != NONE) {
            for (int i = 1; i < 3; i++) {
                float x = w.left + w.width() * i / 3, y = w.top + w.height() * i / 3;
                canvas.drawLine(x, w.top, x, w.bottom, gridPaint);
                canvas.drawLine(w.left, y, w.right, y, gridPaint);
            }
        }
        // Each corner mark is three quarters of the touch radius long and runs inward along both
        // edges from the corner.
        float c = touchRadius * 0.75f;
        canvas.drawLine(w.left, w.top, w.left + c, w.top, cornerPaint);
        canvas.drawLine(w.left, w.top, w.left, w.top + c, cornerPaint);
        canvas.drawLine(w.right, w.top, w.right - c, w.top, cornerPaint);
        canvas.drawLine(w.right, w.top, w.right, w.top + c, cornerPaint);
        canvas.drawLine(w.left, w.bottom, w.left + c, w.bottom, cornerPaint);
        canvas.drawLine(w.left, w.bottom, w.left, w.bottom - c, cornerPaint);
        canvas.drawLine(w.right, w.bottom, w.right - c, w.bottom, cornerPaint);
        canvas.drawLine(w.right, w.bottom, w.right, w.bottom - c, cornerPaint);
    }

    // ---- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap, with the overlay hidden or while disabled, touches are left to other
        // views.
        if (bitmap == null || !showOverlay || !isEnabled()) {
            return false;
        }
        // With multi touch off, events that carry extra fingers are consumed and ignored.
        if (!multiTouch && event.getPointerCount() > 1) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // imageRect is refreshed so handleAt tests against the layout now on screen.
                computeImageRect();
                handle = handleAt(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                // A held handle keeps the parent from intercepting. A touch away from the window
                // returns false, so this view gets no more events of that gesture.
                if (handle != NONE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (handle != NONE) {
                    // Pixel steps become fractions, e.g. 40 px on an 800 px wide image is 0.05.
                    drag((event.getX() - lastX) / imageRect.width(), (event.getY() - lastY) / imageRect.height());
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel ends the drag. The zoom is worked out again for the changed
                // window, and the next draw recomputes imageRect with it.
                handle = NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                updateZoom();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private int handleAt(float x, float y) {
        RectF w = windowOnView();
        // Touches farther than touchRadius outside the window hit nothing.
        if (x < w.left - touchRadius || x > w.right + touchRadius || y < w.top - touchRadius || y > w.bottom + touchRadius) {
            return NONE;
        }
        int h = NONE;
        // Left is tested before right and top before bottom, so on a window narrower than two
        // radii the left or top side wins.
        if (Math.abs(x - w.left) <= touchRadius) h |= LEFT;
        else if (Math.abs(x - w.right) <= touchRadius) h |= RIGHT;
        if (Math.abs(y - w.top) <= touchRadius) h |= TOP;
        else if (Math.abs(y - w.bottom) <= touchRadius) h |= BOTTOM;
        // A touch within reach but near no side moves the whole window.
        return h == NONE ? MOVE : h;
    }

    // moves the window or its touched sides by a fraction of the image
    private void drag(float dx, float dy) {
        if (handle == MOVE) {
            // The step is cut so the window stays within the image: with left at 0.1, a step of
            // -0.3 moves it by only -0.1.
            dx = Math.max(-window.left, Math.min(1 - window.right, dx));
            dy = Math.max(-window.top, Math.min(1 - window.bottom, dy));
            window.offset(dx, dy);
            return;
        }
        // The smallest window is two touch radii on screen, as a fraction and never more than the
        // whole. A 48 px radius on a 960 px image gives 0.1.
        float minW = Math.min(1, 2 * touchRadius / imageRect.width());
        float minH = Math.min(1, 2 * touchRadius / imageRect.height());
        RectF r = new RectF(window);
        // Each dragged side stops at the image border and at the smallest size measured from the
        // opposite side.
        if ((handle & LEFT) != 0) r.left = Math.max(0, Math.min(r.right - minW, r.left + dx));
        if ((handle & RIGHT) != 0) r.right = Math.min(1, Math.max(r.left + minW, r.right + dx));
        if ((handle & TOP) != 0) r.top = Math.max(0, Math.min(r.bottom - minH, r.top + dy));
        if ((handle & BOTTOM) != 0) r.bottom = Math.min(1, Math.max(r.top + minH, r.bottom + dy));
        // The ratio is fitted on the copy before it becomes the window.
        if (fixedAspect) {
            keepAspect(r);
        }
        window.set(r);
    }

    // fits r to the fixed ratio, keeping the side(s) opposite the dragged one in place
    private void keepAspect(RectF r) {
        float ratio = fractionRatio();
        // Height leads when only the top or bottom is dragged; otherwise width leads and height
        // follows.
        boolean byHeight = (handle & (LEFT | RIGHT)) == 0;
        float w = byHeight ? r.height() * ratio : r.width();
        float h = w / ratio;
        // The side opposite a dragged one stays in place, and on an axis with no dragged side the
        // centre stays.
        float ax = (handle & LEFT) != 0 ? r.right : (handle & RIGHT) != 0 ? r.left : r.centerX();
        float ay = (handle & TOP) != 0 ? r.bottom : (handle & BOTTOM) != 0 ? r.top : r.centerY();
        // room from the anchor towards the dragged side(s)
        float roomX = (handle & LEFT) != 0 ? ax : (handle & RIGHT) != 0 ? 1 - ax : 2 * Math.min(ax, 1 - ax);
        float roomY = (handle & TOP) != 0 ? ay : (handle & BOTTOM) != 0 ? 1 - ay : 2 * Math.min(ay, 1 - ay);
        // Shrinks both sides by the same factor when the size would leave the image, and never
        // grows them. Example: dragging the right side of (0.2, 0.3, 0.8, 0.5) at ratio 1 keeps
        // left 0.2 and vertical centre 0.4. It needs 0.6 each way with 0.8 of room, so it gives
        // (0.2, 0.1, 0.8, 0.7).
        float fit = Math.min(1, Math.min(roomX / w, roomY / h));
        w *= fit;
        h *= fit;
        float left = (handle & LEFT) != 0 ? ax - w : (handle & RIGHT) != 0 ? ax : ax - w / 2;
        float top = (handle & TOP) != 0 ? ay - h : (handle & BOTTOM) != 0 ? ay : ay - h / 2;
        r.set(left, top, left + w, top + h);
    }
}
