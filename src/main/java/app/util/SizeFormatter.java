package app.util;

import java.util.Locale;

/**
 * Formats a size in bytes for display: "512 B", "1.5 KB", "2.3 MB", "1.1 GB".
 */
public class SizeFormatter {
    /**
     * @param bytes the size in bytes, as text; text that is not a number is returned unchanged
     */
    public static String format(String bytes) {
        long size;
        try {
            size = Long.parseLong(bytes.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return bytes;
        }
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
