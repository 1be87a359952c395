package com.melnofen.common.util;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** True for null and for the empty string. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** True when both are non-null and s holds sub. */
    public static boolean contains(String s, String sub) {
        return s != null && sub != null && s.contains(sub);
    }

    /** Replaces every occurrence of target; a null or empty s, or an empty target, is returned as given. */
    public static String replace(String s, String target, String replacement) {
        if (isEmpty(s) || isEmpty(target) || replacement == null) {
            return s;
        }
        return s.replace(target, replacement);
    }
}
