package com.ms.engage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The web view of a note's editor inside a scrolling page. While the editor is not enabled
 * (the note is being read) it doesn't take focus or show the keyboard.
 */
public class NestedWebViewForNote extends NestedWebView {

    private boolean editorEnabled;

    public NestedWebViewForNote(Context context) {
        super(context);
    }

    public NestedWebViewForNote(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedWebViewForNote(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getEditorEnabled() {
        return editorEnabled;
    }

    public void setEditorEnabled(boolean editorEnabled) {
        this.editorEnabled = editorEnabled;
        setFocusable(editorEnabled);
        setFocusableInTouchMode(editorEnabled);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return editorEnabled && super.onCheckIsTextEditor();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editorEnabled && event.getActionMasked() == MotionEvent.ACTION_DOWN)
            clearFocus();
        return super.onTouchEvent(event);
    }
}
