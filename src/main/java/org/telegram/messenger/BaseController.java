/*
 * Base for per-account controllers. Each one keeps the account index it was built with. Every
 * getter looks up the singleton for that same account on each call rather than caching it.
 * Subclasses pass the index to the constructor, which fixes it for the controller's lifetime.
 */
package org.telegram.messenger;

import org.telegram.tgnet.ConnectionsManager;

/**
 * The per-account parts a controller reaches: its connection, notification centre and the other
 * controllers of the same account.
 */
public class BaseController {

    protected final int currentAccount;

    public BaseController(int num) {
        currentAccount = num;
    }

    public ConnectionsManager getConnectionsManager() {
        return ConnectionsManager.getInstance(currentAccount);
    }

    public NotificationCenter getNotificationCenter() {
        return NotificationCenter.getInstance(currentAccount);
    }

    public MessagesController getMessagesController() {
        return MessagesController.getInstance(currentAccount);
    }

    public UserConfig getUserConfig() {
        return UserConfig.getInstance(currentAccount);
    }

    public MessagesStorage getMessagesStorage() {
        return MessagesStorage.getInstance(currentAccount);
    }

    public NotificationsController getNotificationsController() {
        return NotificationsController.getInstance(currentAccount);
    }
}
