/*
 * Stand-in for an unidentified rich-text (HTML) library shipped under the shrunk package e.a.a
 * (no registry serves it): e.a.a.l.a.a, the HTML-to-text conversion, backed by Html.fromHtml.
 */
package e.a.a.l.a;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;

public final class a {

    /** The screen the text is shown on (set by callers before converting). */
    public static Context b;

    private a() {
    }

    /** Html.fromHtml(html, flags, imageGetter, tagHandler); a null html gives "". */
    @SuppressWarnings("deprecation")
    public static CharSequence a(String html, int flags, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        if (html == null)
            return "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(html, flags, imageGetter, tagHandler);
        return Html.fromHtml(html, imageGetter, tagHandler);
    }

    /** The text without the blank lines and spaces that block tags leave at its end. */
    public static CharSequence a(CharSequence text) {
        if (text == null)
            return "";
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1)))
            end--;
        return text instanceof SpannableStringBuilder || !(text instanceof String)
                ? new SpannableStringBuilder(text, 0, end) : text.subSequence(0, end);
    }
}
