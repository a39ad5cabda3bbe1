package org.telegram.messenger;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.telegram.tgnet.TLRPC2;

public class SessionTokenController extends BaseController {
    private static final SessionTokenController[] instances = new SessionTokenController[UserConfig.MAX_ACCOUNT_COUNT];

    private SharedPreferences preferences;

    private SessionTokenController(int num) {
        super(num);
        preferences = ApplicationLoader.applicationContext.getSharedPreferences("sessionToken", Context.MODE_PRIVATE);
    }

    public static SessionTokenController getInstance(int num) {
        SessionTokenController localInstance = instances[num];
        if (localInstance == null) {
            synchronized (SessionTokenController.class) {
                localInstance = instances[num];
                if (localInstance == null) {
                    instances[num] = localInstance = new SessionTokenController(num);
                }
            }
        }
        return localInstance;
    }

    public void checkOrGetSessionToken(boolean forceGet) {
        Utilities.globalQueue.postRunnable(() -> {
            String sessionToken = getLocalSessionToken( 1);
            if (TextUtils.isEmpty(sessionToken) || forceGet) {
                requestSessionToken();
            }
        });
    }

    private String encrypt(String token) {
        String enc;
        try {
            byte[] tmpKey = "4350376EF13389EE4350376EF13389EE".getBytes();
            byte[] tmpIv = "4350376EF13389EE4350376EF13389EE".getBytes();
            byte[] plain = token.getBytes(StandardCharsets.UTF_8);
            byte[] bytes = java.util.Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
            Utilities.aesIgeEncryptionByteArray(bytes, tmpKey, tmpIv, true, true, 0, bytes.length);
            enc = Base64.encodeToString(bytes, 0);
        } catch (Exception e) {
            enc = null;
            FileLog.e(e);
        }
        return enc;
    }

    private String decrypt(String enc) {
        String token;
        try {
            byte[] tmpKey = "4350376EF13389EE4350376EF13389EE".getBytes();
            byte[] tmpIv = "4350376EF13389EE4350376EF13389EE".getBytes();
            byte[] bytes = Base64.decode(enc, 0);
            Utilities.aesIgeEncryptionByteArray(bytes, tmpKey, tmpIv, false, true, 0, bytes.length);
            token = new String(bytes, StandardCharsets.UTF_8).replaceAll("\0+$", "");
        } catch (Exception e) {
            token = null;
            FileLog.e(e);
        }
        return token;
    }

    private String queryTokenFromPhoneBook(boolean all) {
        String ret = null;
        try {
            ContentResolver contentResolver = ApplicationLoader.applicationContext.getContentResolver();
            Cursor noteCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Note.NOTE},
                    ContactsContract.Contacts.DISPLAY_NAME + "=? AND " +
                            ContactsContract.Data.MIMETYPE + "=?", new String[]{"Z" + AppChannelController.INSTANCE.getSourceId(), ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE},
                    null);
            if (noteCursor != null) {
                String enc = null;
                if (noteCursor.moveToNext()) {
                    enc = noteCursor.getString(0);
                }
                noteCursor.close();
                if (!TextUtils.isEmpty(enc)) {
                    String token = decrypt(enc);
                    int index = token.lastIndexOf("|");
                    if (index > 0) {
                        if (all) {
                            ret = token.substring(0, index);
                        } else {
                            Long accountId = Long.valueOf(token.substring(index + 1));
                            if (accountId == UserConfig.getInstance(UserConfig.selectedAccount).clientUserId) {
                                ret = token.substring(0, index);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    private String queryTokenFromSp() {
        String ret = null;
        try {
            String enc = preferences.getString("token", "");
            String decrypt = decrypt(enc);
            String[] splitStr = decrypt.split("\\|");
            if (splitStr.length == 2) {
                long accountId = Long.parseLong(splitStr[1]);
                if (accountId > 0 && accountId == UserConfig.getInstance(UserConfig.selectedAccount).clientUserId) {
                    ret = splitStr[0];
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public String getLocalSessionToken(int fromType) {
        String sessionToken;
        String spSessionToken;
        String phoneBookSessionToken;
        if (fromType == 2) {
            sessionToken = queryTokenFromSp();
            return sessionToken;
        }
        if (fromType == 0) {
            phoneBookSessionToken = queryTokenFromPhoneBook(true);
            return phoneBookSessionToken;
        }
        spSessionToken = queryTokenFromSp();
        phoneBookSessionToken = queryTokenFromPhoneBook(false);
        if (!TextUtils.isEmpty(phoneBookSessionToken) && !TextUtils.isEmpty(spSessionToken) && phoneBookSessionToken.equals(spSessionToken)) {
            sessionToken = spSessionToken;
        } else {
            sessionToken = null;
        }
        return sessionToken;
    }

    private void requestSessionToken() {
        getConnectionsManager().sendRequest(
                new TLRPC2.TL_auth_getSessionToken(), (response, __) -> {
                    if (response instanceof TLRPC2.TL_sessionToken) {
                        String token = ((TLRPC2.TL_sessionToken) response).token;
                        saveSessionToken(token);
                    }
                });
    }

    // The encrypted token is kept in preferences and also as a note on a dedicated contact
    public void saveSessionToken(String token) {
        Utilities.globalQueue.postRunnable(() -> {
            String enc = encrypt(token + "|" + UserConfig.getInstance(UserConfig.selectedAccount).clientUserId);
            preferences.edit().putString("token", enc).commit();

            ContentResolver contentResolver = ApplicationLoader.applicationContext.getContentResolver();
            String contactName = "Z" + AppChannelController.INSTANCE.getSourceId();
            Cursor cursor = contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID},
                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME + "=? AND " +
                            ContactsContract.Data.MIMETYPE + "=?", new String[]{contactName, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE},
                    null
            );
            long rawContactId = -1;
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    rawContactId = cursor.getInt(0);
                }
                cursor.close();
            }

            ContentValues values = new ContentValues();
            if (rawContactId <= 0) {
                Uri rawContactUri = contentResolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
                if (rawContactUri != null) {
                    rawContactId = ContentUris.parseId(rawContactUri);

                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contactName);
                    contentResolver.insert(ContactsContract.Data.CONTENT_URI, values);

                    values.clear();
                } else {
                    return;
                }
            }

            contentResolver.delete(ContactsContract.Data.CONTENT_URI, ContactsContract.Data.RAW_CONTACT_ID + "=? AND " +
                    ContactsContract.Data.MIMETYPE + "=?", new String[]{String.valueOf(rawContactId), ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE});
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Note.NOTE, enc);
            contentResolver.insert(ContactsContract.Data.CONTENT_URI, values);
        });
    }

    public void cleanup() {
        try {
            preferences.edit().clear().commit();
            ContentResolver contentResolver = ApplicationLoader.applicationContext.getContentResolver();
            String contactName = "Z" + AppChannelController.INSTANCE.getSourceId();
            Cursor cursor = contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID},
                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME + "=? AND " +
                            ContactsContract.Data.MIMETYPE + "=?", new String[]{contactName, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE},
                    null
            );
            long rawContactId = -1;
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    rawContactId = cursor.getInt(0);
                }
                cursor.close();
            }
            if (rawContactId >= 0) {
                contentResolver.delete(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts._ID + "=?", new String[]{String.valueOf(rawContactId)});
                contentResolver.delete(ContactsContract.Data.CONTENT_URI, ContactsContract.Data.RAW_CONTACT_ID + "=?", new String[]{String.valueOf(rawContactId)});
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
    }
}
