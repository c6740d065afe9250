/*
 * ContentProvider over a single SQLite table, responses, opened through ResponseDbHelper. Two URI
 * forms are matched: the whole table, and one row by numeric id. insert accepts only the table
 * form, while query, update and delete accept both and throw IllegalArgumentException for anything
 * else. Each write notifies observers of the URI it was given, and query cursors register for
 * their URI, so loaders watching the table reload after writes through it.
 */
package project.awsms.wear;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class WearResponsesProvider extends ContentProvider{
    /**
     * Same authority and path as the RESPONSES entry below, so inserts made through this URI are
     * accepted.
     */
    public static final Uri contentUri = Uri.parse("content://project.awsms.QuickResponse/responses");
    ResponseDbHelper dbHelper;
    private SQLiteDatabase db;

    /**
     * Match codes returned by uriMatcher; RESPONSES is the whole table and RESPONSE_ID is a single
     * row.
     */
    static final int RESPONSES = 1;
    static final int RESPONSE_ID = 2;

    static final UriMatcher uriMatcher;
    static{
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("project.awsms.QuickResponse", "responses", RESPONSES);
        // # matches only a numeric segment, so responses/abc gets NO_MATCH and every method throws
        // IllegalArgumentException for it.
        uriMatcher.addURI("project.awsms.QuickResponse", "responses/#", RESPONSE_ID);
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        dbHelper = new ResponseDbHelper(context);
        // Opens the database as soon as the provider is created; onCreate reports failure only if
        // the helper returns null.
        db = dbHelper.getWritableDatabase();
        return (db == null) ? false : true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = uriMatcher.match(uri);
        // Each call asks the helper for the writable database again instead of using the db field.
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        switch(uriType) {
            case RESPONSES:
                long id = sqlDB.insert("responses", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                // The returned URI is relative, responses/<id>, not the full content URI; a failed
                // insert yields id -1, giving responses/-1, and observers are still notified.
                return Uri.parse("responses/" + id);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Rejects any projection column outside response, group_id and _id before the query runs;
        // a null projection passes and returns all columns.
        checkProjection(projection);
        queryBuilder.setTables("responses");
        switch (uriMatcher.match(uri)) {
            case RESPONSES:
                // projectionMap is declared without a value, so null is passed here and the column
                // names go through unmapped.
                queryBuilder.setProjectionMap(projectionMap);
                break;
            case RESPONSE_ID:
                // Path segment 1 is the id, so responses/7 adds _id=7 to the where clause; the
                // matcher has already ensured the id is numeric.
                queryBuilder.appendWhere("_id" + "=" +  uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        Cursor cursor = queryBuilder.query(dbHelper.getWritableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        // Lets the cursor, and any CursorLoader holding it, reload when notifyChange is later
        // called for this URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for either URI form.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        int rowsDeleted = 0;
        switch (uriType) {
            case RESPONSES:
                rowsDeleted = sqlDB.delete("responses", selection, selectionArgs);
                break;
            case RESPONSE_ID:
                // The last segment is the numeric id that the # pattern matched.
                String id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("responses", "_id" + "=" + id, null);
                } else {
                    // The caller's selection is wrapped in parentheses so an OR inside it stays
                    // tied to the id: id 7 with a=1 or b=2 becomes _id=7 and (a=1 or b=2).
                    rowsDeleted = sqlDB.delete("responses", "_id" + "=" + id + " and (" + selection + ")", selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Observers are notified even when no rows were deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        int rowsUpdated = 0;
        switch (uriType) {
            case RESPONSES:
                rowsUpdated = sqlDB.update("responses", values, selection, selectionArgs);
                break;
            case RESPONSE_ID:
                String id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqlDB.update("responses", values, "_id" + "=" + id, null);
                } else {
                    // Same id-plus-selection rule as in delete, so an update through a row URI
                    // never reaches rows with other ids.
                    rowsUpdated = sqlDB.update("responses", values, "_id" + "=" + id + " and (" + selection + ")", selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Observers are notified even when no rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    private static HashMap<String, String> projectionMap;
    private void checkProjection(String[] projection) {
        String[] available = {"response", "group_id", "_id"};
        if (projection != null) {
            // Sets make the check ignore order and duplicates, so {_id, _id, response} passes
            // while {name} throws.
            HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<String>(Arrays.asList(available));
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown Columns in projection");
            }
        }
    }

    /**
     * The notification's reply actions read the responses under this name.
     */
    public static final Uri CONTENT_URI = contentUri;
}
