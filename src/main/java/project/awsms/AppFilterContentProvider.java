/*
 * Serves one SQLite table, app_filter, through content URIs for the whole table or a single row by
 * numeric id. onCreate opens the database through FilterDatabaseHelper, and insert, query, update
 * and delete then each match the URI and run on the helper's writable database. Writes call
 * notifyChange on the URI, and query registers its cursor for that URI, so open cursors learn of
 * changes. Insert accepts only the whole-table URI, and query sorts by app_package unless a
 * non-empty order is given.
 */
package project.awsms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class AppFilterContentProvider extends ContentProvider {
    public static final Uri contentUri = Uri.parse("content://project.awsms.AppFilter/apps");
    /**
     * Unmatched URIs make match return -1, which every switch below sends to its default branch
     * and an IllegalArgumentException.
     */
    static final UriMatcher uriMatcher;
    /**
     * Static, so it is shared by all instances; it is set in onCreate, which must run before any
     * other operation.
     */
    private static FilterDatabaseHelper dbHelper;
    private static HashMap<String, String> projectionMap;
    private SQLiteDatabase database;

    static {
        uriMatcher = new UriMatcher(-1);
        // 1: the whole table, 2: a single row by id
        uriMatcher.addURI("project.awsms.AppFilter", "apps", 1);
        // The # wildcard matches only a numeric segment, so apps/5 gives code 2 while apps/abc
        // matches nothing.
        uriMatcher.addURI("project.awsms.AppFilter", "apps/#", 2);
    }

    @Override
    public boolean onCreate() {
        this.dbHelper = new FilterDatabaseHelper(getContext());
        this.database = this.dbHelper.getWritableDatabase();
        if (this.database == null) {
            return false;
        }
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        switch (uriType) {
            case 1:
                long row = db.insert("app_filter", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return Uri.parse(contentUri + "/" + row);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String orderBy;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Runs before the URI is matched, so unknown columns fail fast; a null projection passes
        // and selects every column.
        checkProjection(projection);
        qb.setTables("app_filter");
        switch (uriMatcher.match(uri)) {
            case 1:
                qb.setProjectionMap(projectionMap);
                break;
            case 2:
                // Segment 1 is the id after "apps": apps/12 restricts rows to _id=12, and the
                // builder ANDs this with any caller selection.
                qb.appendWhere("_id=" + ((String) uri.getPathSegments().get(1)));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // A null or empty sortOrder falls through to the default ordering by app_package.
        if (sortOrder != null) {
            if (!sortOrder.isEmpty()) {
                orderBy = sortOrder;
                Cursor c = qb.query(this.dbHelper.getWritableDatabase(), projection, selection, selectionArgs, null, null, orderBy);
                // Ties the cursor to this URI so the notifyChange calls in insert, update and
                // delete reach it.
                c.setNotificationUri(getContext().getContentResolver(), uri);
                return c;
            }
        }
        orderBy = "app_package";
        Cursor c2 = qb.query(this.dbHelper.getWritableDatabase(), projection, selection, selectionArgs, null, null, orderBy);
        c2.setNotificationUri(getContext().getContentResolver(), uri);
        return c2;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int i;
        switch (uriType) {
            case 1:
                i = db.delete("app_filter", selection, selectionArgs);
                break;
            case 2:
                String contactID = uri.getLastPathSegment();
                // Without an extra selection, selectionArgs are dropped and only the id clause is
                // used.
                if (TextUtils.isEmpty(selection)) {
                    i = db.delete("app_filter", "_id=" + contactID, null);
                    break;
                } else {
                    // The caller's clause is wrapped in parentheses so an OR inside it cannot
                    // widen the match beyond the id: "_id=3 and (a or b)".
                    i = db.delete("app_filter", "_id=" + contactID + " and (" + selection + ")", selectionArgs);
                    break;
                }
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Fires even when zero rows were deleted; the returned count is the number of rows
        // removed.
        getContext().getContentResolver().notifyChange(uri, null);
        return i;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int i;
        switch (uriType) {
            case 1:
                i = db.update("app_filter", values, selection, selectionArgs);
                break;
            case 2:
                String contactID = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    // Same parenthesised combination as in delete, keeping the update confined to
                    // the single id row.
                    i = db.update("app_filter", values, "_id=" + contactID + " and (" + selection + ")", selectionArgs);
                    break;
                } else {
                    i = db.update("app_filter", values, "_id=" + contactID, null);
                    break;
                }
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return i;
    }

    // Rejects projections asking for columns the table does not have
    private void checkProjection(String[] projection) {
        // Allowed columns; a projection such as {"_id", "name"} throws, while a repeated "_id"
        // collapses in the set and passes.
        String[] available = new String[]{"app_package", "_id"};
        if (projection != null) {
            HashSet<String> requestedCols = new HashSet(Arrays.asList(projection));
            if (!new HashSet(Arrays.asList(available)).containsAll(requestedCols)) {
                throw new IllegalArgumentException("Unknown Columns in projection");
            }
        }
    }
}
