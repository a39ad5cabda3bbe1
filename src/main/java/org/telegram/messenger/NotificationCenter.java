/*
 * Routes notifications by integer id to the observers registered on one centre. Each account has
 * its own centre, and a separate global centre reports account -1. Observers are kept per id in a
 * SparseArray guarded by its own lock, so addObserver and removeObserver may run on any thread.
 * postNotificationName hands the id and arguments to deliver on the main thread, which calls each
 * delegate with the centre's account number.
 */
package org.telegram.messenger;

import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Observers register for an id on an account's centre (or the global one) and receive every
 * notification posted with that id, always on the UI thread.
 */
public class NotificationCenter {

    /**
     * Hands out ids in declaration order: dialogsNeedReload gets 1, dialogsUnreadCounterChanged 2,
     * and so on. It must stay declared above the constants, since Java rejects reading a static
     * field before its declaration, and inserting a constant renumbers every later one.
     */
    private static int totalEvents = 1;

    public static final int dialogsNeedReload = totalEvents++;
    public static final int dialogsUnreadCounterChanged = totalEvents++;
    public static final int updateInterfaces = totalEvents++;
    public static final int mainUserInfoChanged = totalEvents++;
    public static final int appConfigLoaded = totalEvents++;
    public static final int didSetOrRemoveTwoStepPassword = totalEvents++;
    public static final int fileUploaded = totalEvents++;
    public static final int fileUploadFailed = totalEvents++;
    public static final int showBulletin = totalEvents++;
    public static final int CertificationStatusDidLoaded = totalEvents++;
    public static final int needSetTruthName = totalEvents++;
    public static final int appliesLoaded = totalEvents++;
    public static final int appliesReaded = totalEvents++;
    public static final int applyRequested = totalEvents++;
    public static final int adLoaded = totalEvents++;
    public static final int homeUrlUpdate = totalEvents++;
    public static final int homeMiniProgramUpdate = totalEvents++;
    public static final int discoverPageUpdate = totalEvents++;
    public static final int discoverDotUpdate = totalEvents++;
    public static final int updateDiscoverPageDatas = totalEvents++;
    public static final int mainTabBarHidden = totalEvents++;
    public static final int updateWalletConfig = totalEvents++;
    public static final int getTotpSuccess = totalEvents++;
    public static final int totpCheckSuccessed = totalEvents++;
    public static final int resetTotpSuccess = totalEvents++;

    // global
    public static final int themeListUpdated = totalEvents++;
    public static final int ConnectLineChanged = totalEvents++;
    public static final int loadAppChannelInfoSuccesed = totalEvents++;
    public static final int loadAppChannelInfoFailed = totalEvents++;
    public static final int needLoadMiniProgram = totalEvents++;
    public static final int configFromMiniProgram = totalEvents++;
    public static final int closeActivityForMiniProgram = totalEvents++;

    public interface NotificationCenterDelegate {
        /**
         * account is the centre's own number, -1 for the global centre; args arrive exactly as
         * posted.
         */
        void didReceivedNotification(int id, int account, Object... args);
    }

    private final SparseArray<ArrayList<NotificationCenterDelegate>> observers = new SparseArray<>();
    private final int currentAccount;

    /**
     * Only index 0 is valid for getInstance; other indexes throw ArrayIndexOutOfBoundsException.
     */
    private static final int MAX_ACCOUNTS = 1;
    private static final NotificationCenter[] Instance = new NotificationCenter[MAX_ACCOUNTS];
    /**
     * Volatile, so the unlocked first read in getGlobalInstance sees a fully built instance.
     */
    private static volatile NotificationCenter globalInstance;

    public static NotificationCenter getInstance(int num) {
        NotificationCenter localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (NotificationCenter.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new NotificationCenter(num);
                }
            }
        }
        return localInstance;
    }

    public static NotificationCenter getGlobalInstance() {
        NotificationCenter localInstance = globalInstance;
        if (localInstance == null) {
            synchronized (NotificationCenter.class) {
                localInstance = globalInstance;
                if (localInstance == null) {
                    globalInstance = localInstance = new NotificationCenter(-1);
                }
            }
        }
        return localInstance;
    }

    public NotificationCenter(int account) {
        currentAccount = account;
    }

    /** Delivers at once when called on the UI thread, otherwise posts the delivery to it. */
    public void postNotificationName(final int id, final Object... args) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(id, args);
        } else {
            // Off the main thread, delivery happens later, so observers added or removed in
            // between change who receives it.
            AndroidUtilities.runOnUIThread(() -> deliver(id, args));
        }
    }

    private void deliver(int id, Object[] args) {
        ArrayList<NotificationCenterDelegate> copy;
        synchronized (observers) {
            ArrayList<NotificationCenterDelegate> list = observers.get(id);
            if (list == null || list.isEmpty()) {
                return;
            }
            // The copy lets delegates add or remove observers during delivery without disturbing
            // this loop.
            copy = new ArrayList<>(list);
        }
        for (int a = 0; a < copy.size(); a++) {
            NotificationCenterDelegate delegate = copy.get(a);
            boolean stillObserving;
            // Each delegate is rechecked before its call: one removed by an earlier delegate in
            // the same pass is skipped, while one added during the pass waits for the next post.
            synchronized (observers) {
                ArrayList<NotificationCenterDelegate> list = observers.get(id);
                stillObserving = list != null && list.contains(delegate);
            }
            if (stillObserving) {
                // Called outside the lock, so other threads can register or unregister while a
                // delegate runs.
                delegate.didReceivedNotification(id, currentAccount, args);
            }
        }
    }

    public void addObserver(NotificationCenterDelegate observer, int id) {
        synchronized (observers) {
            ArrayList<NotificationCenterDelegate> list = observers.get(id);
            if (list == null) {
                observers.put(id, list = new ArrayList<>());
            }
            // Registering the same observer twice for an id is ignored, so it is still called once
            // per post.
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    public void removeObserver(NotificationCenterDelegate observer, int id) {
        synchronized (observers) {
            ArrayList<NotificationCenterDelegate> list = observers.get(id);
            if (list != null) {
                // Removing an unregistered observer does nothing; an emptied list stays in the
                // map, and deliver returns early for it.
                list.remove(observer);
            }
        }
    }
}
