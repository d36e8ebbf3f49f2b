/*
 * Shortens numbers to at most one decimal place plus a magnitude suffix: 1234 becomes "1.2k" and
 * 15000 becomes "15k".
 */
package it.qualebex.qualebex.utils;

import java.util.Map;
import java.util.TreeMap;

public class PrettyNumberConverter {

    public static final TreeMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    public static String format(int value) {
        return format((long) value);
    }

    public static String format(long value) {
        // Long.MIN_VALUE cannot be negated without overflow, so it is shifted by one first.
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value);

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        if (e == null) return "";
        Long divideBy = e.getKey();
        String suffix = e.getValue();
        // Dividing by a tenth of the unit keeps one extra digit. For 1234 that is 1234 / 100 = 12,
        // printed as 1.2 because 12 < 100 and 1.2 differs from 1. For 2000 it is 20, printed as
        // "2k".
        long truncated = value / (divideBy / 10);
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;

    }

}
