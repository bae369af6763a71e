package lib.core.resource;

import java.util.regex.Pattern;

/**
 * Tells marked-up text from plain text.
 */
public class HtmlUtils {
    private static final Pattern TAG = Pattern.compile("<\\s*/?\\s*[a-zA-Z][^>]*>|&(#\\d+|[a-zA-Z]+);");

    /** True when the text holds an HTML tag or entity, e.g. "&lt;b&gt;x&lt;/b&gt;" or "a &amp;amp; b". */
    public static boolean isHtml(String text) {
        return text != null && TAG.matcher(text).find();
    }
}
