// Stand-in for a sibling professional app on the device (another program): its keychain provider,
// which the registration part's KeychainManager queries at content://<that app's package>/global.
// It answers one row with the columns that app's keychain holds (username, password, med_session),
// kept as that app stores them (encrypted by the shared registration library); an empty keychain
// answers no row. Tests store the values and install it under a package named in
// R.array.sso_other_professional_apps.
package stubs.keychain;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SiblingKeychainProvider extends ContentProvider {

    private final Map<String, String> keychain = new LinkedHashMap<>();

    /** Keeps a value of this app's keychain under its column (username, password, med_session). */
    public synchronized void store(String column, String value) {
        keychain.put(column, value);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : keychain.keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        if (!keychain.isEmpty()) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) row[i] = keychain.get(columns[i]);
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only keychain");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only keychain");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only keychain");
    }
}
