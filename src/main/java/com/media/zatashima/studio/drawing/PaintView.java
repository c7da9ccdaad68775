package com.media.zatashima.studio.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The layer drawn on in DrawingActivity. The drawing area has the shape of the draw rect it is
 * given and sits centred in the view (where the frame picture behind it is shown); strokes outside
 * it are cut off. It holds the drawing it was opened with and the strokes made on it, which can be
 * undone and redone. Pen and eraser sizes are in dp.
 */
public class PaintView extends View {

    public interface PaintDrawListener {
        void onDrawStart();

        void onSizeChanged(int width, int height);

        void onPathsChanged(ArrayList<PathItem> paths);
    }

    private final ArrayList<PathItem> paths = new ArrayList<>();
    private final ArrayList<PathItem> undone = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PaintDrawListener listener;
    private RectF drawRect;
    private final RectF area = new RectF();
    // the drawing given by setBitmap, and the drawing with every finished stroke on it
    private Bitmap baseBitmap;
    private Bitmap committed;
    private Bitmap layer;
    private Canvas layerCanvas;
    private PathItem current;
    private int penColor = Color.BLACK;
    private int defaultPenColor = Color.BLACK;
    private int textColor = Color.BLACK;
    private float penSize = 15;
    private float eraserSize = 15;
    private boolean eraserMode = false;
    private float touchX, touchY;

