// Stand-in for the device's contacts provider (authority com.android.contacts): raw contacts and their data rows in a local SQLite file.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Keeps the tables raw_contacts and data. Data rows are read through a view that adds each row's
 * display_name, taken from the structured-name row of the same raw contact.
 */
public class ContactsProviderStub extends ContentProvider {
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String[] TABLES = {"raw_contacts", "data"};
    private SQLiteDatabase db;

    static {
        MATCHER.addURI("com.android.contacts", "raw_contacts", 0);
        MATCHER.addURI("com.android.contacts", "data", 1);
    }

    @Override
    public boolean onCreate() {
        db = getContext().openOrCreateDatabase("contacts_stub.db", 0, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT)");
        // Here contact_id is the raw contact's own id, unlike Android's provider, where it names
        // the aggregated contact.
        db.execSQL("CREATE VIEW IF NOT EXISTS data_view AS SELECT data.*, data.raw_contact_id AS contact_id,"
                + " (SELECT COALESCE(n.data1, TRIM(COALESCE(n.data2, '') || ' ' || COALESCE(n.data3, ''))) FROM data n"
                + " WHERE n.raw_contact_id = data.raw_contact_id AND n.mimetype = 'vnd.android.cursor.item/name') AS display_name FROM data");
        return true;
    }

    private String table(Uri uri) {
        int match = MATCHER.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("unknown uri " + uri);
        }
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        return db.query("data".equals(table) ? "data_view" : table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), "_id", values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every uri, unlike Android's contacts provider, which returns MIME types
        // for raw-contact and data uris.
        return null;
    }
}
