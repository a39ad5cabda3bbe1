/*
 * Keeps one controller per account that caches users and chats in concurrent maps. Results from
 * the network are written through message storage, while entries read back from storage are not
 * written again. Replies arrive on the connection thread and are mostly moved to the UI thread
 * before they change shared state, after which a NotificationCenter event tells screens to
 * refresh. The first store of the signed-in user requests server settings and the first page of
 * dialogs once; cleanup clears that guard for the next sign-in. Server settings are saved as raw
 * JSON and replayed at construction.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.collection.LongSparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.telegram.tgnet.AppConfigByBeforeLogin;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.InlineButtonCfg;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.TLRPC2;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ChatActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account's known users and chats, friend requests and server settings, and the requests
 * that fetch and change them.
 */
public class MessagesController extends BaseController {

    /**
     * Sent with updateInterfaces when user data changed.
     */
    public static final int UPDATE_MASK_NAME = 1;

    /**
     * One slot per account index; getInstance fills each slot lazily.
     */
    private static final MessagesController[] Instance = new MessagesController[UserConfig.MAX_ACCOUNT_COUNT];
    private static final Gson gson = new Gson();

    /**
     * Keyed by id; chats are stored under their positive id, while dialog ids for chats are
     * negative.
     */
    private final ConcurrentHashMap<Long, TLRPC.User> users = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, TLRPC.Chat> chats = new ConcurrentHashMap<>();

    /**
     * Replaced with a new list instead of changed in place, so code still iterating an earlier
     * reference is not disturbed; index 0 is the most recently active dialog.
     */
    public ArrayList<TLRPC.Dialog> allDialogs = new ArrayList<>();
    /**
     * Apply ids, newest first, without repeats; guarded by this together with appliesMap and
     * appliesUserMap.
     */
    public ArrayList<Integer> applies = new ArrayList<>();
    public SparseArray<TLRPC.ContactApply> appliesMap = new SparseArray<>();
    /**
     * Holds the latest apply per sender id, so a second request from the same user replaces the
     * first here.
     */
    public LongSparseArray<TLRPC.ContactApply> appliesUserMap = new LongSparseArray<>();

    public boolean needTwostep;
    public boolean isGoogleReset;
    public TLRPC2.account_Totp accountTotp;
    public boolean ignoreSplashCheckTmp;
    public boolean agreeRequest;
    public boolean splashAdLinkOpen;
    public boolean dialogsEndReached;
    public boolean serverDialogsEndReached;
    /**
     * Makes checkAccountData run once until cleanup clears it.
     */
    private boolean accountDataRequested;

    // server settings (app config)
    public int switchFlag;
    public String chatCustomerServiceUrl;
    public String forgetPasswordCustomerUrl;
    public boolean systemWindowSwitch;
    public int systemPopupWindowTime;
    public int systemWindowDisplayMode;
    public long systemWindowBeginTime;
    public long systemWindowEndTime;
    public String systemWindowTitle = "";
    public String systemWindowContent = "";
    public String homepageLink;
    public String homepageTitleZh;
    public String homepageTitleEn;
    public String homepageTitleTw;
    public boolean discoverPage;
    public String miniProgramServer;
    public boolean startPageSwitch;
    public long startPageFid;
    public long startPageAccessHash;
    public long startPageFileSize;
    public String startPageJumpUrl = "";
    /**
     * Defaults used until the server config names other values.
     */
    public int startPageTotalDisplayTime = 5;
    public int startPageAfterTimeShowSkip = 3;
    public String splashFileName = "splash.png";
    public String downloadUrl;
    public String inviteCode = "";
    public InlineButtonCfg inlineButtonCfg;
    public boolean rpm_wallet_state;
    public int rpm_group;
    public int rpm_single;
    public boolean channelVoteOnlyAdmin;

