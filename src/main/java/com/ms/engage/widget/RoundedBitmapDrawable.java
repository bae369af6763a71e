/*
 * Draws a bitmap through a shader paint as a rounded rectangle inset by borderWidth on every side.
 * Unless roundOnly is set, two square rectangles are painted over the corners of one half, so only
 * the other half keeps rounded corners. bottomHalf squares the bottom corners; otherwise the top
 * corners are squared. onBoundsChange computes all three rectangles and draw only paints them, so
 * bounds must be set before drawing.
 */
package com.ms.engage.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;

public class RoundedBitmapDrawable extends GradientDrawable {
    private float cornerRadius;
    private int borderWidth;

    private final RectF roundRect = new RectF();
    private final RectF cornerRectA = new RectF();
    private final RectF cornerRectB = new RectF();

    private Paint paint;
    private BitmapShader shader;

    private boolean bottomHalf;
    private boolean roundOnly;

    public RoundedBitmapDrawable(Bitmap bitmap, float cornerRadius, int borderWidth, boolean bottomHalf, boolean roundOnly) {
        this.cornerRadius = cornerRadius;
        // CLAMP repeats edge pixels wherever the bounds extend past the bitmap. No shader matrix
        // is set, so the bitmap is drawn unscaled from the canvas origin.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        this.borderWidth = borderWidth;
        this.bottomHalf = bottomHalf;
        this.roundOnly = roundOnly;
    }

    @Override
    public void draw(Canvas canvas) {
        // Only the shader paint is drawn and super.draw is not called, so GradientDrawable's own
        // fill and stroke do not appear.
        canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, paint);
        if (!roundOnly) {
            canvas.drawRect(cornerRectA, paint);
            canvas.drawRect(cornerRectB, paint);
        }
    }

    @Override
	public int getOpacity() {
        // Reported as translucent because the area outside the rounded corners stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // For bounds of 200 by 100 and border 4, the rounded rect is (4, 4, 196, 96). In the
        // bottom-half case the squares are (98, 48, 196, 96) and (0, 48, 98, 96), the halves
        // coming from integer division of 196 and 96.
        roundRect.set(borderWidth, borderWidth, bounds.width() - borderWidth, bounds.height() - borderWidth);
        if (bottomHalf) {
            cornerRectA.set(((bounds.width() - borderWidth) / 2), (bounds.height() - borderWidth) / 2, bounds.width() - borderWidth, bounds.height() - borderWidth);

            cornerRectB.set(0, (bounds.height() - borderWidth) / 2, ((bounds.width() - borderWidth) / 2), bounds.height() - borderWidth);
        } else {
            cornerRectA.set(((bounds.width() - borderWidth) / 2), 0, bounds.width() - borderWidth, (bounds.height() - borderWidth) / 2);

            cornerRectB.set(0, 0, ((bounds.width() - borderWidth) / 2), (bounds.height() - borderWidth) / 2);
        }
    }

    @Override
    public void setAlpha(int i) {
        // Alpha and the colour filter go to the shader paint, the only paint draw uses.
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void setStroke(int width, int color) {
        super.setStroke(width, color);
    }
}
