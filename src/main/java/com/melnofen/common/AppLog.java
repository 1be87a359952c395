/*
 * Sends every message to android.util.Log under the single tag held in TAG, with one static method
 * per priority and an overload of each that also logs a Throwable. The class has no state and
 * cannot be instantiated.
 */
package com.melnofen.common;

import android.util.Log;

/**
 * The app's static logging facade over android.util.Log, with one tag for all messages.
 */
public final class AppLog {
    /**
     * Changing this tag changes both how messages are filtered in logcat and which tag
     * isVerboseEnabled asks about.
     */
    private static final String TAG = "Melnofen";

    private AppLog() {
    }

    public static void verbose(String message) {
        Log.v(TAG, message);
    }

    /** Whether wire-level detail (responses, cookies, posted values) is logged. */
    public static boolean isVerboseEnabled() {
        // verbose() logs without checking this, so callers that build costly wire-level text
        // should check this first.
        return Log.isLoggable(TAG, Log.VERBOSE);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message, Throwable t) {
        Log.d(TAG, message, t);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void info(String message, Throwable t) {
        Log.i(TAG, message, t);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
