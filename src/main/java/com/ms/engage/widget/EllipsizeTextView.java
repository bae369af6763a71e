/*
 * A TextView that shortens its own text to fit its maximum line count. It puts an ellipsis string
 * at the start, end or middle according to its ellipsize mode, and notifies each
 * OnEllipsizeChangedListener in its list when the shortened state flips. onTextChanged keeps the
 * untruncated text in fullText and marks a recompute. onDraw then runs updateEllipsis, which
 * measures candidate strings with StaticLayout at the current width and sets the fitted text. The
 * settingText flag keeps that internal setText from overwriting fullText.
 */
package com.ms.engage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ms.engage.StringResourceIds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class EllipsizeTextView extends TextView {

    /**
     * Static, so the string loaded by the most recently constructed view is shared by every
     * instance.
     */
    private static String ellipsisText = null;

    public interface OnEllipsizeChangedListener {
        void onEllipsizeChanged(boolean ellipsized);
    }

    private final List<OnEllipsizeChangedListener> listeners = new ArrayList<OnEllipsizeChangedListener>();

    private String fullText;
    private boolean settingText;
    private boolean ellipsized;
    /**
     * Set when the text changes from outside, and cleared once updateEllipsis has set the fitted
     * text.
     */
    private boolean needsRecompute = true;
    /**
     * These copy the values given to setLineSpacing, so buildLayout measures with the same spacing
     * the view draws with.
     */
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    public EllipsizeTextView(Context context) {
        super(context);
        ellipsisText = context.getString(StringResourceIds.ellipsis);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ellipsisText = context.getString(StringResourceIds.ellipsis);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ellipsisText = context.getString(StringResourceIds.ellipsis);
    }

    /**
     * Measures at the view's inner width, so the result depends on the view having a width; extra
     * font padding is left out.
     */
    private Layout buildLayout(String text) {
        return new StaticLayout(text, getPaint(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
    }

    private void updateEllipsis() {
        try {
            int keepMaxLines = getMaxLines();
            String keepText = fullText;
            boolean adjusted = false;
            // -1 means there is no line limit, so fullText is shown unchanged.
            if (keepMaxLines != -1) {

                Layout layout = buildLayout(keepText);
                int linesCount = layout.getLineCount();

                if (linesCount > keepMaxLines) {
                    int index;
                    if (getEllipsize() == TextUtils.TruncateAt.START) {
                        index = layout.getLineStart(linesCount - keepMaxLines - 1);
                        keepText = fullText.substring(index).trim();
                        while (buildLayout(ellipsisText + keepText)
                                .getLineCount() > keepMaxLines) {
                            index = keepText.indexOf(' ');
                            if (index == -1) {
                                keepText = keepText.substring(1);
                            } else {
                                keepText = keepText.substring(index + 1);
                            }
                        }
                        keepText = ellipsisText + keepText;
                    } else if (getEllipsize() == TextUtils.TruncateAt.END) {
                        // END keeps the first keepMaxLines lines. It then removes trailing words,
                        // or single characters within one long word, until the text plus the
                        // ellipsis fits.
                        index = layout.getLineEnd(keepMaxLines - 1);
                        keepText = fullText.substring(0, index).trim();
                        while (buildLayout(keepText + ellipsisText)
                                .getLineCount() > keepMaxLines) {
                            index = keepText.lastIndexOf(' ');
                            if (index == -1) {
                                keepText = keepText.substring(0,
                                        keepText.length() - 1);
                            } else {
                                keepText = keepText.substring(0, index);
                            }
                        }
                        keepText = keepText + ellipsisText;
                    } else if (getEllipsize() == TextUtils.TruncateAt.MIDDLE) {
                        // MIDDLE keeps the text up to the end of line keepMaxLines / 2 on the
                        // left, and a right part starting at total length minus that end plus 1.
                        // E.g. 100 characters with the left part ending at 30 give a right part
                        // from index 71.
                        index = layout.getLineEnd(keepMaxLines / 2);
                        final int rightStart = layout.getLineEnd(linesCount - 1) - index
                                + 1;
                        boolean left = false;
                        String rightText = fullText.substring(rightStart).trim();
                        String leftText = fullText.substring(0, index).trim();
                        // Trim alternately from the right and the left side until it fits
                        while (buildLayout(
                                leftText + ellipsisText + rightText)
                                .getLineCount() > keepMaxLines) {
                            if (left) {
                                index = leftText.lastIndexOf(' ');
                                if (index == -1 && leftText.length() > 0) {
                                    leftText = leftText.substring(0,
                                            leftText.length() - 1);
                                } else {
                                    leftText = leftText.substring(0, index);
                                }
                            } else {
                                index = rightText.indexOf(' ');
                                if (index == -1) {
                                    rightText = rightText.substring(1);
                                } else {
                                    rightText = rightText.substring(index + 1);
                                }
                            }
                            left = !left;
                        }
                        keepText = leftText + ellipsisText + rightText;
                    }
                    adjusted = true;
                }
            }

            if (!keepText.equals(getText())) {
                // Stops onTextChanged from taking the fitted text as the new full text.
                settingText = true;
                try {
                    setText(keepText);
                } finally {
                    settingText = false;
                }
            }

            needsRecompute = false;

            // Listeners hear only about changes between shortened and not shortened.
            if (adjusted != ellipsized) {
                ellipsized = adjusted;
                for (EllipsizeTextView.OnEllipsizeChangedListener listener : listeners)
                    listener.onEllipsizeChanged(adjusted);
            }
        } catch (Exception e) {
            // A failure before the text is set leaves needsRecompute true, so the next draw tries
            // again.
            e.printStackTrace();
        }
    }

    // Reads the max line count through reflection; -1 when not limited by lines
    @Override
    public int getMaxLines() {
        // The limit counts lines only when mMaxMode equals TextView's LINES constant. A
        // height-based limit, or a field missing on this platform, yields -1.
        try {
            Field mMaxModeField = TextView.class.getDeclaredField("mMaxMode");
            mMaxModeField.setAccessible(true);
            int mMaxMode = mMaxModeField.getInt(this);

            Field mMaximumField = TextView.class.getDeclaredField("mMaximum");
            mMaximumField.setAccessible(true);
            int mMaximum = mMaximumField.getInt(this);

            Field LINESField = TextView.class.getDeclaredField("LINES");
            LINESField.setAccessible(true);
            int LINES = LINESField.getInt(this);

            return mMaxMode == LINES ? mMaximum : -1;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fitting waits until drawing, when the view has its real width.
        if (needsRecompute)
            updateEllipsis();
        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
            int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Only outside text changes replace fullText and trigger a new fit.
        if (!settingText) {
            fullText = text.toString();
            needsRecompute = true;
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Stored before calling super, so later fits measure with the new spacing.
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;

        super.setLineSpacing(add, mult);
    }
}
