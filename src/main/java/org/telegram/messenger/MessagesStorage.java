/*
 * Keeps one SQLite cache per account with two tables, users and chats, where each row is a uid key
 * plus the object as Gson JSON. The database opens lazily under a lock the first time any method
 * needs it. Writes go through putUsersAndChats, normally posted to the account's storage queue so
 * they run one after another. cleanup is posted to the same queue, so it runs after writes queued
 * before it. getUsersAndChats reads on the calling thread instead.
 */
package org.telegram.messenger;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import org.telegram.tgnet.TLRPC;

import java.io.File;
import java.util.ArrayList;

/**
 * The account's on-disk cache of users and chats (SQLite), written on its own queue.
 */
public class MessagesStorage extends BaseController {

    /**
     * One instance per account index; getInstance throws for an index outside 0 to
     * MAX_ACCOUNT_COUNT - 1.
     */
    private static final MessagesStorage[] Instance = new MessagesStorage[UserConfig.MAX_ACCOUNT_COUNT];
    private static final Gson gson = new Gson();

    private final DispatchQueue storageQueue;
    private SQLiteDatabase database;

    public static MessagesStorage getInstance(int num) {
        MessagesStorage localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (MessagesStorage.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new MessagesStorage(num);
                }
            }
        }
        return localInstance;
    }

    public MessagesStorage(int instance) {
        super(instance);
        storageQueue = new DispatchQueue("storageQueue_" + instance);
    }

    private File getDatabaseFile() {
        File dir = ApplicationLoader.applicationContext.getFilesDir();
        // Account 0 keeps its file directly in the app files directory; account 2, for example,
        // gets <files>/account2/cache4.db, with the folder created if missing.
        if (currentAccount != 0) {
            dir = new File(dir, "account" + currentAccount);
            dir.mkdirs();
        }
        return new File(dir, "cache4.db");
    }

    /**
     * Synchronized because the queue thread and getUsersAndChats callers may both arrive first;
     * the CREATE TABLE IF NOT EXISTS statements make opening an existing file harmless.
     */
    private synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
            database.execSQL("CREATE TABLE IF NOT EXISTS users(uid INTEGER PRIMARY KEY, data TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS chats(uid INTEGER PRIMARY KEY, data TEXT)");
        }
        return database;
    }

    /** Drops the cached users and chats (at sign-in and sign-out). */
    public void cleanup(boolean isLogin) {
        storageQueue.postRunnable(() -> {
            SQLiteDatabase db = getDatabase();
            db.delete("users", null, null);
            db.delete("chats", null, null);
        });
    }

    /** Stores the user that a full user info carries. */
    public void updateUserInfo(TLRPC.UserFull info, boolean ifExist) {
        if (info == null || info.user == null) {
            return;
        }
        ArrayList<TLRPC.User> users = new ArrayList<>();
        users.add(info.user);
        putUsersAndChats(users, null, true, true);
    }

    public void putUsersAndChats(ArrayList<TLRPC.User> users, ArrayList<TLRPC.Chat> chats, boolean withTransaction, boolean useQueue) {
        if ((users == null || users.isEmpty()) && (chats == null || chats.isEmpty())) {
            return;
        }
        Runnable write = () -> {
            SQLiteDatabase db = getDatabase();
            if (withTransaction) {
                db.beginTransaction();
            }
            try {
                if (users != null) {
                    for (TLRPC.User user : users) {
                        ContentValues values = new ContentValues();
                        values.put("uid", user.id);
                        values.put("data", gson.toJson(user));
                        // CONFLICT_REPLACE keeps one row per uid, so writing the same id again, or
                        // twice in one list, leaves the last version.
                        db.insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
                if (chats != null) {
                    for (TLRPC.Chat chat : chats) {
                        ContentValues values = new ContentValues();
                        values.put("uid", chat.id);
                        // Gson writes the fields of the runtime class, but reading needs a
                        // concrete class, so a one-letter tag goes first: c for TL_channel, g for
                        // any other chat.
                        values.put("data", (chat instanceof TLRPC.TL_channel ? "c" : "g") + gson.toJson(chat));
                        db.insertWithOnConflict("chats", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
                if (withTransaction) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                // On failure setTransactionSuccessful is skipped, so with a transaction
                // endTransaction rolls back the whole batch; without one, rows written before the
                // failure stay.
                FileLog.e(e);
            } finally {
                if (withTransaction) {
                    db.endTransaction();
                }
            }
        };
        if (useQueue) {
            storageQueue.postRunnable(write);
        } else {
            // Runs on the caller's thread and is not ordered after writes still waiting on the
            // queue.
            write.run();
        }
    }

    /** Reads every cached user and chat into the given lists (MessagesController fills its maps from them at start). */
    public void getUsersAndChats(ArrayList<TLRPC.User> users, ArrayList<TLRPC.Chat> chats) {
        try {
            SQLiteDatabase db = getDatabase();
            try (Cursor cursor = db.rawQuery("SELECT data FROM users", null)) {
                while (cursor.moveToNext()) {
                    // Every user row is parsed as TL_user, whatever User class was written.
                    users.add(gson.fromJson(cursor.getString(0), TLRPC.TL_user.class));
                }
            }
            try (Cursor cursor = db.rawQuery("SELECT data FROM chats", null)) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(0);
                    // The tag picks the class and substring(1) strips it, so "c{...}" becomes a
                    // TL_channel parsed from "{...}".
                    chats.add(gson.fromJson(data.substring(1), data.charAt(0) == 'c' ? TLRPC.TL_channel.class : TLRPC.TL_chat.class));
                }
            }
        } catch (Exception e) {
            // Failures are only logged; the lists keep the rows already appended, and both lists
            // must be non-null.
            FileLog.e(e);
        }
    }
}
