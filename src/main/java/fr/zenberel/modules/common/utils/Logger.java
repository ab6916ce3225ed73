/*
 * Logs under the tag "Zenberel"; debug formats with String.format, so a stray % in the format
 * throws.
 */
package fr.zenberel.modules.common.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "Zenberel";

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void warn(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }
}
