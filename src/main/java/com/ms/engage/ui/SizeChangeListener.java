/*
 * Callback handing over a new width w and height h.
 */
package com.ms.engage.ui;

public interface SizeChangeListener {
    public abstract void onSizeChanged(int w, int h);
}
