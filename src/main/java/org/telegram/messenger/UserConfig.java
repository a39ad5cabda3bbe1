/*
 * Loads the signed-in account's state from a per-account SharedPreferences file when the instance
 * is built, keeps it in fields guarded by sync, and writes every field back on saveConfig. The
 * current user and the real-name status are stored as Gson JSON. clientUserId and clientPhone are
 * copies taken from the current user whenever it is loaded or set. The unread-count, status and
 * dialog-flag setters save at once; setCurrentUser does not, so saveConfig must follow it for the
 * user to survive a restart.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.telegram.tgnet.TLRPC;

/**
 * The signed-in account: its user, phone, friend-request unread count and real-name status,
 * kept in SharedPreferences.
 */
public class UserConfig extends BaseController {

    public static int selectedAccount;
    public static final int MAX_ACCOUNT_COUNT = 1;

    private static final Gson gson = new Gson();
    private static final UserConfig[] Instance = new UserConfig[MAX_ACCOUNT_COUNT];

    private final Object sync = new Object();
    private TLRPC.User currentUser;
    private TLRPC.TL_certificationStatus certificationStatus;
    private int applyUnReadCount;
    public long clientUserId;
    public String clientPhone;
    public boolean syncContacts = true;
    public boolean hasValidDialogLoadIds;

    public static UserConfig getInstance(int num) {
        UserConfig localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (UserConfig.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new UserConfig(num);
                }
            }
        }
        return localInstance;
    }

    public static int getActivatedAccountsCount() {
        // Building an instance loads its config, so counting also creates instances; with one
        // account slot the result is 0 or 1.
        int count = 0;
        for (int a = 0; a < MAX_ACCOUNT_COUNT; a++) {
            if (getInstance(a).isClientActivated()) {
                count++;
            }
        }
        return count;
    }

    public UserConfig(int instance) {
        super(instance);
        loadConfig();
    }

    private SharedPreferences getPreferences() {
        // Account 0 uses the file "userconfing" and account N uses "userconfig" followed by N;
        // renaming either leaves the saved state behind in the old file.
        return ApplicationLoader.applicationContext.getSharedPreferences(currentAccount == 0 ? "userconfing" : "userconfig" + currentAccount, Context.MODE_PRIVATE);
    }

    private void loadConfig() {
        SharedPreferences preferences = getPreferences();
        synchronized (sync) {
            String user = preferences.getString("user", null);
            // The user JSON is always parsed as TL_user; a missing key means no user, so
            // isClientActivated is false and clientUserId is 0.
            currentUser = user != null ? gson.fromJson(user, TLRPC.TL_user.class) : null;
            String status = preferences.getString("certificationStatus", null);
            certificationStatus = status != null ? gson.fromJson(status, TLRPC.TL_certificationStatus.class) : null;
            clientUserId = currentUser != null ? currentUser.id : 0;
            clientPhone = currentUser != null ? currentUser.phone : null;
            applyUnReadCount = preferences.getInt("applyUnReadCount", 0);
            syncContacts = preferences.getBoolean("syncContacts", true);
            hasValidDialogLoadIds = preferences.getBoolean("hasValidDialogLoadIds", false);
        }
    }

    public void saveConfig(boolean withFile) {
        synchronized (sync) {
            SharedPreferences.Editor editor = getPreferences().edit();
            // A null string passed to putString removes the key, so a cleared user or status loads
            // back as null.
            editor.putString("user", currentUser != null ? gson.toJson(currentUser) : null);
            editor.putString("certificationStatus", certificationStatus != null ? gson.toJson(certificationStatus) : null);
            editor.putInt("applyUnReadCount", applyUnReadCount);
            editor.putBoolean("syncContacts", syncContacts);
            editor.putBoolean("hasValidDialogLoadIds", hasValidDialogLoadIds);
            editor.apply();
        }
    }

    public boolean isClientActivated() {
        synchronized (sync) {
            return currentUser != null;
        }
    }

    /**
     * Returns 0 when signed out; isUserSelf compares user ids against this value.
     */
    public long getClientUserId() {
        synchronized (sync) {
            return currentUser != null ? currentUser.id : 0;
        }
    }

    public TLRPC.User getCurrentUser() {
        synchronized (sync) {
            return currentUser;
        }
    }

    public void setCurrentUser(TLRPC.User user) {
        synchronized (sync) {
            currentUser = user;
            clientUserId = user != null ? user.id : 0;
            clientPhone = user != null ? user.phone : null;
        }
    }

    public void setHasValidDialogLoadIds(boolean value) {
        hasValidDialogLoadIds = value;
        saveConfig(false);
    }

    public int getApplyUnReadCount() {
        return applyUnReadCount;
    }

    public void setApplyUnreadCount(int count) {
        // Negative counts clamp to 0, so -3 is stored as 0; every call rewrites the whole config.
        applyUnReadCount = Math.max(0, count);
        saveConfig(false);
    }

    public TLRPC.TL_certificationStatus getCertificationStatus() {
        return certificationStatus;
    }

    public void setCertificationStatus(TLRPC.TL_certificationStatus status) {
        synchronized (sync) {
            certificationStatus = status;
        }
        saveConfig(false);
    }

    /** The real name is set once the real-name record carries one. */
    public boolean getHasTruthName() {
        // Reading the field once keeps every check on the same object even if
        // setCertificationStatus swaps it meanwhile; an empty name counts as no name.
        TLRPC.TL_certificationStatus status = certificationStatus;
        return status != null && status.idInfo != null && status.idInfo.name != null && !status.idInfo.name.isEmpty();
    }

    public boolean hasVerified() {
        TLRPC.TL_certificationStatus status = certificationStatus;
        return status != null && status.verified;
    }

    public void clearConfig() {
        synchronized (sync) {
            // Resets the fields to the defaults loadConfig gives for an empty file, then erases
            // every key in this account's preferences file.
            currentUser = null;
            certificationStatus = null;
            clientUserId = 0;
            clientPhone = null;
            applyUnReadCount = 0;
            syncContacts = true;
            hasValidDialogLoadIds = false;
        }
        getPreferences().edit().clear().apply();
    }
}
