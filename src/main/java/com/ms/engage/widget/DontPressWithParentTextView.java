package com.ms.engage.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** A clickable text in a clickable row that does not show pressed when the row is pressed. */
public class DontPressWithParentTextView extends AppCompatTextView {

    public DontPressWithParentTextView(Context context) {
        super(context);
    }

    public DontPressWithParentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (pressed && getParent() instanceof android.view.View && ((android.view.View) getParent()).isPressed())
            return;
        super.setPressed(pressed);
    }
}
