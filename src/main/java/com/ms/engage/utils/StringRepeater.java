/*
 * Static helpers with no state; each call works only on its arguments.
 */
package com.ms.engage.utils;

import java.util.Locale;

/**
 * Small string helpers: repeat and case-insensitive contains.
 */
public class StringRepeater {

    public static String repeat(String s, int count) {
        StringBuilder sb = new StringBuilder();
        // A count of zero or less gives "".
        for (int i = 0; i < count; i++)
            sb.append(s);
        return sb.toString();
    }

    public static boolean containsIgnoreCase(String text, CharSequence part) {
        if (text == null || part == null)
            return false;
        // Both sides are lowercased in the device locale; an empty part matches any non-null text.
        return text.toLowerCase(Locale.getDefault()).contains(part.toString().toLowerCase(Locale.getDefault()));
    }
}
