/*
 * Plain linear search with equals; a null array gives false, and contain({"a","b"}, "b") gives
 * true.
 */
package com.zeus.core.impl.utils;

public class StringUtils {

    public static boolean contain(String[] array, String value) {
        if (array != null) {
            for (String item : array) {
                if (item.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
