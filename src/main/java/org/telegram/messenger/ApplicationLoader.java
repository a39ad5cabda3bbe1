/*
 * The process entry point. onCreate publishes the application context and a main-thread handler as
 * statics, then refreshes screen metrics and starts the channel setup. Until then these statics
 * are null, and runOnUIThread drops any work posted.
 */
package org.telegram.messenger;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import org.telegram.ui.Miniprogram.MiniProgramUtilities;

public class ApplicationLoader extends Application {

    @SuppressLint("StaticFieldLeak")
    public static volatile Context applicationContext;
    public static volatile Handler applicationHandler;

    public static String getApplicationId() {
        return applicationContext.getPackageName();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        applicationHandler = new Handler(applicationContext.getMainLooper());
        // Must follow the assignment above, since checkDisplaySize reads the resources of this
        // context.
        AndroidUtilities.checkDisplaySize(applicationContext);
        MiniProgramUtilities.applicationHandler = applicationHandler;
        com.blankj.utilcode.util.Utils.init(this);
        AppChannelController.INSTANCE.init(applicationContext);
    }
}
