// Stands in for the live SDK's string helper (its common library is not served by any registry).
package com.baijiahulian.common.utils;

public class StringUtils {

    public static String toString(int value) {
        return String.valueOf(value);
    }
}
