/*
 * Stand-in for an unidentified rich-text (HTML) library shipped under the shrunk package e.a.a
 * (no registry serves it): e.a.a.j_2, its text checks.
 */
package e.a.a;

import java.util.regex.Pattern;

public final class j_2 {

    private static final Pattern TAG = Pattern.compile("<\\s*/?\\s*[a-zA-Z][a-zA-Z0-9]*(\\s[^>]*)?/?\\s*>");

    private j_2() {
    }

    /** True when the text already holds HTML markup (a start or end tag). */
    public static boolean a(String text) {
        return text != null && TAG.matcher(text).find();
    }
}
