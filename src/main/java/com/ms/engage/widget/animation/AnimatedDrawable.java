/*
 * Base for drawables whose frames follow one int value that an animator changes through
 * INT_PROPERTY. Each set goes through setValue, which invalidates the drawable, and each animator
 * update also invalidates it through the host callback. start builds the animator lazily from
 * createAnimator, and stop discards it and resets the value to 0. setVisible starts and stops the
 * animation with visibility.
 */
package com.ms.engage.widget.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;

/**
 * A drawable driven by its own animator: the animator moves one int value (INT_PROPERTY, 0..100 by
 * convention) and each frame is drawn from it by drawContent. Groups pass their children's
 * invalidations on to their host.
 */
public abstract class AnimatedDrawable extends Drawable implements ValueAnimator.AnimatorUpdateListener, Animatable, Drawable.Callback {

    /** The animated value of an AnimatedDrawable. */
    public static final Property<AnimatedDrawable, Integer> INT_PROPERTY = new Property<AnimatedDrawable, Integer>(Integer.class, "value") {
        @Override
        public Integer get(AnimatedDrawable object) {
            return object.getValue();
        }

        @Override
        public void set(AnimatedDrawable object, Integer value) {
            object.setValue(value);
        }
    };

    /**
     * Current frame value. It is 0 before the first start and after each stop.
     */
    private int value;
    /**
     * Stored for subclasses, which read it through getAlpha in drawContent. It is not applied to
     * the canvas here.
     */
    private int alpha = 255;
    private ValueAnimator animator;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        invalidateSelf();
    }

    /** The animator of this drawable, or null when it has none of its own. */
    public abstract ValueAnimator createAnimator();

    protected abstract void drawContent(Canvas canvas);

    @Override
    public void draw(Canvas canvas) {
        drawContent(canvas);
    }

    @Override
    public void start() {
        // The animator is built only once per run, so a second start while it runs neither creates
        // a new animator nor restarts it.
        if (animator == null) {
            animator = createAnimator();
            if (animator != null)
                animator.addUpdateListener(this);
        }
        if (animator != null && !animator.isStarted())
            animator.start();
    }

    @Override
    public void stop() {
        if (animator != null) {
            // Listeners are removed before end(), so ending triggers no last onAnimationUpdate.
            // The value is zeroed after end(), so a stopped drawable draws its value-0 frame.
            animator.removeAllUpdateListeners();
            animator.end();
            animator = null;
        }
        value = 0;
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        // Becoming visible starts the animation when a restart is asked for or when it is not
        // running. Becoming hidden stops it and drops the animator.
        if (visible && (restart || !isRunning()))
            start();
        else if (!visible)
            stop();
        return changed;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Callback callback = getCallback();
        if (callback != null)
            callback.invalidateDrawable(this);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
