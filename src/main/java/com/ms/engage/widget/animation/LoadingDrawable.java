/*
 * Draws three dots as child AnimatedDrawables. onBoundsChange lays them out in a centered row of
 * equal squares, and draw paints them in index order. Each dot's own animator swells and shrinks
 * it, and start delays of 0, 160 and 320 ms stagger the pulse.
 */
package com.ms.engage.widget.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The loading indicator of media rows: three dots that grow and shrink one after the other.
 * (LoaderDrawable and LoadingIndicatorDrawable are other names of this class.)
 */
public class LoadingDrawable extends AnimatedDrawableGroup {

    private static final int DOT_COLOR = 0xFFBDBDBD;

    /** One dot; its value (0..100) is its size in percent. */
    static class Dot extends AnimatedDrawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final long delay;

        Dot(long delay) {
            this.delay = delay;
            paint.setColor(DOT_COLOR);
        }

        @Override
        public ValueAnimator createAnimator() {
            // Fractions 0, 0.4, 0.8 and 1 are given values 0, 100, 0 and 0 over 1400 ms, so the
            // dot is full size at 40% and stays at 0 for the last fifth.
            ObjectAnimator animator = new KeyframeAnimatorBuilder(this)
                    .addValues(new float[]{0f, 0.4f, 0.8f, 1f}, 0, 100, 0, 0)
                    .setDuration(1400)
                    .buildAnimator();
            animator.setStartDelay(delay);
            return animator;
        }

        @Override
        protected void drawContent(Canvas canvas) {
            Rect bounds = getBounds();
            // The value is a percentage of half the shorter side: a 60 px square at value 50 gets
            // radius 15.
            float radius = Math.min(bounds.width(), bounds.height()) / 2f * getValue() / 100f;
            paint.setAlpha(getAlpha());
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
        }
    }

    @Override
    public AnimatedDrawable[] createChildren() {
        return new AnimatedDrawable[]{new Dot(0), new Dot(160), new Dot(320)};
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Each dot's square side is the smaller of a third of the width and the full height.
        // Bounds of 300 x 60 starting at 0 give 60 px squares at lefts 60, 120 and 180.
        int size = Math.min(bounds.width() / 3, bounds.height());
        int top = bounds.centerY() - size / 2;
        for (int i = 0; i < getChildCount(); i++) {
            int left = bounds.left + (bounds.width() - 3 * size) / 2 + i * size;
            getChild(i).setBounds(left, top, left + size, top + size);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++)
            getChild(i).draw(canvas);
        drawOverlay(canvas);
    }

    @Override
    public void drawOverlay(Canvas canvas) {
    }
}
