/*
 * Content provider for a single contacts SQLite table, reached through contentUri. The URI matcher
 * returns code 1 for the whole table and code 2 for one row by numeric id. insert accepts only
 * code 1, and an unmatched URI throws IllegalArgumentException in query, update, delete and
 * insert. Writes notify observers of the URI used, and query cursors register for notifications on
 * their URI, so open cursors learn of changes. The database helper sits in a static field created
 * in onCreate.
 */
package project.awsms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class MContactsProvider extends ContentProvider {

    public static final Uri contentUri = Uri.parse("content://project.awsms.Contacts/contacts");

    private SQLiteDatabase database;

    /**
     * The # pattern matches only a numeric segment, so contacts/abc matches neither code.
     */
    static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("project.awsms.Contacts", "contacts", 1);
        uriMatcher.addURI("project.awsms.Contacts", "contacts/#", 2);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        int rowsDeleted;

        switch (uriMatcher.match(uri)) {
            case 1:
                rowsDeleted = database.delete("contacts", selection, selectionArgs);
                break;
            case 2:
                // For code 2, the id from the path is ANDed with any caller selection: contacts/5
                // with the selection name=? becomes _id=5 and (name=?).
                String id = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = database.delete("contacts",
                            "_id=" + id, null);
                } else {
                    rowsDeleted = database.delete("contacts",
                            "_id=" + id + " and (" + selection + ")", selectionArgs);
                }

                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId;
        Uri _uri = null;
        SQLiteDatabase database;

        int uriType = uriMatcher.match(uri);
        database = databaseHelper.getWritableDatabase();

        switch (uriType) {
            case 1:
                rowId = database.insert("contacts", null, values);
                getContext().getContentResolver().notifyChange(uri, null);

                // The returned URI holds only the relative path contacts/<rowId>, with no scheme
                // or authority.
                _uri = Uri.parse("contacts/" + rowId);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return _uri;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        databaseHelper = new ContactsDatabaseHelper(context);
        // Opens the database eagerly; returning false when it is null reports a failed start.
        database = databaseHelper.getWritableDatabase();

        return database != null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int uriType = uriMatcher.match(uri);
        String DBQuery = null;

        switch (uriType) {
            case 1:
                DBQuery = "contacts";
                break;
        }

        SQLiteDatabase db = ContactsDatabaseHelper.getInstance(getContext()).getWritableDatabase();

        // All rows are inserted in one transaction. A thrown insert skips
        // setTransactionSuccessful, so endTransaction rolls back every row inserted so far.
        db.beginTransaction();
        try {
            for (ContentValues c : values) {
                // insertOrThrow already throws on a SQLite error; this check additionally rejects
                // a non-positive row id.
                if (db.insertOrThrow(DBQuery, null, c) <= 0) {
                    throw new SQLException("Failed to insert row into " + uri);
                }
            }
            db.setTransactionSuccessful();

            getContext().getContentResolver().notifyChange(uri, null);
        } finally {
            db.endTransaction();
        }

        // The count is the input length, reached only when every row was inserted.
        return values.length;
    }

    static ContactsDatabaseHelper databaseHelper;

    private static HashMap<String, String> projectionMap;

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder sqlite = new SQLiteQueryBuilder();

        // The projection is checked before the URI, so an unknown column throws even for a valid
        // URI.
        checkProjection(projection);
        sqlite.setTables("contacts");

        switch (uriMatcher.match(uri)) {
            case 1:
                sqlite.setProjectionMap(projectionMap);
                break;
            case 2:
                // For contacts/7, getPathSegments gives [contacts, 7], so index 1 is the row id.
                sqlite.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // With no sort order given, rows come back ordered by name.
        if (sortOrder == null || sortOrder.equals("")) {
            sortOrder = "name";
        }

        SQLiteDatabase database = databaseHelper.getWritableDatabase();

        Cursor cursor = sqlite.query(database, projection, selection, selectionArgs,
                null, null, sortOrder);

        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsUpdated;

        int uriType = uriMatcher.match(uri);
        SQLiteDatabase database = databaseHelper.getWritableDatabase();

        switch (uriType) {
            case 1:
                rowsUpdated = database.update("contacts", values, selection, selectionArgs);
                break;
            case 2:
                String id = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = database.update("contacts", values,
                            "_id=" + id, null);
                } else {
                    rowsUpdated = database.update("contacts", values,
                            "_id=" + id + " and (" + selection + ")", selectionArgs);
                }

                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    /**
     * A null projection requests all columns and passes. Duplicate names collapse in the set, and
     * any name outside the fixed list throws.
     */
    private void checkProjection(String[] projection) {
        String[] available = {"name", "photo_select", "photo_uri", "avatar_initials", "avatar_color", "look_up", "contact_id", "_id"};

        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<String>(Arrays.asList(available));

            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown Columns in projection");
            }
        }
    }
}
