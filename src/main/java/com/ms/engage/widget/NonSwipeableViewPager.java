/*
 * Disables touch paging on a ViewPager and makes page changes from code jump without sliding.
 */
package com.ms.engage.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager whose pages change only from code (tabs, filters), never by a swipe. */
public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false from both touch methods means the pager never claims a gesture, so taps
        // still reach its pages while drags are ignored.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always jumps straight to the page.
        super.setCurrentItem(item, false);
    }
}
