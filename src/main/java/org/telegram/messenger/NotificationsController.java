/*
 * Holds the account's unread total and posts dialogsUnreadCounterChanged, with the new count, on
 * the account's notification centre when the total changes.
 */
package org.telegram.messenger;

/**
 * The account's unread total, the sum of the unread counts of its dialogs.
 */
public class NotificationsController extends BaseController {

    private static final NotificationsController[] Instance = new NotificationsController[UserConfig.MAX_ACCOUNT_COUNT];

    /**
     * Public, so a direct write changes the total without any notification; setTotalUnreadCount is
     * the path that announces.
     */
    public int totalUnreadCount;

    public static NotificationsController getInstance(int num) {
        NotificationsController localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (NotificationsController.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new NotificationsController(num);
                }
            }
        }
        return localInstance;
    }

    public NotificationsController(int instance) {
        super(instance);
    }

    /** Sets the total and announces it when it changed. */
    public void setTotalUnreadCount(int count) {
        // Equal values are dropped: setting 5 twice posts once, and setting 0 on a fresh instance
        // posts nothing, since the field starts at 0.
        if (count != totalUnreadCount) {
            totalUnreadCount = count;
            getNotificationCenter().postNotificationName(NotificationCenter.dialogsUnreadCounterChanged, count);
        }
    }
}
