// Stand-in for the mini-program SDK's Logger: debug lines to logcat.
package com.gen.mh.webapps.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("WebApp", String.valueOf(message));
    }
}
