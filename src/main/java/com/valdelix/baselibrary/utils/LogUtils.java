package com.valdelix.baselibrary.utils;

import android.util.Log;

/**
 * Logs its arguments joined by spaces; a Throwable is logged with its stack trace.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void i(Object... objects) {
        Log.i(TAG, join(objects));
    }

    public static void d(Object... objects) {
        Log.d(TAG, join(objects));
    }

    public static void e(Object... objects) {
        Log.e(TAG, join(objects));
    }

    private static String join(Object[] objects) {
        StringBuilder builder = new StringBuilder();
        for (Object object : objects) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(object instanceof Throwable ? Log.getStackTraceString((Throwable) object) : object);
        }
        return builder.toString();
    }
}
