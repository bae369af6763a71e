package com.ms.engage.utils;

import java.net.URLDecoder;

/**
 * Values taken from mailto: links (address, subject, body), URL-decoded for the e-mail intent.
 */
public class EmailUtils {

    /** URL-decodes a mailto value ("%20" and "+" to spaces); the value unchanged when it is malformed. */
    public static String decode(String value) {
        if (value == null)
            return "";
        try {
            return URLDecoder.decode(value.replace("+", "%2B"), "UTF-8").replace("%2B", "+");
        } catch (Exception e) {
            return value;
        }
    }

    public static String sanitize(String value) {
        return decode(value).trim();
    }

    /** The address of a "mailto:a@b?subject=..." link, or the decoded value itself. */
    public static String parseEmailAddress(String mailTo) {
        if (mailTo == null)
            return "";
        String s = mailTo.startsWith("mailto:") ? mailTo.substring(7) : mailTo;
        int q = s.indexOf('?');
        return decode(q >= 0 ? s.substring(0, q) : s).trim();
    }
}
