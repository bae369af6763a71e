/*
 * Draws the image clipped to a rounded rectangle, then an optional border on top. The corner
 * radius is fixed at construction; the colour and width setters store their values in one shared
 * Paint and redraw, and onDraw reads them back on each frame.
 */
package com.ms.engage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** A picture with rounded corners and a border (the selected attachment gets a coloured one). */
public class CustomRoundedImageView extends AppCompatImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private final float cornerRadius;

    public CustomRoundedImageView(Context context) {
        this(context, null);
    }

    public CustomRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six density-independent pixels in screen pixels: at density 3 the radius is 18px.
        cornerRadius = 6 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        // A width of 0 means no border: onDraw skips the stroke until setBorderWidth gives a
        // positive width.
        borderPaint.setStrokeWidth(0);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip applies only while the image draws; restoring before the border keeps the
        // stroke from being cut at the corners.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        float stroke = borderPaint.getStrokeWidth();
        if (stroke > 0) {
            // A stroke is centred on its path, so insetting by half keeps it inside the view: a
            // width of 4 insets 2px on each side.
            rect.inset(stroke / 2f, stroke / 2f);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        }
    }
}
