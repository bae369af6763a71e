/*
 * Shows a clear icon at the text's end while the field is enabled, allowed to show it and not
 * empty, and empties the field when a touch is released over the icon. Text changes, focus changes
 * and setEnabled all recompute the icon, and the listener hears each text change and each clear.
 */
package com.ms.engage.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** An edit box with a clear (x) button at its end, shown while there is text. */
public class CustomClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    public interface OnClearListener {
        void didClearText(View view);

        void onTextChanged(String text);
    }

    private Drawable clearIcon;
    private OnClearListener listener;
    private boolean clearIconAllowed = true;

    public CustomClearEditText(Context context) {
        super(context);
        init();
    }

    public CustomClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (clearIcon != null) {
            // Sized to 1.2 times the text size: with 40 px text the icon is 48 px square.
            int size = (int) (getTextSize() * 1.2f);
            clearIcon.setBounds(0, 0, size, size);
        }
        addTextChangedListener(this);
        setOnFocusChangeListener(this);
        updateClearIcon();
    }

    public void setListener(OnClearListener listener) {
        this.listener = listener;
    }

    /** Whether the clear button may show at all. */
    public void setClearIconVisible(boolean visible) {
        clearIconAllowed = visible;
        updateClearIcon();
    }

    private void updateClearIcon() {
        boolean show = clearIconAllowed && isEnabled() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Indices 0 to 3 are start, top, end and bottom, so only the end slot is replaced and any
        // other drawables on the field stay.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the icon is hidden the end slot holds null, so touches go to normal editing.
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            // Example: in a 500 px wide field with 16 px end padding and a 48 px icon, a release
            // at x of 436 or more counts. In right-to-left layouts the icon sits on the left, so x
            // up to the left padding plus 48 counts.
            boolean onIcon = rtl ? x <= getPaddingLeft() + end.getBounds().width()
                    : x >= getWidth() - getPaddingRight() - end.getBounds().width();
            if (onIcon) {
                // Clearing runs afterTextChanged, which hides the icon and reports "" through
                // onTextChanged before didClearText is called; returning true keeps super from
                // handling this release.
                setText("");
                if (listener != null)
                    listener.didClearText(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Skipped while clearIcon is unset, as it is until init runs.
        if (clearIcon != null)
            updateClearIcon();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateClearIcon();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (clearIcon != null)
            updateClearIcon();
        if (listener != null)
            listener.onTextChanged(s.toString());
    }
}
