/*
 * Lets a WebView act as a nested-scrolling child, so a scrolling parent can move along with
 * vertical drags. Each override forwards to one NestedScrollingChildHelper, and onTouchEvent
 * drives it. A down event starts a vertical nested scroll. Each move offers the drag to the parent
 * first, lets the WebView scroll what is left, and reports any remainder. Up or cancel stops the
 * nested scroll. nestedOffsetY accumulates how far the parent moved the view during the gesture,
 * so later events are shifted to match.
 */
package com.ms.engage.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class NestedWebView extends WebView implements NestedScrollingChild {

    private NestedScrollingChildHelper nestedHelper;

    /**
     * Reused output arrays from the helper calls; index 1 holds the vertical value.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    private int nestedOffsetY;

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper is created before setNestedScrollingEnabled, which forwards to it.
        nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    /**
     * Raw y of the previous event, adjusted whenever the parent moves the view.
     */
    private int lastTouchY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Works on a copy, so the offsets applied below do not change the caller's event.
        MotionEvent vtev = MotionEvent.obtain(ev);
        int actionMasked = vtev.getActionMasked();
        boolean returnValue=false;
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // Each gesture starts with no accumulated parent offset.
            nestedOffsetY = 0;
        }
        int y = (int) vtev.getY();
        // Shifts the event by the parent's total movement, so the WebView sees coordinates as if
        // the view had stayed put.
        vtev.offsetLocation(0, nestedOffsetY);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                returnValue = super.onTouchEvent(vtev);
                lastTouchY = y;
                // start NestedScroll
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: lastTouchY 500 and y 480 give deltaY 20. If the parent consumes 8, 12
                // are left for the WebView.
                int deltaY = lastTouchY - y;
                // NestedPreScroll
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    lastTouchY = y - scrollOffset[1];
                    vtev.offsetLocation(0, -scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                int oldScrollY = getScrollY();
                returnValue = super.onTouchEvent(vtev);
                // What the WebView actually scrolled. In the example, if it scrolls 10 of the 12,
                // the remaining 2 go to the parent as unconsumed.
                int scrolledDeltaY = getScrollY() - oldScrollY;
                // NestedScroll
                if (dispatchNestedScroll(0, scrolledDeltaY, 0, deltaY - scrolledDeltaY,
                        scrollOffset)) {
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                    lastTouchY -= scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                returnValue = super.onTouchEvent(vtev);
                stopNestedScroll();
                break;
            default:
                returnValue = super.onTouchEvent(vtev);
                break;
        }
        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }
}
