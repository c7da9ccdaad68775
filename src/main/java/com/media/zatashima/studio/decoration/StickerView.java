/*
 * Renders a stack of image and text stickers over an image view and lets the user move, scale,
 * rotate, flip, edit or delete them by touch. The stickers list runs front to back. Index 0 is the
 * active sticker: it is drawn last and is the only one the gesture handlers change. On
 * ACTION_DOWN, onTouchEvent hit-tests the corner handles and then the sticker bodies, brings the
 * hit sticker to index 0, picks a touchState and snapshots its matrices; each ACTION_MOVE rebuilds
 * the matrices from that snapshot, and ACTION_UP returns to IDLE. Each sticker carries one matrix
 * for its image and one for its selection frame, and their mapped corners feed both drawing and
 * hit tests. setViewSize must run before addSticker, setBgBitmap or createThumbnail, since all of
 * them read the view size.
 */
package com.media.zatashima.studio.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import org.pkgit.app.asb_a.R;

public class StickerView extends AppCompatImageView {

    /**
     * Gesture states kept in touchState. ACTION_DOWN sets one and ACTION_UP resets it to IDLE.
     * HANDLE_SCALE is the default for any handle hit that handleTouchDown does not reassign.
     */
    private static final int IDLE = 0;
    private static final int MOVE = 1;
    private static final int HANDLE_SCALE = 2;
    private static final int HANDLE_DELETE = 3;
    private static final int HANDLE_FLIP = 4;
    private static final int ROTATE = 5;
    private static final int HANDLE_EDIT = 6;
    /**
     * Sizes in dp, converted to pixels by the field initializers below. Field initializers run
     * after the superclass constructor, so getContext() is already available to them.
     */
    private static final float MIN_STICKER_WIDTH_DP = 150;
    private static final float HANDLE_SIZE_DP = 10;
    private static final float BORDER_MARGIN_DP = 7;
    private static final float STROKE_WIDTH_DP = 2;
    /**
     * Target on-screen width for a new image sticker added with a scale of exactly 1 (see
     * addSticker).
     */
    public float minStickWidth = dpToPx(getContext(),MIN_STICKER_WIDTH_DP);
    /**
     * Radius of the corner handle discs, which also sets the hit-square size and the minimum
     * sticker sizes. At density 2 it is 20 px, giving minImageSize 60 and minTextSize 40.
     */
    public float handleRadius = dpToPx(getContext(),HANDLE_SIZE_DP);
    /**
     * Floor for a sticker's left edge length (top-left to bottom-left corner) while scaling or
     * rotating; images and text stickers get different floors.
     */
    private float minImageSize = 3 * handleRadius;
    private float minTextSize = 2 * handleRadius;
    /**
     * Half the side of the square around a frame corner that counts as a handle hit.
     */
    private float touchSlop = handleRadius;
    private boolean showSticker = true;
    float density = getDensity(getContext());
    private float touchX, touchY;
    private int touchState = IDLE;
    private float borderGap = dpToPx(getContext(),BORDER_MARGIN_DP);
    private float strokeWidth = dpToPx(getContext(),STROKE_WIDTH_DP);
    private boolean showText = true;
    /**
     * Animation frame whose visibility and bitmaps are used for drawing and hit-testing.
     */
    int frameIndex = 0;
    private OnStickDelListener stickDelListener;
    private OnStickTextDelListener textDelListener;
    private OnReorderListener onReorder;
    private OnEditTextListener onEditText;
    private Paint shadePaint;
    /**
     * Ordered front to back. Index 0 is the active sticker and is drawn last, so it appears on
     * top.
     */
    private List<StickerItem> stickers = new ArrayList<>();
    private OnMoveListener onMoveListener;
    private boolean hasLocation;
    private String locationStr = "";
    /**
     * ACTION_DOWN position. MOVE translates by the total offset from here, so successive events
     * never add up rounding.
     */
    private float downX, downY;
    /**
     * Previous touch position, used to measure the angle turned since the last event while
     * rotating.
     */
    private float lastX, lastY;
    /**
     * Distance from center to touch minus distance from center to the frame's bottom-right corner,
     * taken at touch-down. Subtracting it makes the scale factor start near 1 when the frame and
     * image corners coincide.
     */
    private float baseDistance;
    private Bitmap bottomLeftIcon;
    private Bitmap topRightIcon;
    private Bitmap bottomRightIcon;
    private Bitmap bgBitmap;
    /**
     * When set and non-empty, onDraw shades everything outside this rectangle.
     */
    private RectF drawRect = null;
    private int viewWidth;
    private int viewHeight;
    /**
     * Size and offset of the background bitmap once fitted to the view by setBgSize.
     */
    private float drawnWidth;
    private float drawnHeight;
    private float offsetX;
    private float offsetY;
    private Bitmap editIcon;
    private OnFrameUpdateListener onFrameUpdate;

    /**
     * Receives an editable sticker (one with edit data) when its bottom-left handle is tapped. By
     * then the sticker has already been removed from the list.
     */
    public interface OnEditTextListener {
        void onEditText(StickerItem item);
    }

    /**
     * Called after an image sticker has been removed via its delete handle and released.
     */
    public interface OnStickDelListener {
        void onStickDeleted(StickerItem item);
    }

    /**
     * Called after a non-image sticker has been deleted; no item is passed.
     */
    public interface OnStickTextDelListener {
        void onStickTextDeleted();
    }

    /**
     * Fired on every bringToFront call, even when the sticker was already at index 0.
     */
    public interface OnReorderListener {
        void onReorder();
    }

    /**
     * Brackets a move, scale or rotate gesture: onMoveStart on ACTION_DOWN and onMoveEnd on
     * ACTION_UP. Flip, edit, delete and empty taps fire neither.
     */
    public interface OnMoveListener {
        void onMoveStart();

