/*
 * Gives Enhance one logging class: each method passes its tag and message straight to
 * android.util.Log at the same level.
 */
package com.sysafen.enhance;

/**
 * Enhance's logger: writes to android.util.Log.
 */
public class Log {

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void v(String tag, String message) {
        android.util.Log.v(tag, message);
    }

    public static void wtf(String tag, String message) {
        android.util.Log.wtf(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    /**
     * The throwable's stack trace is written after the message.
     */
    public static void e(String tag, String message, Throwable tr) {
        android.util.Log.e(tag, message, tr);
    }
}
