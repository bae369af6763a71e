/*
 * A Gallery whose fling moves exactly one item instead of scrolling freely. onFling turns the
 * swipe direction into a left or right D-pad key press and reports the fling as handled.
 */
package com.ms.engage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class GalleryWidget extends Gallery {

    public GalleryWidget(Context context) {
        super(context);
    }

    public GalleryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isFlingForward(MotionEvent startEvent, MotionEvent endEvent) {
        // A swipe ending to the right of where it began counts as forward. It maps to DPAD_LEFT,
        // which shows the previous item.
        return endEvent.getX() > startEvent.getX();
    }

    /**
     * Pass to the super class a fake KeyCode to trigger the scrolling of the list.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float
            velocityY) {

        onKeyDown(isFlingForward(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT :
                KeyEvent.KEYCODE_DPAD_RIGHT, null);

        return true;
    }

}
