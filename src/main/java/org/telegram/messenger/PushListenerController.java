/*
 * Reports whether Google Play services classes are present at run time, through one shared
 * provider instance.
 */
package org.telegram.messenger;

public class PushListenerController {

    /** Push through Google services, which this build does not carry. */
    public static class GooglePushListenerServiceProvider {
        public static final GooglePushListenerServiceProvider INSTANCE = new GooglePushListenerServiceProvider();

        public boolean hasServices() {
            try {
                // Only looks the class up, on every call; it does not check whether the services
                // are usable.
                Class.forName("com.google.android.gms.common.GoogleApiAvailability");
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
    }
}
