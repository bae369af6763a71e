/*
 * Wraps an array of child drawables, built by the subclass's createChildren while the base
 * constructor runs, so subclass field initializers have not run yet at that point. The group
 * registers itself as each child's callback and passes start, stop, the running check and bounds
 * changes on to the children. Drawing paints the group's own content and then the subclass overlay
 * on top.
 */
package com.ms.engage.widget.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class AnimatedDrawableGroup extends AnimatedDrawable
{
    private AnimatedDrawable[] children;

    /**
     * Order matters: children must exist before they are attached as callbacks and before the
     * addChildren hook receives them.
     */
    public AnimatedDrawableGroup()
    {
        children = createChildren();

        attachChildren();

        addChildren(children);
    }

    /**
     * call after createChildren
     */
    public void addChildren(AnimatedDrawable... children){}

    /**
     * Returns null when createChildren gave null; an id outside 0 to getChildCount() - 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public AnimatedDrawable getChild(int childId)
    {
        if (children == null)
        {
            return null;
        }
        return children[childId];
    }

    private void attachChildren()
    {
        if (children != null)
        {
            for (AnimatedDrawable child : children)
            {
                child.setCallback(this);
            }
        }
    }

    public abstract AnimatedDrawable[] createChildren();

    public int getChildCount()
    {
        return children == null ? 0 : children.length;
    }

    @Override
    public ValueAnimator createAnimator()
    {
        return null;
    }

    @Override
    protected void drawContent(Canvas canvas)
    {

    }

    public abstract void drawOverlay(Canvas canvas);

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        drawOverlay(canvas);
    }


    @Override
    public boolean isRunning()
    {
        // True if any child is running, or if the group's own animation is.
        return DrawableArrays.isAnyRunning(children)|| super.isRunning();
    }

    @Override
    public void start()
    {
        super.start();

        DrawableArrays.startAll(children);
    }

    @Override
    public void stop()
    {
        super.stop();

        DrawableArrays.stopAll(children);
    }

    @Override
    protected void onBoundsChange(Rect bounds)
    {
        super.onBoundsChange(bounds);
        // Every child gets the group's full bounds, so all children share one drawing area.
        for (AnimatedDrawable child : children)
        {
            child.setBounds(bounds);
        }
    }
}
