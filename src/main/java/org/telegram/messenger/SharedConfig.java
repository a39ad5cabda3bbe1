/*
 * Holds app-wide settings: the chosen connection line in the "mainconfig" preferences file, and an
 * in-memory smoothKeyboard flag that is never saved.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedConfig {

    public static boolean smoothKeyboard = true;

    private static SharedPreferences preferences() {
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
    }

    /** The connection line the user picked (1 when none was picked). */
    public static int getConnectLine() {
        return preferences().getInt("connectLine", 1);
    }

    public static void setConnectLine(int line) {
        // apply writes to disk in the background, but getConnectLine sees the new value at once.
        preferences().edit().putInt("connectLine", line).apply();
    }
}