    /**
     * Double-checked locking: the unsynchronized read avoids the lock once the slot is filled, and
     * the read inside the lock stops two threads from both creating a controller. num must be
     * below UserConfig.MAX_ACCOUNT_COUNT or the array access throws.
     */
    public static MessagesController getInstance(int num) {
        MessagesController localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (MessagesController.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new MessagesController(num);
                }
            }
        }
        return localInstance;
    }

    public MessagesController(int num) {
        super(num);
        // Cached users and chats are stored with fromCache true, so they are not written back to
        // the storage they came from.
        ArrayList<TLRPC.User> cachedUsers = new ArrayList<>();
        ArrayList<TLRPC.Chat> cachedChats = new ArrayList<>();
        getMessagesStorage().getUsersAndChats(cachedUsers, cachedChats);
        putUsers(cachedUsers, true);
        putChats(cachedChats, true);
        // Replays the last saved server config, so its fields are set before loadAppConfig gets a
        // reply.
        String savedConfig = getMainSettings(currentAccount).getString("appConfig", null);
        if (savedConfig != null) {
            applyAppConfig(savedConfig);
        }
        // The own user is stored last; when the client is activated this reaches checkAccountData,
        // which sends the config and dialog requests.
        TLRPC.User self = getUserConfig().getCurrentUser();
        if (self != null) {
            putUser(self, true);
        }
    }

    /** Once per sign-in: the server settings of the account. */
    private void checkAccountData() {
        // Nothing is sent before activation. The flag is set before sending, so later stores of
        // the own user, such as from the dialogs reply, do not send again.
        if (accountDataRequested || !getUserConfig().isClientActivated()) {
            return;
        }
        accountDataRequested = true;
        loadAppConfig();
        loadDialogs();
    }

    /** The account's dialogs (allDialogs, dialogsNeedReload) and their unread total. */
    public void loadDialogs() {
        TLRPC.TL_messages_getDialogs req = new TLRPC.TL_messages_getDialogs();
        // One page of at most 100 dialogs; a shorter page marks the end of the list.
        req.limit = 100;
        getConnectionsManager().sendRequest(req, (response, error) -> {
            if (response instanceof TLRPC.TL_messages_dialogs) {
                TLRPC.TL_messages_dialogs res = (TLRPC.TL_messages_dialogs) response;
                // Caches and the dialog list are changed on the UI thread, as addNewMessage does.
                AndroidUtilities.runOnUIThread(() -> {
                    putUsers(res.users, false);
                    putChats(res.chats, false);
                    allDialogs = new ArrayList<>(res.dialogs);
                    // Example: 37 dialogs with limit 100 means no more pages, so both end flags
                    // become true; exactly 100 leaves them false.
                    dialogsEndReached = serverDialogsEndReached = res.dialogs.size() < req.limit;
                    dialogsChanged();
                });
            }
        });
    }

    private void dialogsChanged() {
        // Sums unread_count over all dialogs; an empty list sets the total to 0.
        int unread = 0;
        for (TLRPC.Dialog dialog : allDialogs) {
            unread += dialog.unread_count;
        }
        getNotificationsController().setTotalUnreadCount(unread);
        getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
    }

    /**
     * Groups get a negative id: a channel with channel_id 5 gives -5. An incoming private message
     * is filed under its sender, an outgoing one under the peer user; with neither a peer nor a
     * sender the id is 0.
     */
    private static long getDialogId(TLRPC.Message message) {
        TLRPC.Peer peer = message.peer_id;
        if (peer instanceof TLRPC.TL_peerChannel) {
            return -peer.channel_id;
        }
        if (peer instanceof TLRPC.TL_peerChat) {
            return -peer.chat_id;
        }
        if (!message.out && message.from_id != null && message.from_id.user_id != 0) {
            return message.from_id.user_id;
        }
        return peer != null ? peer.user_id : 0;
    }

    /** A new message moves its dialog to the top; an incoming one adds to its unread count. */
    private void addNewMessage(TLRPC.Message message) {
        long dialogId = getDialogId(message);
        // Linear search by id; an unknown id creates a dialog that is not yet in the list.
        TLRPC.Dialog dialog = null;
        for (TLRPC.Dialog d : allDialogs) {
            if (d.id == dialogId) {
                dialog = d;
                break;
            }
        }
        if (dialog == null) {
            dialog = new TLRPC.TL_dialog();
            dialog.id = dialogId;
        }
        // Works on a copy and swaps it in at the end. Example: [A, B, C] with a message for C
        // becomes [C, A, B]; for a new dialog D it becomes [D, A, B, C].
        ArrayList<TLRPC.Dialog> dialogs = new ArrayList<>(allDialogs);
        // For a newly created dialog this removes nothing.
        dialogs.remove(dialog);
        dialog.top_message = message.id;
        if (!message.out) {
            dialog.unread_count++;
        }
        dialogs.add(0, dialog);
        allDialogs = dialogs;
    }

    public static SharedPreferences getNotificationsSettings(int account) {
        // Account 0 uses the bare name and others append their index: account 2 reads
        // Notifications2.
        return ApplicationLoader.applicationContext.getSharedPreferences(account == 0 ? "Notifications" : "Notifications" + account, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getMainSettings(int account) {
        // Same naming as the notification settings: account 0 uses mainconfig, account 3 uses
        // mainconfig3.
        return ApplicationLoader.applicationContext.getSharedPreferences(account == 0 ? "mainconfig" : "mainconfig" + account, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getGlobalMainSettings() {
        // Always the account 0 file, used for data shared by all accounts such as the logout
        // tokens.
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
    }

    /** SHA-256(salt || UTF-8(password) || salt); the stand-in server checks the same. */
    public byte[] generatePasswordHash(byte[] salt, String password) {
        // SHA-256 is present on every Java platform, so the checked exception is wrapped rather
        // than declared. The result is 32 bytes. A null salt or password also ends in
        // IllegalStateException, since its exception is thrown inside the try.
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            digest.update(password.getBytes(StandardCharsets.UTF_8));
            digest.update(salt);
            return digest.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public TLRPC.User getUser(Long id) {
        // A null id returns null instead of reaching ConcurrentHashMap, which rejects null keys.
        return id == null ? null : users.get(id);
    }

    public TLRPC.Chat getChat(Long id) {
        return id == null ? null : chats.get(id);
    }

    public boolean putUser(TLRPC.User user, boolean fromCache) {
        if (user == null) {
            return false;
        }
        // An existing entry with the same id is replaced.
        users.put(user.id, user);
        // The own user also updates UserConfig, which is saved only for data from the network,
        // since cached data came from storage already.
        if (user.id == getUserConfig().getClientUserId()) {
            getUserConfig().setCurrentUser(user);
            if (!fromCache) {
                getUserConfig().saveConfig(true);
            }
            // Runs on every store of the own user, but checkAccountData returns early after its
            // first run.
            checkAccountData();
        }
        return true;
    }

    public void putUsers(ArrayList<TLRPC.User> users, boolean fromCache) {
        if (users == null || users.isEmpty()) {
            return;
        }
        // Null entries are skipped inside putUser.
        for (TLRPC.User user : users) {
            putUser(user, fromCache);
        }
        if (!fromCache) {
            // Writes the whole list, the own user included, after the maps are updated.
            getMessagesStorage().putUsersAndChats(users, null, true, true);
        }
    }

    public void putChat(TLRPC.Chat chat, boolean fromCache) {
        if (chat != null) {
            chats.put(chat.id, chat);
        }
    }

    public void putChats(ArrayList<TLRPC.Chat> chats, boolean fromCache) {
        if (chats == null || chats.isEmpty()) {
            return;
        }
        for (TLRPC.Chat chat : chats) {
            putChat(chat, fromCache);
        }
        if (!fromCache) {
            getMessagesStorage().putUsersAndChats(null, chats, true, true);
        }
    }

    /**
     * No user gives the empty form and the own user the self form, which needs no access hash;
     * other users carry their id and access_hash.
     */
    public TLRPC.InputUser getInputUser(TLRPC.User user) {
        if (user == null) {
            return new TLRPC.TL_inputUserEmpty();
        }
        if (user.id == getUserConfig().getClientUserId()) {
            return new TLRPC.TL_inputUserSelf();
        }
        TLRPC.InputUser inputUser = new TLRPC.TL_inputUser();
        inputUser.user_id = user.id;
        inputUser.access_hash = user.access_hash;
        return inputUser;
    }

    /**
     * Channels carry id and access hash; basic groups are referenced by id alone.
     */
    public static TLRPC.InputPeer getInputPeer(TLRPC.Chat chat) {
        if (chat == null) {
            return new TLRPC.TL_inputPeerEmpty();
        }
        TLRPC.InputPeer inputPeer;
        if (ChatObject.isChannel(chat)) {
            inputPeer = new TLRPC.TL_inputPeerChannel();
            inputPeer.channel_id = chat.id;
            inputPeer.access_hash = chat.access_hash;
        } else {
            inputPeer = new TLRPC.TL_inputPeerChat();
            inputPeer.chat_id = chat.id;
        }
        return inputPeer;
    }

    /** A positive id is a user, a negative one the chat -id. */
    public TLRPC.InputPeer getInputPeer(long id) {
        // Example: -42 looks up chat 42; an unknown chat falls back to a basic-group peer with
        // chat_id 42, even if it is a channel.
        if (id < 0) {
            TLRPC.Chat chat = getChat(-id);
            if (chat == null) {
                TLRPC.InputPeer inputPeer = new TLRPC.TL_inputPeerChat();
                inputPeer.chat_id = -id;
                return inputPeer;
            }
            return getInputPeer(chat);
        }
        // Ids of 0 or above are users; an unknown user gets a peer whose access_hash is left
        // unset.
        TLRPC.InputPeer inputPeer = new TLRPC.TL_inputPeerUser();
        inputPeer.user_id = id;
        TLRPC.User user = getUser(id);
        if (user != null) {
            inputPeer.access_hash = user.access_hash;
        }
        return inputPeer;
    }

    /**
     * Takes the positive chat id, unlike getInputPeer; an unknown chat leaves access_hash unset.
     */
    public TLRPC.InputChannel getInputChannel(long chatId) {
        TLRPC.InputChannel inputChannel = new TLRPC.TL_inputChannel();
        inputChannel.channel_id = chatId;
        TLRPC.Chat chat = getChat(chatId);
        if (chat != null) {
            inputChannel.access_hash = chat.access_hash;
        }
        return inputChannel;
    }

    /**
     * Takes the users and chats an Updates carries, then applies each update: a friend request is
     * added to the applies and raises the unread count (appliesLoaded); a new message updates its
     * dialog and the unread total; new chats reload the dialog lists (dialogsNeedReload).
     */
    public void processUpdates(TLRPC.Updates updates, boolean fromQueue) {
        if (updates == null) {
            return;
        }
        // Users and chats are stored first, so the handlers and listeners below can look them up.
        putUsers(updates.users, false);
        putChats(updates.chats, false);
        boolean appliesChanged = false;
        boolean dialogsChanged = false;
        for (TLRPC.Update update : updates.updates) {
            // Private and channel new messages are handled alike.
            TLRPC.Message message = update instanceof TLRPC.TL_updateNewMessage ? ((TLRPC.TL_updateNewMessage) update).message
                    : update instanceof TLRPC.TL_updateNewChannelMessage ? ((TLRPC.TL_updateNewChannelMessage) update).message : null;
            if (message != null) {
                // The dialog update runs later on the UI thread, where dialogsChanged posts
                // dialogsNeedReload itself.
                AndroidUtilities.runOnUIThread(() -> {
                    addNewMessage(message);
                    dialogsChanged();
                });
                // Records that dialogsNeedReload will come from the UI thread, so it is not posted
                // a second time below.
                dialogsChanged = true;
            }
            if (update instanceof TLRPC.TL_updateContactApply) {
                TLRPC.ContactApply apply = ((TLRPC.TL_updateContactApply) update).contactApply;
                if (apply == null) {
                    continue;
                }
                // Locked together with cleanup, which replaces these collections.
                synchronized (this) {
                    // Only a new apply id goes to the front of applies and raises the unread apply
                    // count; a repeat replaces the stored apply without counting again.
                    if (appliesMap.get(apply.applyId) == null) {
                        applies.add(0, apply.applyId);
                        getUserConfig().setApplyUnreadCount(getUserConfig().getApplyUnReadCount() + 1);
                    }
                    appliesMap.put(apply.applyId, apply);
                    appliesUserMap.put(apply.fromId, apply);
                }
                appliesChanged = true;
            }
        }
        if (appliesChanged) {
            getNotificationCenter().postNotificationName(NotificationCenter.appliesLoaded);
        }
        // Chats that arrive without a new message still need the dialog lists redrawn.
        if (!updates.chats.isEmpty() && !dialogsChanged) {
            getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
        }
        if (!updates.users.isEmpty()) {
            getNotificationCenter().postNotificationName(NotificationCenter.updateInterfaces, UPDATE_MASK_NAME);
        }
    }

    /** Forgets everything of the signed-in account (at sign-in and sign-out). */
    public void cleanup() {
        // Users and chats are emptied without touching storage.
        users.clear();
        chats.clear();
        synchronized (this) {
            applies = new ArrayList<>();
            appliesMap = new SparseArray<>();
            appliesUserMap = new LongSparseArray<>();
        }
        allDialogs = new ArrayList<>();
        // Cleared so the next sign-in requests config and dialogs again.
        accountDataRequested = false;
        accountTotp = null;
        isGoogleReset = false;
        needTwostep = false;
        dialogsEndReached = false;
        serverDialogsEndReached = false;
        // This account's ad state is reset along with the rest.
        AdController.Companion.getInstance(currentAccount).cleanup();
    }

    /** A new account has no dialogs on the server, so there is nothing more to load. */
    public void putDialogsEndReachedAfterRegistration() {
        dialogsEndReached = true;
        serverDialogsEndReached = true;
    }

    /** Promoted (sponsored) dialogs are not offered by this server, so there is nothing to check. */
    public void checkPromoInfo(boolean reset) {
    }

    /**
     * Asks for the settings that apply before sign-in (which login and register forms, captchas,
     * help links); the callback runs on the UI thread once the reply is in.
     */
    public int reqAppConfigByBefore(Runnable callback) {
        // Returns the request id; RequestFlagWithoutLogin lets it be sent before sign-in.
        return getConnectionsManager().sendRequest(new TLRPC2.TL_help_getAppConfigBeforeLogin(), (response, error) -> {
            if (response instanceof TLRPC.TL_dataJSON) {
                String data = ((TLRPC.TL_dataJSON) response).data;
                try {
                    // Parsed both into the typed before-login config and for the two help links. A
                    // missing link becomes null here, unlike applyAppConfig, which keeps the old
                    // value. A parse failure is only logged.
                    BuildVars.beforeLoginConfig = AppConfigByBeforeLogin.fromJson(data);
                    JSONObject json = new JSONObject(data);
                    chatCustomerServiceUrl = json.optString("chatCustomerServiceUrl", null);
                    forgetPasswordCustomerUrl = json.optString("forgetPasswordCustomerUrl", null);
                } catch (Exception e) {
                    FileLog.e(e);
                }
            }
            // Runs whether the reply succeeded, failed or did not parse.
            if (callback != null) {
                AndroidUtilities.runOnUIThread(callback);
            }
        }, ConnectionsManager.RequestFlagWithoutLogin | ConnectionsManager.RequestFlagFailOnServerErrors);
    }

    /** The account's server settings; kept so that the next start has them before the network. */
    public void loadAppConfig() {
        getConnectionsManager().sendRequest(new TLRPC.TL_help_getAppConfig(), (response, error) -> {
            if (response instanceof TLRPC.TL_dataJSON) {
                String data = ((TLRPC.TL_dataJSON) response).data;
                AndroidUtilities.runOnUIThread(() -> {
                    // Saved before applying, so the constructor can replay it on the next start.
                    getMainSettings(currentAccount).edit().putString("appConfig", data).apply();
                    applyAppConfig(data);
                });
            }
        });
    }

    private void applyAppConfig(String data) {
        try {
            // Malformed JSON throws here before any field changes.
            JSONObject json = new JSONObject(data);
            // Old values are kept so that change events are posted only for settings that really
            // changed.
            String oldHomepageLink = homepageLink;
            boolean oldDiscoverPage = discoverPage;
            String oldMiniProgramServer = miniProgramServer;
            // Each opt call keeps the current value when its key is absent, so a partial config
            // changes only the keys it names.
            switchFlag = json.optInt("switchFlag", switchFlag);
            chatCustomerServiceUrl = json.optString("chatCustomerServiceUrl", chatCustomerServiceUrl);
            forgetPasswordCustomerUrl = json.optString("forgetPasswordCustomerUrl", forgetPasswordCustomerUrl);
            systemWindowSwitch = json.optBoolean("systemWindowSwitch", systemWindowSwitch);
            systemPopupWindowTime = json.optInt("systemPopupWindowTime", systemPopupWindowTime);
            systemWindowDisplayMode = json.optInt("systemWindowDisplayMode", systemWindowDisplayMode);
            systemWindowBeginTime = json.optLong("systemWindowBeginTime", systemWindowBeginTime);
            systemWindowEndTime = json.optLong("systemWindowEndTime", systemWindowEndTime);
            systemWindowTitle = json.optString("systemWindowTitle", systemWindowTitle);
            systemWindowContent = json.optString("systemWindowContent", systemWindowContent);
            homepageLink = json.optString("homepageLink", homepageLink);
            homepageTitleZh = json.optString("homepageTitleZh", homepageTitleZh);
            homepageTitleEn = json.optString("homepageTitleEn", homepageTitleEn);
            homepageTitleTw = json.optString("homepageTitleTw", homepageTitleTw);
            discoverPage = json.optBoolean("discoverPage", discoverPage);
            miniProgramServer = json.optString("miniProgramServer", miniProgramServer);
            startPageSwitch = json.optBoolean("startPageSwitch", startPageSwitch);
            startPageFid = json.optLong("startPageFid", startPageFid);
            startPageAccessHash = json.optLong("startPageAccessHash", startPageAccessHash);
            startPageFileSize = json.optLong("startPageFileSize", startPageFileSize);
            startPageJumpUrl = json.optString("startPageJumpUrl", startPageJumpUrl);
            startPageTotalDisplayTime = json.optInt("startPageTotalDisplayTime", startPageTotalDisplayTime);
            startPageAfterTimeShowSkip = json.optInt("startPageAfterTimeShowSkip", startPageAfterTimeShowSkip);
            splashFileName = json.optString("splashFileName", splashFileName);
            downloadUrl = json.optString("downloadUrl", downloadUrl);
            inviteCode = json.optString("inviteCode", inviteCode);
            rpm_wallet_state = json.optBoolean("rpm_wallet_state", rpm_wallet_state);
            rpm_group = json.optInt("rpm_group", rpm_group);
            rpm_single = json.optInt("rpm_single", rpm_single);
            channelVoteOnlyAdmin = json.optBoolean("channelVoteOnlyAdmin", channelVoteOnlyAdmin);
            JSONObject buttons = json.optJSONObject("inlineButtonCfg");
            if (buttons != null) {
                // Replaced only when the config carries this object; otherwise the previous
                // buttons stay.
                inlineButtonCfg = gson.fromJson(buttons.toString(), InlineButtonCfg.class);
            }
            // TextUtils.equals treats two nulls as equal, so a link absent both times posts
            // nothing.
            if (!TextUtils.equals(oldHomepageLink, homepageLink)) {
                getNotificationCenter().postNotificationName(NotificationCenter.homeUrlUpdate);
            }
            if (oldDiscoverPage != discoverPage) {
                getNotificationCenter().postNotificationName(NotificationCenter.discoverPageUpdate);
            }
            if (!TextUtils.equals(oldMiniProgramServer, miniProgramServer)) {
                getNotificationCenter().postNotificationName(NotificationCenter.homeMiniProgramUpdate);
            }
            // Posted on every successful parse, including the replay during construction.
            getNotificationCenter().postNotificationName(NotificationCenter.appConfigLoaded);
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    /**
     * Fetches the real-name record (CertificationStatusDidLoaded) and, where a real name is
     * required and the record has none, asks for one (needSetTruthName).
     */
    public void checkVerifiedStatus() {
        getConnectionsManager().sendRequest(new TLRPC.TL_account_getCertificationStatus(), (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            if (response instanceof TLRPC.TL_certificationStatus) {
                TLRPC.TL_certificationStatus status = (TLRPC.TL_certificationStatus) response;
                getNotificationCenter().postNotificationName(NotificationCenter.CertificationStatusDidLoaded, status);
                // Example: with real names required, a record whose idInfo is missing or has an
                // empty name posts needSetTruthName right after the status.
                if (BuildVars.needTruthName() && (status.idInfo == null || TextUtils.isEmpty(status.idInfo.name))) {
                    getNotificationCenter().postNotificationName(NotificationCenter.needSetTruthName);
                }
            } else if (error != null) {
                FileLog.e("checkVerifiedStatus " + error.text);
            }
        }));
    }

    /** The discover page rows come as updateDiscoverPageDatas; the callback runs after. */
    public void getDiscoveryPageDatas(Runnable callback) {
        getConnectionsManager().sendRequest(new TLRPC2.TL_getDiscoveryPageDatas(), (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            if (response instanceof TLRPC2.TL_DiscoveryPageDatas) {
                // The whole reply travels as the notification argument.
                getNotificationCenter().postNotificationName(NotificationCenter.updateDiscoverPageDatas, response);
            } else if (error != null) {
                FileLog.e("getDiscoveryPageDatas " + error.text);
            }
            // Runs after success or failure, on the UI thread.
            if (callback != null) {
                callback.run();
            }
        }));
    }

    /**
     * Stores the users and chats of the reply and asks screens to redraw names; the full profile
     * itself is not kept here.
     */
    public void loadFullUser(TLRPC.User user, boolean fromCache, int classGuid, boolean force) {
        if (user == null) {
            return;
        }
        TLRPC.TL_users_getFullUser req = new TLRPC.TL_users_getFullUser();
        req.id = getInputUser(user);
        int reqId = getConnectionsManager().sendRequest(req, (response, error) -> {
            if (response instanceof TLRPC.TL_users_userFull) {
                TLRPC.TL_users_userFull res = (TLRPC.TL_users_userFull) response;
                AndroidUtilities.runOnUIThread(() -> {
                    putUsers(res.users, false);
                    putChats(res.chats, false);
                    getNotificationCenter().postNotificationName(NotificationCenter.updateInterfaces, UPDATE_MASK_NAME);
                });
            }
        });
        // Ties the request to the calling screen's classGuid.
        getConnectionsManager().bindRequestToGuid(reqId, classGuid);
    }

    /** The Google authenticator state (accountTotp), announced as getTotpSuccess. */
    public void reqGetTotp(BaseFragment fragment) {
        int reqId = getConnectionsManager().sendRequest(new TLRPC2.TL_account_getTotp(), (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            if (response instanceof TLRPC2.account_Totp) {
                accountTotp = (TLRPC2.account_Totp) response;
                getNotificationCenter().postNotificationName(NotificationCenter.getTotpSuccess);
            } else if (error != null) {
                FileLog.e("getTotp " + error.text);
            }
        }));
        // fragment must not be null.
        getConnectionsManager().bindRequestToGuid(reqId, fragment.getClassGuid());
    }

    private void refreshTotp() {
        // Refreshes accountTotp silently after a check or reset, without posting getTotpSuccess;
        // errors are ignored.
        getConnectionsManager().sendRequest(new TLRPC2.TL_account_getTotp(), (response, error) -> {
            if (response instanceof TLRPC2.account_Totp) {
                AndroidUtilities.runOnUIThread(() -> accountTotp = (TLRPC2.account_Totp) response);
            }
        });
    }

    private static void showTotpError(TextView tip, TLRPC.TL_error error) {
        if (tip != null) {
            // An invalid code shows the localized message; any other error shows the server text
            // as it is. error must not be null.
            tip.setText(error.text != null && error.text.contains("TOTP_CODE_INVALID") ? LocaleController.getString("VerificationError1", R.string.VerificationError1) : error.text);
        }
    }

    /**
     * Checks an authenticator code; at sign-in the reply is the authorization. Success is
     * totpCheckSuccessed with the reply, a wrong code shows on tip.
     */
    public void checkTOTP(BaseFragment fragment, String code, boolean afterSignIn, TextView tip) {
        TLRPC2.TL_account_checkTotp req = new TLRPC2.TL_account_checkTotp();
        req.code = code;
        req.sign_in = afterSignIn;
        // During sign-in there is no authorized session yet, so the request is flagged to go
        // without login.
        int flags = ConnectionsManager.RequestFlagFailOnServerErrors | (afterSignIn ? ConnectionsManager.RequestFlagWithoutLogin : 0);
        int reqId = getConnectionsManager().sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            if (error == null) {
                // Refreshed only when signed in, since refreshTotp sends without that flag.
                if (!afterSignIn) {
                    refreshTotp();
                }
                getNotificationCenter().postNotificationName(NotificationCenter.totpCheckSuccessed, response);
            } else {
                showTotpError(tip, error);
            }
        }), flags);
        getConnectionsManager().bindRequestToGuid(reqId, fragment.getClassGuid());
    }

    /** Turns the authenticator off with a current code (resetTotpSuccess), so that it can be set again. */
    public void ResetTotp(BaseFragment fragment, String code, TextView tip) {
        TLRPC2.TL_account_resetTotp req = new TLRPC2.TL_account_resetTotp();
        req.code = code;
        int reqId = getConnectionsManager().sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            if (error == null) {
                // refreshTotp is asynchronous, so accountTotp may still hold the old state while
                // resetTotpSuccess is handled.
                refreshTotp();
                getNotificationCenter().postNotificationName(NotificationCenter.resetTotpSuccess);
            } else {
                showTotpError(tip, error);
            }
        }), ConnectionsManager.RequestFlagFailOnServerErrors);
        getConnectionsManager().bindRequestToGuid(reqId, fragment.getClassGuid());
    }

    /** A chat can be opened when it is known to this account (its chat_id or user_id in args). */
    public boolean checkCanOpenChat(Bundle args, BaseFragment fragment) {
        if (args == null) {
            return false;
        }
        long chatId = args.getLong("chat_id", 0);
        long userId = args.getLong("user_id", 0);
        // chat_id wins when both are set. Example: chat_id 0 and user_id 7 checks user 7; both 0
        // gives false.
        return chatId != 0 ? getChat(chatId) != null : userId != 0 && getUser(userId) != null;
    }

    /** Opens the chat with the user, or with the group or channel when one is given; closeLast replaces the fragment. */
    public static void openChatOrProfileWith(TLRPC.User user, TLRPC.Chat chat, BaseFragment fragment, int type, boolean closeLast) {
        if (fragment == null || user == null && chat == null) {
            return;
        }
        Bundle args = new Bundle();
        // When both are given, the chat is opened and the user is ignored.
        if (chat != null) {
            args.putLong("chat_id", chat.id);
        } else {
            args.putLong("user_id", user.id);
        }
        fragment.presentFragment(new ChatActivity(args), closeLast);
    }

    public boolean getWalletAmountHide() {
        return getMainSettings(currentAccount).getBoolean("walletAmountHide", false);
    }

    public void setWalletAmountHide(boolean hide) {
        getMainSettings(currentAccount).edit().putBoolean("walletAmountHide", hide).apply();
    }

    /** The splash ad is shown when the server names an ad image. */
    public boolean checkSplashAdSourceExist() {
        // Both values must be non-zero; the fields start at 0, so without a server config no
        // splash ad is reported.
        return startPageFid != 0 && startPageAccessHash != 0;
    }

    public static ArrayList<TLRPC.TL_auth_loggedOut> getSavedLogOutTokens() {
        SharedPreferences preferences = getGlobalMainSettings();
        // Stored as a JSON array of Base64 strings; null when nothing was ever saved.
        String saved = preferences.getString("log_out_tokens", null);
        if (saved == null) {
            return null;
        }
        ArrayList<String> encoded = gson.fromJson(saved, new TypeToken<ArrayList<String>>() {}.getType());
        ArrayList<TLRPC.TL_auth_loggedOut> tokens = new ArrayList<>();
        for (String token : encoded) {
            TLRPC.TL_auth_loggedOut loggedOut = new TLRPC.TL_auth_loggedOut();
            // NO_WRAP matches the encoding in saveLogOutTokens.
            loggedOut.future_auth_token = Base64.decode(token, Base64.NO_WRAP);
            tokens.add(loggedOut);
        }
        return tokens;
    }

    /** Keeps the newest 20 tokens. */
    public static void saveLogOutTokens(ArrayList<TLRPC.TL_auth_loggedOut> tokens) {
        ArrayList<String> encoded = new ArrayList<>();
        // Example: 25 tokens start at index 5 and keep 5 through 24; 20 or fewer are all kept.
        // Order is preserved, so the last entries of the list count as newest.
        for (int a = Math.max(0, tokens.size() - 20); a < tokens.size(); a++) {
            encoded.add(Base64.encodeToString(tokens.get(a).future_auth_token, Base64.NO_WRAP));
        }
        getGlobalMainSettings().edit().putString("log_out_tokens", gson.toJson(encoded)).apply();
    }
}
