/*
 * Stand-in for OkGo 2.x's OkLogger (see com.lzy.okgo.OkGo): switches the library's log lines.
 */
package com.lzy.okgo.utils;

import android.util.Log;

public class OkLogger {
    private static boolean debug;

    public static void debug(boolean isDebug) {
        debug = isDebug;
    }

    public static void e(String message) {
        if (debug) {
            Log.e("OkGo", message);
        }
    }
}
