/*
 * Measures the view's natural height once, collapses it to zero and makes it visible, then on each
 * frame sets its height to that fraction of the target; at the end it wraps its content again.
 */
package com.ms.engage.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Grows a view from nothing to its full height (e.g. the list of chosen users opening). */
public class ExpandAnimation extends Animation {

    private final View view;
    private final int targetHeight;

    public ExpandAnimation(View view, int duration, int type, Context context) {
        this.view = view;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(view.getParent() instanceof View
                ? ((View) view.getParent()).getWidth() : context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        // At most the parent's width (or the screen's, if the parent is not a View) with unbounded
        // height yields the height the content wants.
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        targetHeight = view.getMeasuredHeight();
        setDuration(duration);
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With targetHeight 200 and time 0.25 the height is 50; WRAP_CONTENT at the end lets later
        // content changes resize the view.
        view.getLayoutParams().height = interpolatedTime >= 1f
                ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
