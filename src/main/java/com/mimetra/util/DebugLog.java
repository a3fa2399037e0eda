/*
 * Static logger facade. Every method ends in one of the android.util.Log calls for verbose, debug,
 * info, warn or error, and the other names are aliases that forward to those five. The public
 * flags are never read here; callers test them before logging, as AdTracker does with enabled.
 * Context parameters are accepted and not used.
 */
package com.mimetra.util;

import android.content.Context;
import android.util.Log;

/**
 * The framework's one logger. The flags gate the callers' optional debug output and are all off,
 * as in a release build; the methods always write to the Android log.
 */
public class DebugLog {

    /**
     * The flags are public and not final, so any code can switch one at run time.
     */
    public static boolean enabled = false;
    public static boolean debugEnabled = false;
    public static boolean verboseEnabled = false;
    public static boolean verbose = false;
    public static boolean DEBUG = false;
    public static boolean VERBOSE = false;
    public static boolean isDebug = false;
    public static boolean isVerbose = false;
    public static boolean Debugable = false;

    public static void verbose(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.v(tag, String.valueOf(msg));
    }

    /**
     * Logs at verbose level, exactly like verbose.
     */
    public static void trace(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(Context context, String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void logWithContext(Context context, String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        warn(tag, msg);
    }

    /**
     * The classes shown here use this level for caught exceptions and pass getLocalizedMessage,
     * which may be null.
     */
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * A configuration problem found in debug checks; logged as an error (no dialog).
     */
    public static void alert(Context context, String tag, String msg) {
        error(tag, msg);
    }
}
