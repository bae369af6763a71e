package com.ms.engage.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ms.engage.R;

/**
 * A TextView that shows Font Awesome glyphs. The regular face ("far") is the default; setFont
 * picks another face by its prefix ("fas", "fab", "fal", "fad"; any other name, such as the empty
 * one, selects the old webfont), the same choice IconDrawable.resolveTypeface makes for drawn
 * icons.
 */
public class TextAwesome extends AppCompatTextView {

    private static final String DEFAULT_FONT = "far";

    public TextAwesome(Context context) {
        super(context);
        useDefaultFont();
    }

    public TextAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        useDefaultFont();
    }

    public TextAwesome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        useDefaultFont();
    }

    /** Switches to the face named by the prefix; a face that can't be loaded leaves the current one. */
    public void setFont(String fontPrefix) {
        if (isInEditMode())
            return;
        try {
            Typeface typeface = ResourcesCompat.getFont(getContext(), fontFor(fontPrefix == null ? "" : fontPrefix));
            if (typeface != null)
                setTypeface(typeface);
        } catch (RuntimeException e) {
            // font resource not available: keep the current typeface
        }
    }

    private static int fontFor(String prefix) {
        if (prefix.startsWith("far"))
            return R.font.fa_regular_400;
        if (prefix.startsWith("fas"))
            return R.font.fa_solid_900;
        if (prefix.startsWith("fal"))
            return R.font.fa_light_300;
        if (prefix.startsWith("fab"))
            return R.font.fa_brands_400;
        if (prefix.startsWith("fad"))
            return R.font.fa_duotone_900;
        return R.font.fontawesome_webfont;
    }

    public void useDefaultFont() {
        setFont(DEFAULT_FONT);
    }

    public void setDefaultFont() {
        useDefaultFont();
    }

    public void resetFont() {
        useDefaultFont();
    }
}