    public PaintView(Context context) {
        super(context);
        init();
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // clearing pixels (the eraser) needs a software layer
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setOnDrawListener(PaintDrawListener listener) {
        this.listener = listener;
    }

    /**
     * Pen colour.
     */
    public void setColor(int color) {
        this.penColor = color;
    }

    /**
     * Colour of the ring that shows the brush under the finger.
     */
    public void setTextColor(int color) {
        this.textColor = color;
    }

    /**
     * Pen size; the tool stays as it is.
     */
    public void setStrokeWidth(int size) {
        this.penSize = size;
    }

    /**
     * The pen colour to start with and to go back to after reset().
     */
    public void setDefaultPenColor(int color) {
        this.defaultPenColor = color;
        this.penColor = color;
    }

    /**
     * Takes the pen with this size and colour.
     */
    public void setPenSizeAndColor(int size, int color) {
        this.penSize = size;
        this.penColor = color;
        this.eraserMode = false;
    }

    /**
     * Takes the eraser with this size.
     */
    public void setEraserSize(int size) {
        this.eraserSize = size;
        this.eraserMode = true;
    }

    /**
     * The drawing to go on with; a copy is kept, stretched over the drawing area.
     */
    public void setBitmap(Bitmap bitmap) {
        if (baseBitmap != null) {
            baseBitmap.recycle();
        }
        baseBitmap = bitmap != null && !bitmap.isRecycled() ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : null;
        rebuild();
    }

    /**
     * The rect of the picture in the editor; only its shape is used, fitted into this view.
     */
    public void setDrawRect(RectF rect) {
        this.drawRect = new RectF(rect);
        updateArea(getWidth(), getHeight());
    }

    public RectF getDrawArea() {
        return new RectF(area);
    }

    public void undo() {
        if (!paths.isEmpty()) {
            undone.add(paths.remove(paths.size() - 1));
            rebuild();
            notifyPaths();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            PathItem item = undone.remove(undone.size() - 1);
            paths.add(item);
            if (committed != null) {
                drawItem(new Canvas(committed), item);
                showCommitted();
            }
            notifyPaths();
        }
    }

    /**
     * Clears the drawing, the one it was opened with too.
     */
    public void reset() {
        paths.clear();
        undone.clear();
        current = null;
        if (baseBitmap != null) {
            baseBitmap.recycle();
            baseBitmap = null;
        }
        penColor = defaultPenColor;
        rebuild();
        notifyPaths();
    }

    public boolean isEmpty() {
        return baseBitmap == null && paths.isEmpty();
    }

    /**
     * The drawing at the size of the drawing area, or null when nothing is drawn.
     */
    public Bitmap getResultBitmap() {
        if (isEmpty() || committed == null) {
            return null;
        }
        return committed.copy(Bitmap.Config.ARGB_8888, false);
    }

    private void notifyPaths() {
        if (listener != null) {
            listener.onPathsChanged(paths);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateArea(w, h);
        if (listener != null) {
            listener.onSizeChanged(w, h);
        }
    }

    // Fits the draw rect's shape into the view, centred, and redraws at the new size.
    private void updateArea(int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        float rw = drawRect != null && drawRect.width() > 0 ? drawRect.width() : w;
        float rh = drawRect != null && drawRect.height() > 0 ? drawRect.height() : h;
        float scale = Math.min(w / rw, h / rh);
        float aw = rw * scale, ah = rh * scale;
        area.set((w - aw) / 2, (h - ah) / 2, (w + aw) / 2, (h + ah) / 2);
        int bw = Math.max(1, Math.round(aw)), bh = Math.max(1, Math.round(ah));
        if (committed == null || committed.getWidth() != bw || committed.getHeight() != bh) {
            if (committed != null) {
                committed.recycle();
                layer.recycle();
            }
            committed = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
            layer = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
        }
        rebuild();
    }

    // Draws the opening drawing and every stroke again.
    private void rebuild() {
        if (committed == null) {
            invalidate();
            return;
        }
        committed.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(committed);
        if (baseBitmap != null) {
            canvas.drawBitmap(baseBitmap, null, new Rect(0, 0, committed.getWidth(), committed.getHeight()), bitmapPaint);
        }
        for (PathItem item : paths) {
            drawItem(canvas, item);
        }
        showCommitted();
    }

    private void drawItem(Canvas canvas, PathItem item) {
        canvas.drawPath(item.getPath(canvas.getWidth(), canvas.getHeight()), item.getPaint(canvas.getWidth()));
    }

    // The shown layer is the finished drawing with the stroke being made on top.
    private void showCommitted() {
        layer.eraseColor(Color.TRANSPARENT);
        layerCanvas.drawBitmap(committed, 0, 0, null);
        if (current != null) {
            drawItem(layerCanvas, current);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer != null) {
            canvas.drawBitmap(layer, null, area, bitmapPaint);
        }
        if (current != null) {
            float size = (eraserMode ? eraserSize : penSize) * getResources().getDisplayMetrics().density;
            cursorPaint.setColor(textColor);
            canvas.drawCircle(touchX, touchY, size / 2, cursorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (committed == null || area.isEmpty()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        float x = (touchX - area.left) / area.width();
        float y = (touchY - area.top) / area.height();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float density = getResources().getDisplayMetrics().density;
                current = new PathItem(eraserMode, penColor, (eraserMode ? eraserSize : penSize) * density, committed.getWidth());
                current.addPoint(x, y);
                if (listener != null) {
                    listener.onDrawStart();
                }
                showCommitted();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        current.addPoint((event.getHistoricalX(i) - area.left) / area.width(),
                                (event.getHistoricalY(i) - area.top) / area.height());
                    }
                    current.addPoint(x, y);
                    showCommitted();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.addPoint(x, y);
                    PathItem done = current;
                    current = null;
                    paths.add(done);
                    undone.clear();
                    drawItem(new Canvas(committed), done);
                    showCommitted();
                    notifyPaths();
                }
                return true;
        }
        return false;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new PaintViewSavedState(super.onSaveInstanceState(), new ArrayList<>(paths), getWidth(), getHeight());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof PaintViewSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        PaintViewSavedState saved = (PaintViewSavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        paths.clear();
        if (saved.getItems() != null) {
            paths.addAll(saved.getItems());
        }
        // strokes are kept in fractions of the area, so a view of another size draws them too
        if (saved.getWidth() != getWidth() || saved.getHeight() != getHeight()) {
            updateArea(getWidth(), getHeight());
        } else {
            rebuild();
        }
        notifyPaths();
    }
}
