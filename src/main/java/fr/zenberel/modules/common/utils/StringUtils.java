/*
 * Null and zero-length text count as empty; whitespace-only text does not.
 */
package fr.zenberel.modules.common.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
