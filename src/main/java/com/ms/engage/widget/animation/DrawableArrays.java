/*
 * Applies start, stop or isRunning to every drawable of a varargs array, so one call controls a
 * group of AnimatedDrawables.
 */
package com.ms.engage.widget.animation;

/** Starts, stops and checks a set of animated drawables together. */
public final class DrawableArrays {

    private DrawableArrays() {
    }

    public static void startAll(AnimatedDrawable... drawables) {
        // A null array does nothing. Elements are used without a check, so each must be non-null.
        if (drawables == null)
            return;
        for (AnimatedDrawable drawable : drawables)
            drawable.start();
    }

    public static void stopAll(AnimatedDrawable... drawables) {
        if (drawables == null)
            return;
        for (AnimatedDrawable drawable : drawables)
            drawable.stop();
    }

    public static boolean isAnyRunning(AnimatedDrawable... drawables) {
        if (drawables == null)
            return false;
        for (AnimatedDrawable drawable : drawables) {
            if (drawable.isRunning())
                return true;
        }
        return false;
    }
}
