/*
 * Keeps zoom and pan in one Matrix. onDraw applies it to the canvas, the gesture callbacks change
 * it, and clamp pulls it back so the scaled image keeps covering the view. Touches go to a
 * GestureDetector, whose double tap resets the matrix, and to a ZoomGestureDetector, which calls
 * onScale, onDrag and onScaleEnd here. While zoomed, the view asks its parent not to intercept, so
 * drags pan the image instead of scrolling the container.
 */
package com.ms.engage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.widget.zoomdraweeview.GestureListener;
import com.ms.engage.widget.zoomdraweeview.ZoomGestureDetector;

/**
 * A Fresco picture that can be pinched to zoom (1x to 4x), dragged while zoomed and reset with a
 * double tap.
 */
public class ZoomDraweeView extends SimpleDraweeView implements GestureListener {

    private static final float MAX_SCALE = 4f;

    /**
     * Starts as identity (scale 1, no offset). Every change is a post-operation in view
     * coordinates.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Scratch buffer reused by currentScale, so reading the scale allocates nothing per touch
     * event.
     */
    private final float[] values = new float[9];
    private final RectF bounds = new RectF();
    private ZoomGestureDetector zoomDetector;
    private GestureDetector tapDetector;

    public ZoomDraweeView(Context context) {
        super(context);
        init(context);
    }

    public ZoomDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        zoomDetector = new ZoomGestureDetector(context, this);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                matrix.reset();
                invalidate();
                return true;
            }
        });
    }

    /**
     * Only the x scale is read. onScale always scales both axes by the same ratio, so this value
     * stands for the zoom level.
     */
    private float currentScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Keeps the zoomed picture covering the view: no empty border can be dragged in. */
    private void clamp() {
        // Maps the view rectangle through the matrix to find where the image now lies. At 2x in a
        // 1000 px wide view it spans 2000 px, and a left edge at 100 gives dx = -100.
        bounds.set(0, 0, getWidth(), getHeight());
        matrix.mapRect(bounds);
        float dx = 0, dy = 0;
        if (bounds.left > 0)
            dx = -bounds.left;
        else if (bounds.right < getWidth())
            dx = getWidth() - bounds.right;
        if (bounds.top > 0)
            dy = -bounds.top;
        else if (bounds.bottom < getHeight())
            dy = getHeight() - bounds.bottom;
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event: the compound |= still calls the zoom detector after the
        // tap detector has handled the event.
        boolean handled = tapDetector.onTouchEvent(event);
        handled |= zoomDetector.onTouchEvent(event);
        // Above 1.01 (a margin for float drift) or mid-pinch, the parent is told not to intercept,
        // so a pager or list doesn't take the drag. Otherwise the parent may scroll again.
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(currentScale() > 1.01f || zoomDetector.isScaling());
        // Events neither detector handled fall through to the normal view handling, such as click
        // listeners.
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void onDrag(float dx, float dy) {
        // At 1x no pan is applied.
        if (currentScale() <= 1f)
            return;
        matrix.postTranslate(dx, dy);
        clamp();
        invalidate();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // the picture stops where the drag left it
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = currentScale();
        // Caps the result within 1x..4x and applies only the ratio. At scale 3, a factor of 1.5
        // asks for 4.5, is capped at 4, and postScale gets 4/3 around the focus point.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        matrix.postScale(target / scale, target / scale, focusX, focusY);
        clamp();
        invalidate();
    }

    @Override
    public void onScaleEnd() {
        // A scale under 1 drops back to identity once the pinch ends.
        if (currentScale() < 1f) {
            matrix.reset();
            invalidate();
        }
    }
}
