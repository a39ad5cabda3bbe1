/*
 * Hands a URL to Android as an ACTION_VIEW intent, so whichever installed app claims it opens it.
 */
package org.telegram.messenger.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.telegram.messenger.FileLog;

/**
 * Opens links in the app that handles them (the system browser for web links).
 */
public class Browser {

    public static void openUrl(Context context, String url) {
        if (url == null) {
            return;
        }
        openUrl(context, Uri.parse(url), true, true, false);
    }

    public static void openUrl(Context context, Uri uri, boolean allowCustom, boolean tryTelegraph, boolean forceNotInternalForApps) {
        if (context == null || uri == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!(context instanceof Activity)) {
                // Android requires a new task when an activity is started from a context that is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Failures, including no app able to open the link, are only logged, so callers get no
            // signal.
            FileLog.e(e);
        }
    }
}
