package com.ralmedor.baselibrary.utils;

public class StringUtils {
    public static boolean isNull(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * JSON's null, read by org.json as the text "null", becomes "".
     */
    public static String isNullString(String value) {
        return value == null || value.equals("null") ? "" : value;
    }
}
