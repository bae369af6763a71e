/*
 * Draws a single character from a given typeface as a square icon filled with one colour. The
 * Builder collects the context, character, typeface, colour and side length, and converts
 * density-independent sizes to pixels through the context's display metrics. build() passes these
 * values to the private constructor. The drawable reports the built side as its intrinsic width
 * and height, but each draw scales the glyph to the smaller side of its current bounds. toBitmap()
 * renders off-screen by swapping those bounds for a moment.
 */
package com.ms.engage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/** A drawable of one icon-font glyph (Font Awesome), in one colour, at a fixed size. */
public class IconDrawable2 extends Drawable {

    /**
     * Kept as a one-character String because Paint.getTextBounds and Canvas.drawText both take
     * strings.
     */
    private final String glyph;
    /**
     * One Paint serves every draw, so alpha and colour-filter changes made through setAlpha and
     * setColorFilter carry into all later draws.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Side in pixels reported as intrinsic width and height; fixed at build time, while the size
     * actually drawn follows the bounds.
     */
    private final int size;
    /**
     * Scratch rectangle that getTextBounds refills on each draw, so drawing allocates nothing.
     */
    private final Rect bounds = new Rect();

    /**
     * CENTER alignment makes the x given to drawText the glyph's horizontal middle. The initial
     * square bounds let the icon draw at its built size even if the host never calls setBounds.
     */
    private IconDrawable2(char glyph, Typeface typeface, int color, int sizePx) {
        this.glyph = String.valueOf(glyph);
        this.size = sizePx;
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        setBounds(0, 0, sizePx, sizePx);
    }

    public static class Builder {

        private final Context context;
        private final char glyph;
        private Typeface typeface;
        private int color = Color.BLACK;
        private int sizePx;

        /**
         * The default side is 24 dp, for example 48 px at density 2.0. dp() reads the context, so
         * the context must be assigned before sizePx.
         */
        public Builder(Context context, char glyph, Typeface typeface) {
            this.context = context;
            this.glyph = glyph;
            this.typeface = typeface;
            this.sizePx = dp(24);
        }

        /** The typeface from a font file in the app's assets. */
        public Builder(Context context, char glyph, String assetFontPath) {
            // Delegating with a null typeface sets the colour and size defaults first. If loading
            // the font throws a RuntimeException, the default typeface is used instead.
            this(context, glyph, (Typeface) null);
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetFontPath);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
        }

        private int dp(float dp) {
            // applyDimension multiplies by the screen density and the cast truncates; for example
            // 13 dp at density 1.5 is 19.5, stored as 19.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /**
         * sizeDp and size both overwrite the same field, so whichever is called last decides the
         * side.
         */
        public Builder sizeDp(int sizeDp) {
            this.sizePx = dp(sizeDp);
            return this;
        }

        public Builder size(int sizePx) {
            this.sizePx = sizePx;
            return this;
        }

        public IconDrawable2 build() {
            // A null typeface, possible through the first constructor, is replaced by
            // Typeface.DEFAULT.
            return new IconDrawable2(glyph, typeface != null ? typeface : Typeface.DEFAULT, color, sizePx);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect area = getBounds();
        // Text size is the smaller side of the bounds, so 48x32 bounds draw the glyph at text size
        // 32.
        paint.setTextSize(Math.min(area.width(), area.height()));
        paint.getTextBounds(glyph, 0, 1, bounds);
        // getTextBounds measures relative to the baseline, so subtracting the glyph's centre moves
        // its visual middle onto the area's middle. For example, with area 0..48 (centre 24) and
        // glyph bounds -40..4 (centre -18), the baseline is 42 and the glyph spans 2..46.
        float y = area.exactCenterY() - bounds.exactCenterY();
        canvas.drawText(glyph, area.exactCenterX(), y, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Pixels around the glyph are transparent and its edges are anti-aliased, so the drawable
        // is never opaque.
        return PixelFormat.TRANSLUCENT;
    }

    /** Draws the glyph into a new bitmap of the icon's size (at least 1 px a side). */
    public Bitmap toBitmap() {
        // createBitmap rejects a zero or negative side, so the bitmap is at least 1x1.
        int side = Math.max(1, size);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Copied so the previous bounds survive the setBounds call below.
        Rect old = new Rect(getBounds());
        setBounds(0, 0, side, side);
        draw(canvas);
        // Restoring the bounds lets a host view keep drawing the icon at its own bounds.
        setBounds(old);
        return bitmap;
    }
}