        void onMoveEnd();
    }

    /**
     * Implemented by the StickerFrameUpdater that init creates and getOnFrameUpdate returns.
     */
    static public interface OnFrameUpdateListener {
        void onFrameUpdate(int i);
    }

    /**
     * Both constructors end with init, which loads the handle icons that drawStickerFrame needs.
     */
    public StickerView(Context context) {
        super(context);
        init();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // Signed angle in degrees at (x1, y1) between the rays towards (x2, y2) and (x, y)
    private double calcAngle(float x1, float y1, float x2, float y2, float x, float y) {
        // Law of cosines: atob and atoc are the two ray lengths from the vertex, btoc is the side
        // joining their ends, and c is the unsigned angle. If either ray has zero length, 0/0
        // yields NaN, which the ROTATE handler checks for.
        double atob = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        double btoc = Math.sqrt((x - x2) * (x - x2) + (y - y2) * (y - y2));
        double atoc = Math.sqrt((x - x1) * (x - x1) + (y - y1) * (y - y1));
        double cosc = (atob * atob + atoc * atoc - btoc * btoc) / (2 * atob * atoc);
        double c = Math.acos(cosc) * 180 / Math.PI;
        // The next four blocks pick the sign when both rays lie on one side of an axis through the
        // vertex but on opposite sides of the other axis. A positive result means clockwise on
        // screen, where y grows downward, which matches Matrix.postRotate.
        if (y2 < y1 && y < y1) {
            if (x2 < x1 && x > x1)
                return c;
            else if (x2 >= x1 && x <= x1)
                return -c;
        }
        if (y2 > y1 && y > y1) {
            if (x2 < x1 && x > x1)
                return -c;
            else if (x2 > x1 && x < x1)
                return c;
        }
        if (x2 < x1 && x < x1) {
            if (y2 < y1 && y > y1)
                return -c;
            else if (y2 > y1 && y < y1)
                return c;
        }
        if (x2 > x1 && x > x1) {
            if (y2 > y1 && y < y1)
                return -c;
            else if (y2 < y1 && y > y1)
                return c;
        }
        // Remaining case: both rays in the same quadrant. In every quadrant, k1 > k2 means the
        // turn from the first ray to the second is counterclockwise. Float division on a vertical
        // ray gives an infinite slope, not an exception.
        float k1 = (y2 - y1) / (x2 - x1);
        float k2 = (y - y1) / (x - x1);
        if ((x2 > x1 && y2 > y1 && x > x1 && y > y1 && k1 > k2)
                || (x2 > x1 && y2 < y1 && x > x1 && y < y1 && k1 > k2)
                || (x2 < x1 && y2 < y1 && x < x1 && y < y1 && k1 > k2)
                || (x2 < x1 && y2 > y1 && x < x1 && y > y1 && k1 > k2))
            return -c;
        return c;
    }

    private float distance(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds half up by adding 0.5 before truncating. For example, 10 dp at density 1.75 gives
     * 17.5 + 0.5 = 18.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    /**
     * Acts only on stickers.get(0), so the caller must bring the hit sticker to the front and
     * remap its points first. touchState arrives as HANDLE_SCALE and is changed here according to
     * which frame corner was hit.
     */
    private void handleTouchDown(float x, float y) {
        if (this.stickers.size() <= 0) return;
        StickerItem item = this.stickers.get(0);
        // Delete is the top-left corner and works only while the frame is shown. Afterwards,
        // backupMatrices sees HANDLE_DELETE and leaves the removed item alone.
        if (isOnDeleteIcon(x, y, item.framePoints) && !item.frameHidden) {
            this.touchState = HANDLE_DELETE;
            item.frameHidden = false;
            this.stickers.remove(item);
            item.release();
            // Image stickers report the deleted item; any other kind fires the text listener.
            if ((item instanceof BitmapSticker)) {
                if (this.stickDelListener != null)
                    this.stickDelListener.onStickDeleted(item);
            } else if (this.textDelListener != null)
                this.textDelListener.onStickTextDeleted();
            invalidate();
            return;
        }
        // The bottom-left corner edits stickers that carry edit data and flips all others.
        if (isOnFlipIcon(x, y, item.framePoints)) {
            if (item.getEditData() != null) {
                if (this.onEditText != null) {
                    // The sticker leaves the list only when a listener is set; otherwise the tap
                    // just sets HANDLE_EDIT.
                    this.onEditText.onEditText(this.stickers.remove(0));
                    invalidate();
                }
                this.touchState = HANDLE_EDIT;
            } else {
                // Mirrors the image across the vertical axis through its center, in the sticker's
                // own orientation: undo the frame's rotation, negate x, then rotate back. Only
                // item.matrix changes; frameMatrix is left as is.
                setMidpoint(item.center, item.points[0], item.points[1], item.points[6], item.points[7]);
                float[] matrixMap = new float[9];
                item.frameMatrix.getValues(matrixMap);
                float rotation = (float) -(Math.atan2(matrixMap[1], matrixMap[0]) * (180.0d / Math.PI));
                item.matrix.postRotate(-rotation, item.center.x, item.center.y);
                item.matrix.postScale(-1.0f, 1.0f, item.center.x, item.center.y);
                item.matrix.postRotate(rotation, item.center.x, item.center.y);
                item.flipped = !item.flipped;
                this.touchState = HANDLE_FLIP;
            }
        } else {
            // Top-right is the rotate handle; any other handle hit keeps HANDLE_SCALE.
            if (isOnRotateIcon(x, y, item.framePoints))
                this.touchState = ROTATE;
            setMidpoint(item.center, item.points[0], item.points[1], item.points[6], item.points[7]);
            // At touch-down lastX/lastY equal touchX/touchY, so both rays coincide and the
            // accumulated rotation restarts at 0. The result is NaN if the touch lies exactly on
            // the center.
            item.rotation = (float) this.calcAngle(item.center.x, item.center.y, this.lastX, this.lastY, this.touchX, this.touchY);
            double atob = distance(item.center.x, item.center.y, item.points[6], item.points[7]);
            double ctoc2 = distance(item.center.x, item.center.y, item.framePoints[6], item.framePoints[7]);
            // Center-to-bottom-right distance of the image, used as the divisor for the scale
            // factor during ACTION_MOVE.
            item.cornerDistance = (float) atob;
            this.baseDistance = (float) (distance(item.center.x, item.center.y, this.touchX, this.touchY) - ctoc2);
            float minSize = item instanceof BitmapSticker ? this.minImageSize : this.minTextSize;
            // Factor that shrinks the saved frame's left edge to the minimum size. With
            // minImageSize 60 and a 200 px edge, minScale is 0.3.
            item.minScale = minSize / distance(item.framePoints[0], item.framePoints[1], item.framePoints[4], item.framePoints[5]);
            // If the image is already below the minimum, enlarge it about the center until its
            // corner distance matches the frame's, so image and frame start the gesture in step.
            if (distance(item.points[0], item.points[1], item.points[4], item.points[5]) < (item instanceof BitmapSticker ? this.minImageSize : this.minTextSize)) {
                atob = distance(item.center.x, item.center.y, item.framePoints[6], item.framePoints[7]);
                float scale = (float) atob / item.cornerDistance;
                item.matrix.postScale(scale, scale, item.center.x, item.center.y);
                item.cornerDistance = (float) atob;
            }

            return;
        }
    }

    /**
     * Scales the bitmap to the view, keeping its aspect ratio. A wider-than-tall bitmap fills the
     * width and is centered vertically; otherwise it fills the height and is centered
     * horizontally. For a 1080x1920 view and a 2000x1000 bitmap, ratio is about 1.852, drawnHeight
     * is 540 and offsetY is (1920 - 540) / 2 = 690.
     */
    private void setBgSize(Bitmap bitmap) {
        if (bitmap.getWidth() > bitmap.getHeight()) {
            float ratio = bitmap.getWidth() / (float) this.viewWidth;
            this.drawnHeight = (float) bitmap.getHeight() / ratio;
            this.drawnWidth = this.viewWidth;
            this.offsetY = (this.viewHeight - this.drawnHeight) / 2;
            this.offsetX = 0;
        } else {
            float ratio = (float) bitmap.getHeight() / (float) this.viewHeight;
            this.drawnWidth = (float) bitmap.getWidth() / ratio;
            this.drawnHeight = this.viewHeight;
            this.offsetX = (this.viewWidth - this.drawnWidth) / 2;
            this.offsetY = 0;
        }
    }

    /**
     * Draws from the last index down to 0, so the active sticker ends on top. Each frame is drawn
     * right after its own image, so stickers drawn later cover it. Stickers are filtered by type
     * through showSticker/showText and by visibility at frameIndex.
     */
    private void drawStickers(Canvas canvas) {
        StickerItem item;
        Paint borderPaint;
        Paint iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setFilterBitmap(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.parseColor("#dcdcdc"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.strokeWidth);
        borderPaint.setDither(true);
        borderPaint.setFilterBitmap(true);
        // Handle icons are tinted with SRC_ATOP, which recolors only their opaque pixels.
        Paint selectedIconPaint = new Paint(iconPaint);
        selectedIconPaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#ff6c61fa"), PorterDuff.Mode.SRC_ATOP));
        if (this.stickers == null)
            return;
        for (int i = this.stickers.size() - 1; i >= 0; i--) {
            item = this.stickers.get(i);
            if (((item instanceof BitmapSticker) && showSticker || (item instanceof TextSticker) && showText) && item.isVisibleAt(frameIndex)) {
                try {
                    canvas.drawBitmap(
                            item.getFrameBitmap(frameIndex, false),
                            item.matrix, iconPaint);
                } catch (Exception e) {
                }
                if (!item.frameHidden)
                    drawStickerFrame(canvas, item.framePoints, item.getEditData() != null,
                            borderPaint, selectedIconPaint);
            }
        }
    }

    /**
     * pts holds the frame corners as x,y pairs in mapBoundsToPoints order: top-left, top-right,
     * bottom-left, bottom-right. The outline is drawn in gray at full stroke, then again in a
     * lighter color 2 px thinner, leaving a gray rim on each side.
     */
    private void drawStickerFrame(Canvas canvas, float[] pts,
                                  boolean isEditable, Paint borderPaint, Paint iconPaint) {
        borderPaint.setColor(Color.parseColor("#dcdcdc"));
        borderPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(pts[0], pts[1], pts[2], pts[3], borderPaint);
        canvas.drawLine(pts[0], pts[1], pts[4], pts[5], borderPaint);
        canvas.drawLine(pts[2], pts[3], pts[6], pts[7], borderPaint);
        canvas.drawLine(pts[4], pts[5], pts[6], pts[7], borderPaint);
        borderPaint.setStyle(Paint.Style.FILL);
        // These discs are 2 px wider than the handles. The handle-sized discs drawn later in the
        // lighter color leave a gray ring around each one.
        canvas.drawCircle(pts[2], pts[3], handleRadius + 2, borderPaint);
        canvas.drawCircle(pts[4], pts[5], handleRadius + 2, borderPaint);
        canvas.drawCircle(pts[0], pts[1], handleRadius + 2, borderPaint);
        canvas.drawCircle(pts[6], pts[7], handleRadius + 2, borderPaint);
        borderPaint.setColor(Color.parseColor("#fafafa"));
        borderPaint.setStrokeWidth(this.strokeWidth - 2);
        borderPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(pts[0], pts[1], pts[2], pts[3], borderPaint);
        canvas.drawLine(pts[0], pts[1], pts[4], pts[5], borderPaint);
        canvas.drawLine(pts[2], pts[3], pts[6], pts[7], borderPaint);
        canvas.drawLine(pts[4], pts[5], pts[6], pts[7], borderPaint);
        float rotationAngle = 0;
        Matrix rotatedMatrix = new Matrix();
        StickerItem tempItem;
        float[] matrixMap = new float[9];
        // The icons follow the rotation of the front sticker's frame matrix. Negating atan2 of
        // MSKEW_X and MSCALE_X gives that rotation in degrees, clockwise positive.
        tempItem = this.stickers.get(0);
        tempItem.frameMatrix.getValues(matrixMap);
        rotationAngle = (float) -(Math.atan2(matrixMap[1], matrixMap[0]) * (180.0d / Math.PI));
        borderPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(pts[2], pts[3], handleRadius, borderPaint);
        rotatedMatrix.reset();
        // Each icon is stretched into a square 2.7 handle radii wide, centered on its corner, then
        // turned about that corner. Top-right is the rotate handle.
        rotatedMatrix.setRectToRect(new RectF(0f, 0f,
                        this.topRightIcon.getWidth(),
                        this.topRightIcon.getHeight()),
                new RectF(pts[2] - handleRadius * 1.35f, pts[3] - handleRadius * 1.35f,
                        pts[2] + handleRadius * 1.35f, pts[3] + handleRadius * 1.35f),
                Matrix.ScaleToFit.FILL);
        rotatedMatrix.postRotate(rotationAngle, pts[2], pts[3]);
        canvas.drawBitmap(this.topRightIcon, rotatedMatrix, iconPaint);
        canvas.drawCircle(pts[4], pts[5], handleRadius, borderPaint);
        rotatedMatrix.reset();
        // Bottom-left shows the edit icon when the sticker has edit data and the flip icon
        // otherwise, matching what handleTouchDown does on that corner.
        rotatedMatrix.setRectToRect(new RectF(0f, 0f,
                        (isEditable ? editIcon : this.bottomLeftIcon).getWidth(),
                        (isEditable ? editIcon : this.bottomLeftIcon).getHeight()),
                new RectF(pts[4] - handleRadius * 1.35f, pts[5] - handleRadius * 1.35f,
                        pts[4] + handleRadius * 1.35f, pts[5] + handleRadius * 1.35f),
                Matrix.ScaleToFit.FILL);
        rotatedMatrix.postRotate(rotationAngle, pts[4], pts[5]);
        canvas.drawBitmap((isEditable ? editIcon : this.bottomLeftIcon),
                rotatedMatrix, iconPaint);
        // Top-left (delete) and bottom-right (scale) get discs. Bottom-right also gets an icon;
        // top-left gets the cross drawn below.
        canvas.drawCircle(pts[0], pts[1], handleRadius, borderPaint);
        canvas.drawCircle(pts[6], pts[7], handleRadius, borderPaint);
        rotatedMatrix.reset();
        rotatedMatrix.setRectToRect(new RectF(0f, 0f,
                        this.bottomRightIcon.getWidth(),
                        this.bottomRightIcon.getHeight()),
                new RectF(pts[6] - handleRadius * 1.35f, pts[7] - handleRadius * 1.35f,
                        pts[6] + handleRadius * 1.35f, pts[7] + handleRadius * 1.35f),
                Matrix.ScaleToFit.FILL);
        rotatedMatrix.postRotate(rotationAngle, pts[6], pts[7]);
        canvas.drawBitmap(this.bottomRightIcon, rotatedMatrix, iconPaint);
        borderPaint.setColor(Color.parseColor("#ff6c61fa"));
        // a is the cross arm's reach on each axis. sqrt(r²/2) puts the diagonal arm ends on the
        // disc's edge, and strokeWidth is subtracted to pull them inside. With r = 20 and
        // strokeWidth 4, a is 14.14 - 4 = 10.14.
        float a = (float) (Math.sqrt((handleRadius * handleRadius) / 2f) - strokeWidth);
        canvas.drawLine((float) (pts[0] - a), (float) (pts[1] - a), (float) (pts[0] + a), (float) (pts[1] + a), borderPaint);
        canvas.drawLine((float) (pts[0] + a), (float) (pts[1] - a), (float) (pts[0] - a), (float) (pts[1] + a), borderPaint);
    }

    /**
     * Applies the affine part of m to the bitmap corners (0,0), (w,0), (0,h), (w,h) and writes
     * them into dst as x,y pairs in that order. The perspective row (entries 6 to 8) is ignored,
     * and dst needs at least 8 slots.
     */
    private void mapBoundsToPoints(Matrix m, float[] dst, Bitmap bitmap) {
        float[] temp = new float[9];
        m.getValues(temp);
        // [ 0 1 2 ]
        // [ 3 4 5 ]
        // [ 6 7 8 ]
        dst[0] = temp[0] * 0 + temp[1] * 0 + temp[2]; // x0
        dst[1] = temp[3] * 0 + temp[4] * 0 + temp[5]; // y0
        dst[2] = temp[0] * bitmap.getWidth() + temp[1] * 0 + temp[2]; // x1
        dst[3] = temp[3] * bitmap.getWidth() + temp[4] * 0 + temp[5]; // y1
        dst[4] = temp[0] * 0 + temp[1] * bitmap.getHeight() + temp[2]; // x2
        dst[5] = temp[3] * 0 + temp[4] * bitmap.getHeight() + temp[5]; // y2
        dst[6] = temp[0] * bitmap.getWidth() + temp[1] * bitmap.getHeight() + temp[2]; // x3
        dst[7] = temp[3] * bitmap.getWidth() + temp[4] * bitmap.getHeight() + temp[5]; // y3
    }

    /**
     * Callers pass opposite corners (top-left and bottom-right). Under any affine matrix their
     * midpoint is the sticker's center.
     */
    private void setMidpoint(PointF point, float x0, float y0, float x3, float y3) {
        float x = (x0 + x3) / 2;
        float y = (y0 + y3) / 2;
        point.set(x, y);
    }

    /**
     * Moving the item to index 0 makes it the one handleTouchDown and the move handlers act on.
     * Items not in the list are ignored.
     */
    private void bringToFront(StickerItem item) {
        if (!this.stickers.contains(item))
            return;
        this.stickers.remove(item);
        this.stickers.add(0, item);
        if (this.onReorder != null)
            this.onReorder.onReorder();
    }

    /**
     * Maps the touch back into bitmap coordinates through the inverse of m and tests whether it
     * lies strictly inside (0, w) x (0, h). A rotated or flipped sticker is therefore hit-tested
     * by its actual shape.
     */
    private boolean isPointInBitmap(float x, float y, Matrix m, Bitmap bitmap) {
        Matrix t = new Matrix();
        m.invert(t);
        float[] toOrig = new float[2];
        float[] arrYUV = new float[8];
        mapBoundsToPoints(t, arrYUV, bitmap);
        float[] points = {x, y};
        t.mapPoints(toOrig, points);
        if (toOrig[0] > 0 && toOrig[0] < bitmap.getWidth() && toOrig[1] > 0 && toOrig[1] < bitmap.getHeight())
            return true;
        return false;
    }

    /**
     * Each handle test is an inclusive square of side 2 * touchSlop centered on a frame corner.
     * Delete uses the top-left corner.
     */
    private boolean isOnDeleteIcon(float x, float y, float[] pts) {
        return x <= pts[0] + this.touchSlop && x >= pts[0] - this.touchSlop
                && y <= pts[1] + this.touchSlop && y >= pts[1] - this.touchSlop;
    }

    /**
     * Bottom-left corner, used for both flip and edit.
     */
    private boolean isOnFlipIcon(float x, float y, float[] pts) {
        return x <= pts[4] + this.touchSlop && x >= pts[4] - this.touchSlop
                && y <= pts[5] + this.touchSlop && y >= pts[5] - this.touchSlop;
    }

    /**
     * Top-right corner.
     */
    private boolean isOnRotateIcon(float x, float y, float[] pts) {
        return x <= pts[2] + touchSlop && x >= pts[2] - touchSlop
                && y <= pts[3] + touchSlop && y >= pts[3] - touchSlop;
    }

    /**
     * True for any of the four corners; handleTouchDown decides afterwards which handle was meant.
     */
    private boolean isOnAnyIcon(float x, float y, float[] pts) {
        boolean isOnDeleteIcon = x <= pts[0] + this.touchSlop && x >= pts[0] - this.touchSlop
                && y <= pts[1] + this.touchSlop && y >= pts[1] - this.touchSlop;
        boolean isOnScaleIcon = x <= pts[6] + this.touchSlop && x >= pts[6] - this.touchSlop
                && y <= pts[7] + this.touchSlop && y >= pts[7] - this.touchSlop;
        boolean isOnRotateIcon = x <= pts[2] + this.touchSlop && x >= pts[2] - this.touchSlop
                && y <= pts[3] + this.touchSlop && y >= pts[3] - this.touchSlop;
        boolean isOnFlipIcon = x <= pts[4] + this.touchSlop && x >= pts[4] - this.touchSlop
                && y <= pts[5] + this.touchSlop && y >= pts[5] - this.touchSlop;
        return isOnDeleteIcon || isOnScaleIcon || isOnRotateIcon || isOnFlipIcon;
    }

    /**
     * Takes the front sticker's center from its image corners, which onTouchEvent has just
     * remapped.
     */
    private void updateCenter() {
        if (this.stickers.size() <= 0)
            return;
        StickerItem item = stickers.get(0);
        setMidpoint(item.center, item.points[0], item.points[1], item.points[6], item.points[7]);
    }

    /**
     * Snapshots the front sticker's matrices into savedMatrix and savedFrameMatrix, which every
     * ACTION_MOVE restarts from. It must run after handleTouchDown so the snapshot includes any
     * flip or minimum-size correction. It also shows the touched sticker's frame.
     */
    private void backupMatrices() {
        // After a delete the front sticker is a different one, so the method only redraws.
        if (touchState == HANDLE_DELETE) {
            invalidate();
            return;
        }
        if (this.stickers.size() <= 0)
            return;
        StickerItem item = this.stickers.get(0);
        if (item.frameHidden)
            item.frameHidden = false;
        invalidate();
        item.savedMatrix.set(item.matrix);
        item.savedFrameMatrix.set(item.frameMatrix);
    }

    /**
     * Renders only the stickers, on a new transparent bitmap, for frame curFrameIdx at the
     * requested size. Returns null when there is no image sticker, even if text stickers exist.
     */
    public Bitmap createThumbnail(int width, int height, int curFrameIdx) {
        if (getStickCount() <= 0)
            return null;
        Bitmap temp = null;
        Canvas tempCanvas = null;
        Paint tempPaint = null;
        int newWidth = 0;
        int newHeight = 0;
        int diffX = 0;
        int diffY = 0;
        List<Matrix> matrices = new ArrayList<>();
        StickerItem sticker = null;
        Bitmap thumbnail = null;
        float scale = 0;
        // Scale is taken from the larger requested side. Example: a 1080x1920 view with a 540x960
        // request gives scale 0.5, a 540x960 canvas, and diffX -540, diffY -960.
        if (width > height)
            scale = width / (float) this.viewWidth;
        else
            scale = height / (float) this.viewHeight;
        newWidth = (int) (this.viewWidth * scale);
        newHeight = (int) (this.viewHeight * scale);
        diffX = newWidth - this.viewWidth;
        diffY = newHeight - this.viewHeight;
        for (StickerItem item : stickers) {
            Matrix tempMatrix = new Matrix();
            tempMatrix.reset();
            tempMatrix.set(item.matrix);

            // Each matrix is shifted by half the size change, with integer halving, then scaled
            // about the sticker's initial center shifted the same way. The matrices list stays
            // index-aligned with stickers.
            tempMatrix.postTranslate(diffX / 2, diffY / 2);
            tempMatrix.postScale(scale, scale, item.initialCenter.x + diffX / 2,
                    item.initialCenter.y + diffY / 2);
            matrices.add(tempMatrix);
        }
        tempPaint = new Paint();
        tempPaint.setAntiAlias(false);
        tempPaint.setFilterBitmap(true);
        tempPaint.setDither(true);
        temp = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        tempCanvas = new Canvas(temp);
        int size = this.stickers.size();
        // Drawn from the last index down to 0, like drawStickers, so the front sticker ends on
        // top.
        for (int i = size - 1; i >= 0; i--) {
            sticker = this.stickers.get(i);
            if (((sticker instanceof BitmapSticker) && showSticker || (sticker instanceof TextSticker) && showText)
                    && sticker.isVisibleAt(curFrameIdx))
                tempCanvas.drawBitmap(sticker.getFrameBitmap(curFrameIdx, true),
                        matrices.get(i), tempPaint);
        }
        // extractThumbnail scales and center-crops the render to width x height; the full-size
        // render is then recycled.
        thumbnail =
                ThumbnailUtils.extractThumbnail(temp, width, height);
        temp.recycle();
        return thumbnail;
    }

    /**
     * Releases each sticker as it is taken off the front. No listener is notified.
     */
    public void removeAllStickers() {
        StickerItem item;
        while (this.stickers.size() > 0) {
            item = this.stickers.remove(0);
            item.release();
        }
        this.stickers.clear();
    }

    /**
     * Needed before addSticker, which centers new stickers using these values.
     */
    public void setViewSize(int w, int h) {
        this.viewWidth = w;
        this.viewHeight = h;
    }

    /**
     * Puts the sticker at the front, centered in the view. Text stickers keep their bitmap size,
     * while image stickers are scaled about the view center. The corners, frame matrix, frame
     * corners, center and the initialCenter used by createThumbnail are all derived from the final
     * matrix.
     */
    public void addSticker(StickerItem newSticker, float scale) {
        this.stickers.add(0, newSticker);
        int w = newSticker.bitmap.getWidth();
        int h = newSticker.bitmap.getHeight();
        newSticker.matrix.setTranslate(this.viewWidth / 2
                - w / 2, this.viewHeight / 2 - h / 2);
        if (!(newSticker instanceof TextSticker)) {
            // Uses the larger of the two fit factors. At density 2 (minStickWidth 300,
            // minImageSize 60), a 600x400 bitmap gives 0.5 and 0.15, so 0.5 is used and the
            // sticker is 300 px wide.
            float widthScale = minStickWidth / w;
            float heightScale = minImageSize / h;
            if (widthScale > heightScale)
                heightScale = widthScale;
            // A scale of exactly 1 means use the computed fit; any other value is applied as
            // given.
            if (Float.compare(1, scale) == 0)
                newSticker.matrix.postScale(heightScale,
                        heightScale, this.viewWidth / 2, this.viewHeight / 2);
            else
                newSticker.matrix.postScale(scale,
                        scale, this.viewWidth / 2, this.viewHeight / 2);
        }
        mapBoundsToPoints(newSticker.matrix, newSticker.points, newSticker.bitmap);
        newSticker.frameMatrix.set(newSticker.matrix);
        mapBoundsToPoints(newSticker.frameMatrix, newSticker.framePoints, newSticker.bitmap);
        setMidpoint(newSticker.center, newSticker.points[0], newSticker.points[1], newSticker.points[6], newSticker.points[7]);
        setMidpoint(newSticker.initialCenter, newSticker.points[0], newSticker.points[1], newSticker.points[6], newSticker.points[7]);
        invalidate();
    }

    /**
     * Releases all stickers and recycles the icons. The list is left null, and only getSize and
     * drawStickers check for that, so methods that iterate the list, onTouchEvent among them, must
     * not run afterwards.
     */
    public void release() {
        for (StickerItem stickerItem : stickers)
            stickerItem.release();
        stickers.clear();
        stickers = null;
        if (bottomLeftIcon != null)
            if (!bottomLeftIcon.isRecycled())
                bottomLeftIcon.recycle();
        if (topRightIcon != null)
            if (!topRightIcon.isRecycled())
                topRightIcon.recycle();
        if (bottomRightIcon != null)
            if (!bottomRightIcon.isRecycled())
                bottomRightIcon.recycle();
        if (editIcon != null)
            if (!editIcon.isRecycled())
                editIcon.recycle();
    }

    public void setStickerSize(int w, int h) {
        for (StickerItem item : this.stickers)
            item.setSize(w, h);
    }

    /**
     * Loads the three handle icons and the edit icon used by drawStickerFrame, and sets up the
     * paint for the shade drawn outside drawRect.
     */
    public void init() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.shadePaint.setColor(Color.parseColor("#50ffffff"));
        this.shadePaint.setStyle(Paint.Style.FILL);
        this.bottomLeftIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_transform_4);
        this.topRightIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_transform_2);
        this.bottomRightIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_transform_3);
        this.editIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_edit_transform);
        this.onFrameUpdate = new StickerFrameUpdater(this);
    }

    public void pauseAll() {
        for (StickerItem item : this.stickers) {
            item.pause();
            item.reset();
        }
    }

    /**
     * Counts only image stickers whose isGif returns true.
     */
    public int getNumberOfGIFSize() {
        int size = 0;
        for (StickerItem item : this.stickers) {
            if (item instanceof BitmapSticker && item.isGif())
                size++;
        }
        return size;
    }

    public OnFrameUpdateListener getOnFrameUpdate() {
        return this.onFrameUpdate;
    }

    /**
     * Counts stickers visible at frameIndex whose frame is shown. An empty tap uses it to decide
     * whether to hide or show all frames.
     */
    public int getShowFrameCount() {
        int count = 0;
        for (StickerItem item : this.stickers) {
            if (item.isVisibleAt(frameIndex) && !item.frameHidden)
                count++;
        }
        return count;
    }

    public int getSize() {
        if (this.stickers != null)
            return this.stickers.size();
        else
            return 0;
    }

    /**
     * Counts image stickers only; createThumbnail returns null when the count is zero.
     */
    public int getStickCount() {
        int count = 0;
        for (StickerItem item : this.stickers)
            if (item instanceof BitmapSticker)
                count++;
        return count;
    }

    /**
     * Returns the live list itself. The cast holds because the field is only ever given an
     * ArrayList or null.
     */
    public ArrayList<StickerItem> getStickList() {
        return (ArrayList<StickerItem>) this.stickers;
    }

    /**
     * Texts of the text stickers, in list order, front first.
     */
    public ArrayList getTextContents() {
        ArrayList temp = new ArrayList();
        for (StickerItem item : this.stickers)
            if (item instanceof TextSticker)
                temp.add(((TextSticker) item).text);
        return temp;
    }

    public int getTextCount() {
        int count = 0;
        for (StickerItem item : this.stickers)
            if (item instanceof TextSticker)
                count++;
        return count;
    }

    /**
     * Stickers are drawn over the ImageView's own content. If drawRect is set, four bands (above,
     * below, left and right of it) are filled with translucent white, leaving the rectangle clear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        this.drawStickers(canvas);
        canvas.restore();
        if (drawRect != null && !drawRect.isEmpty()) {
            canvas.drawRect(0, 0, getWidth(), drawRect.top, shadePaint);
            canvas.drawRect(0, drawRect.bottom, getWidth(), getHeight(), shadePaint);
            canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, shadePaint);
            canvas.drawRect(drawRect.right, drawRect.top, getWidth(), drawRect.bottom, shadePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                this.lastX = this.touchX;
                this.lastY = this.touchY;
                // First pass: look for a handle hit on any visible sticker, front first. Corners
                // are remapped from the current matrices because the hit tests and handleTouchDown
                // read points and framePoints.
                for (int i = 0; i < this.stickers.size(); i++) {
                    StickerItem item = this.stickers.get(i);
                    if (item.isVisibleAt(frameIndex)) {
                        mapBoundsToPoints(item.matrix, item.points, item.bitmap);
                        mapBoundsToPoints(item.frameMatrix, item.framePoints, item.bitmap);
                        if (isOnAnyIcon(this.downX, this.downY, item.framePoints)) {
                            bringToFront(item);
                            // HANDLE_SCALE is the default here; handleTouchDown may replace it.
                            touchState = HANDLE_SCALE;
                            handleTouchDown(this.downX, this.downY);
                            backupMatrices();
                            break;
                        }
                    }
                }
                // Second pass, only when no handle was hit: look for a touch on a sticker body,
                // front first.
                if (touchState == IDLE) {
                    for (int i = 0; i < this.stickers.size(); i++) {
                        StickerItem item = this.stickers.get(i);
                        if (item.isVisibleAt(frameIndex) && this.isPointInBitmap(this.downX, this.downY,
                                item.frameMatrix, item.bitmap)) {
                            bringToFront(item);
                            touchState = MOVE;
                            updateCenter();
                            backupMatrices();
                            break;
                        }
                    }
                }
                // Nothing was hit. If any frame is showing, all frames are hidden; otherwise all
                // are shown. Returning false on ACTION_DOWN means the view gets no further events
                // of this gesture.
                if (touchState == IDLE) {
                    if (getShowFrameCount() > 0)
                        setFrameStutas(true);
                    else
                        setFrameStutas(false);
                    invalidate();
                    handled = false;
                    break;
                }
                if (onMoveListener != null &&
                        (touchState == MOVE || touchState == HANDLE_SCALE || touchState == ROTATE))
                    onMoveListener.onMoveStart();
                break;
            case MotionEvent.ACTION_MOVE:
                // Scales the snapshot about the center by (distance from center to touch -
                // baseDistance) / cornerDistance. With cornerDistance 100 and baseDistance 10, a
                // touch 160 px from the center gives 150 / 100 = 1.5.
                if (touchState == HANDLE_SCALE) {
                    if (this.stickers.size() <= 0)
                        return false;
                    StickerItem item = this.stickers.get(0);
                    item.tempMatrix.set(item.savedMatrix);
                    float atoc = (float) (distance(item.center.x, item.center.y, touchX, touchY)
                            - baseDistance);
                    float factoran = atoc / item.cornerDistance;
                    item.tempMatrix.postScale(factoran, factoran, item.center.x, item.center.y);
                    mapBoundsToPoints(item.tempMatrix, item.points, item.bitmap);
                    item.tempFrameMatrix.set(item.savedFrameMatrix);
                    float dis = distance(item.points[0], item.points[1], item.points[4], item.points[5]);
                    float limit = item instanceof BitmapSticker ? this.minImageSize : this.minTextSize;
                    // If the image's left edge would drop below the floor, both matrices are set
                    // to their snapshots scaled by minScale instead, pinning the size.
                    if (dis < limit) {
                        item.tempFrameMatrix.postScale(item.minScale, item.minScale, item.center.x, item.center.y);
                        mapBoundsToPoints(item.tempFrameMatrix, item.framePoints, item.bitmap);
                        item.tempMatrix.set(item.savedMatrix);
                        item.tempMatrix.postScale(item.minScale, item.minScale, item.center.x, item.center.y);
                        mapBoundsToPoints(item.tempMatrix, item.points, item.bitmap);
                    } else {
                        item.tempFrameMatrix.postScale(factoran, factoran, item.center.x, item.center.y);
                        mapBoundsToPoints(item.tempFrameMatrix, item.framePoints, item.bitmap);
                    }
                    item.matrix.set(item.tempMatrix);
                    item.frameMatrix.set(item.tempFrameMatrix);
                    invalidate();
                } else if (this.touchState == ROTATE) {
                    if (this.stickers.size() <= 0)
                        return false;
                    StickerItem item = this.stickers.get(0);
                    item.tempMatrix.set(item.savedMatrix);
                    // Angle turned since the previous event, measured at the center from
                    // lastX/lastY to the current touch. item.rotation accumulates these steps, and
                    // the snapshot is rotated by the total.
                    float rotationAngle = (float) calcAngle(item.center.x, item.center.y, this.lastX, this.lastY,
                            this.touchX, this.touchY);
                    // Float.compare treats NaN as equal to NaN, so these tests catch a NaN angle
                    // and keep the previous total. A step under 1.5 degrees is left out of this
                    // event but still added to item.rotation, so it shows on the next event.
                    float newRotation = Float.compare(rotationAngle, Float.NaN) == 0 ? item.rotation
                            : Math.abs(rotationAngle) < 1.5f ? item.rotation : item.rotation + rotationAngle;
                    if (Float.compare(rotationAngle, Float.NaN) != 0)
                        item.rotation += rotationAngle;
                    // Java's % keeps the sign, so -370 becomes -10.
                    newRotation %= 360;
                    item.tempMatrix.postRotate(newRotation, item.center.x, item.center.y);
                    mapBoundsToPoints(item.tempMatrix, item.points, item.bitmap);
                    item.tempFrameMatrix.set(item.savedFrameMatrix);
                    item.tempFrameMatrix.postRotate(newRotation, item.center.x, item.center.y);
                    float dis = distance(item.points[0], item.points[1], item.points[4], item.points[5]);
                    float limit = item instanceof BitmapSticker ? this.minImageSize : this.minTextSize;
                    if (dis < limit) {
                        mapBoundsToPoints(item.tempFrameMatrix, item.framePoints, item.bitmap);
                        item.tempMatrix.set(item.savedMatrix);
                        item.tempMatrix.postRotate(newRotation, item.center.x, item.center.y);
                        mapBoundsToPoints(item.tempMatrix, item.points, item.bitmap);
                    } else
                        mapBoundsToPoints(item.tempFrameMatrix, item.framePoints, item.bitmap);
                    item.matrix.set(item.tempMatrix);
                    item.frameMatrix.set(item.tempFrameMatrix);
                    invalidate();
                } else if (this.touchState == MOVE) {
                    if (this.stickers.size() <= 0)
                        return false;
                    StickerItem item0 = this.stickers.get(0);
                    item0.tempMatrix.set(item0.savedMatrix);
                    item0.tempMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    mapBoundsToPoints(item0.tempMatrix, item0.points, item0.bitmap);
                    item0.matrix.set(item0.tempMatrix);
                    item0.tempFrameMatrix.set(item0.savedFrameMatrix);
                    item0.tempFrameMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    mapBoundsToPoints(item0.tempFrameMatrix, item0.framePoints, item0.bitmap);
                    item0.frameMatrix.set(item0.tempFrameMatrix);
                    invalidate();
                } else if (this.touchState != HANDLE_FLIP && this.touchState != HANDLE_EDIT)
                    handled = false;
                // The next ROTATE step measures from this point.
                this.lastX = this.touchX;
                this.lastY = this.touchY;
                break;
            case MotionEvent.ACTION_UP:
                if (onMoveListener != null &&
                        (touchState == MOVE || touchState == HANDLE_SCALE || touchState == ROTATE))
                    onMoveListener.onMoveEnd();

                // Only delete, flip and edit gestures report ACTION_UP as handled.
                if (touchState != HANDLE_DELETE && touchState != HANDLE_FLIP && touchState != HANDLE_EDIT)
                    handled = false;
                touchState = IDLE;
                baseDistance = 0;
                break;
            default:
                break;
        }
        return handled;
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
        setBgSize(bgBitmap);
        invalidate();
    }

    /**
     * Copies rect so later changes by the caller do not move the shade, then posts a
     * DrawRectUpdater to the view's message queue.
     */
    public void setDrawRect(RectF rect) {
        this.drawRect = new RectF(rect);
        post(new DrawRectUpdater(this));
    }

    /**
     * true hides the frame of every sticker; false shows them all.
     */
    public void setFrameStutas(boolean frameStutas) {
        for (StickerItem item : this.stickers)
            item.frameHidden = frameStutas;
    }

    public void setOnEditText(OnEditTextListener listener) {
        this.onEditText = listener;
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.onMoveListener = listener;
    }

    public void setOnReoder(OnReorderListener listener) {
        this.onReorder = listener;
    }

    public void setOnStickDelListener(OnStickDelListener listener) {
        this.stickDelListener = listener;
    }

    public void setOnStickTextDelListener(OnStickTextDelListener listener) {
        this.textDelListener = listener;
    }

    /**
     * Affects drawing and createThumbnail only; hidden stickers are still hit-tested by
     * onTouchEvent.
     */
    public void setShowStick(boolean bool) {
        this.showSticker = bool;
        invalidate();
    }

    public void setShowText(boolean bool) {
        this.showText = bool;
        invalidate();
    }

    /**
     * hasLocation is true only for a non-empty string; TextUtils.isEmpty treats null as empty.
     */
    public void setmLocationStr(String location) {
        this.locationStr = location;
        this.hasLocation = !TextUtils.isEmpty(this.locationStr);
        invalidate();
    }
}
