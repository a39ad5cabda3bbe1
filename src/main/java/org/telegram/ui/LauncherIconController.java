/*
 * Reads the launcher name and icon from the installed app's own ApplicationInfo, so both follow
 * what the manifest declares.
 */
package org.telegram.ui;

import android.content.pm.ApplicationInfo;

import org.telegram.messenger.ApplicationLoader;

/**
 * The app's launcher name and icon.
 */
public class LauncherIconController {

    public static String getAppName() {
        ApplicationInfo info = ApplicationLoader.applicationContext.getApplicationInfo();
        // loadLabel falls back to the package name when the app declares no label.
        return String.valueOf(info.loadLabel(ApplicationLoader.applicationContext.getPackageManager()));
    }

    /** The drawable id of the launcher icon. */
    public static int getCurrentLogo() {
        return ApplicationLoader.applicationContext.getApplicationInfo().icon;
    }
}
