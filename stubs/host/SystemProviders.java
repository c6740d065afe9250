/*
 * Keeps every provider in one local SQLite file that starts empty, sends each URI through route()
 * to a table or view, and on insert fills in thread ids, canonical addresses, dates, read flags,
 * lookup keys and image paths when the caller leaves them out. Unlike the system providers, it
 * checks no permission, such as READ_SMS or READ_CONTACTS, on any call.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * Stand-in for the Android system's own providers, which the Robolectric host lacks: the telephony
 * provider (authorities sms, mms and mms-sms: SMS, MMS with their parts and addresses, canonical
 * addresses, threads and the conversations view), the contacts provider (com.android.contacts:
 * contacts, lookup and phone lookup, phones, photos) and the media store (media: external images).
 * One SQLite database holds them all and starts empty. It serves only the URIs and columns that the
 * app and its send library use.
 */
public class SystemProviders extends ContentProvider {

    // Index = Sms.TYPE of the box, Mms.MESSAGE_BOX of the box.
    private static final List<String> SMS_BOXES = Arrays.asList("", "inbox", "sent", "draft", "outbox", "failed", "queued");
    private static final List<String> MMS_BOXES = Arrays.asList("", "inbox", "sent", "drafts", "outbox");

    /**
     * Phone rows point straight at a contact id here, with no raw contacts or generic data rows
     * between them as the contacts provider keeps them.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)",
            // recipient_ids: the thread's canonical address ids, ascending, joined by spaces
            "CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipient_ids TEXT)",
            "CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, date INTEGER,"
                    + " date_sent INTEGER DEFAULT 0, read INTEGER, status INTEGER DEFAULT -1, type INTEGER, body TEXT,"
                    + " error_code INTEGER DEFAULT 0)",
            // MMS dates are seconds, SMS dates milliseconds, as on the phone
            "CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0,"
                    + " msg_box INTEGER, read INTEGER, sub TEXT, sub_cs INTEGER, ct_t TEXT, ct_l TEXT, ct_cls INTEGER, exp INTEGER,"
                    + " m_cls TEXT, m_type INTEGER, v INTEGER, m_size INTEGER, pri INTEGER, rr INTEGER, rpt_a INTEGER,"
                    + " resp_st INTEGER, resp_txt TEXT, st INTEGER, tr_id TEXT, m_id TEXT, retr_st INTEGER, retr_txt TEXT,"
                    + " retr_txt_cs INTEGER, read_status INTEGER, d_rpt INTEGER, d_tm INTEGER, sub_id INTEGER DEFAULT -1, locked INTEGER DEFAULT 0, seen INTEGER DEFAULT 0)",
            "CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, seq INTEGER DEFAULT 0, ct TEXT, name TEXT,"
                    + " chset INTEGER, cd TEXT, fn TEXT, cid TEXT, cl TEXT, text TEXT)",
            "CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, address TEXT, type INTEGER, charset INTEGER)",
            // content://mms-sms/conversations/<id>: the SMS and MMS of a thread
            "CREATE VIEW messages AS SELECT _id, thread_id, address, body, type, NULL AS ct_t, NULL AS sub, NULL AS msg_box,"
                    + " date, date AS normalized_date, date_sent, read, status, error_code, 'sms' AS transport_type FROM sms"
                    + " UNION ALL SELECT _id, thread_id, NULL, NULL, NULL, ct_t, sub, msg_box,"
                    + " date, date * 1000, date_sent, read, st, NULL, 'mms' FROM pdu",
            // content://mms-sms/conversations: one row per thread, computed from its messages
            "CREATE VIEW conversations AS SELECT _id, recipient_ids,"
                    + " IFNULL((SELECT MAX(normalized_date) FROM messages m WHERE m.thread_id = threads._id), 0) AS date,"
                    + " (SELECT COUNT(*) FROM messages m WHERE m.thread_id = threads._id) AS message_count,"
                    + " (SELECT IFNULL(body, sub) FROM messages m WHERE m.thread_id = threads._id ORDER BY normalized_date DESC LIMIT 1) AS snippet,"
                    + " (SELECT COUNT(*) FROM messages m WHERE m.thread_id = threads._id AND m.read = 0) = 0 AS read FROM threads",
            "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, lookup TEXT, photo_uri TEXT,"
                    + " starred INTEGER DEFAULT 0, has_phone_number INTEGER DEFAULT 0)",
            // data1 = Phone.NUMBER, data2 = Phone.TYPE, data3 = Phone.LABEL
            "CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, data1 TEXT, data2 INTEGER, data3 TEXT)",
            "CREATE TRIGGER phone_added AFTER INSERT ON phones BEGIN"
                    + " UPDATE contacts SET has_phone_number = 1 WHERE _id = new.contact_id; END",
            "CREATE TRIGGER phone_removed AFTER DELETE ON phones BEGIN UPDATE contacts SET has_phone_number ="
                    + " EXISTS (SELECT 1 FROM phones WHERE contact_id = old.contact_id) WHERE _id = old.contact_id; END",
            "CREATE VIEW phone_view AS SELECT p._id AS _id, contact_id, data1, data2, data3, display_name, lookup, photo_uri, starred"
                    + " FROM phones p JOIN contacts c ON c._id = p.contact_id",
            "CREATE VIEW phone_lookup AS SELECT p._id AS phone_id, contact_id AS _id, display_name, lookup, photo_uri, starred,"
                    + " data1 AS number, data2 AS type, data3 AS label FROM phones p JOIN contacts c ON c._id = p.contact_id",
            "CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " bucket_display_name TEXT, datetaken INTEGER, mime_type TEXT)"
    };

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "system-providers.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : SCHEMA) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Where a URI points: the table written, the table or view read, the row filter, and the
     * column an insert takes from the URI (the box's type, the MMS id of a part or address).
     */
    private static class Route {
        final String table;
        final String view;
        final String where;
        String key;
        long value;

        Route(String table, String view, String where) {
            this.table = table;
            this.view = view;
            this.where = where;
        }

        Route(String table, String where) {
            this(table, table, where);
        }

        Route put(String key, long value) {
            this.key = key;
            this.value = value;
            return this;
        }
    }

    private Route route(Uri uri) {
        List<String> s = uri.getPathSegments();
        int n = s.size();
        String first = n == 0 ? "" : s.get(0);
        switch (uri.getAuthority()) {
            case "sms":
                if (n == 0) return new Route("sms", null);
                if (TextUtils.isDigitsOnly(first)) return new Route("sms", "_id=" + first);
                int type = SMS_BOXES.indexOf(first);
                if (type > 0) return new Route("sms", n == 1 ? "type=" + type : "_id=" + Long.parseLong(s.get(1))).put("type", type);
                break;
            case "mms":
                if (n == 0) return new Route("pdu", null);
                if (first.equals("part")) return new Route("part", n == 1 ? null : "_id=" + Long.parseLong(s.get(1)));
                if (n == 2 && s.get(1).equals("part")) return new Route("part", "mid=" + Long.parseLong(first)).put("mid", Long.parseLong(first));
                if (n == 2 && s.get(1).equals("addr")) return new Route("addr", "msg_id=" + Long.parseLong(first)).put("msg_id", Long.parseLong(first));
                if (TextUtils.isDigitsOnly(first)) return new Route("pdu", "_id=" + first);
                int box = MMS_BOXES.indexOf(first);
                if (box > 0) return new Route("pdu", n == 1 ? "msg_box=" + box : "_id=" + Long.parseLong(s.get(1))).put("msg_box", box);
                break;
            case "mms-sms":
                if (first.equals("canonical-addresses")) return new Route("canonical_addresses", null);
                if (first.equals("conversations") && n == 1) return new Route("conversations", null);
                if (first.equals("conversations")) return new Route("messages", "thread_id=" + Long.parseLong(s.get(1)));
                break;
            case "com.android.contacts":
                if (first.equals("contacts") && n == 1) return new Route("contacts", null);
                if (first.equals("contacts") && s.get(1).equals("lookup"))
                    return new Route("contacts", n == 4 ? "_id=" + Long.parseLong(s.get(3)) : "lookup=" + DatabaseUtils.sqlEscapeString(s.get(2)));
                if (first.equals("contacts")) return new Route("contacts", "_id=" + Long.parseLong(s.get(1)));
                if (first.equals("data") && n > 1 && s.get(1).equals("phones"))
                    return new Route("phones", "phone_view", n == 3 ? "_id=" + Long.parseLong(s.get(2)) : null);
                if (first.equals("phone_lookup")) return new Route("phones", "phone_lookup", "phone_id IN (" + phonesMatching(s.get(1)) + ")");
                break;
            case "media":
                if (n > 2 && s.get(1).equals("images")) return new Route("images", n == 4 ? "_id=" + Long.parseLong(s.get(3)) : null);
                break;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static String where(String routeWhere, String selection) {
        if (TextUtils.isEmpty(selection)) return routeWhere;
        return routeWhere == null ? selection : routeWhere + " AND (" + selection + ")";
    }

    /** The ids of the phone rows whose number matches, as PhoneLookup matches them. */
    private String phonesMatching(String number) {
        List<Long> ids = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query("phones", new String[]{"_id", "data1"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            if (PhoneNumberUtils.compare(number, cursor.getString(1))) ids.add(cursor.getLong(0));
        }
        cursor.close();
        return TextUtils.join(",", ids);
    }

    /** The thread of this set of addresses, made (with their canonical addresses) if new. */
    private synchronized long threadId(SQLiteDatabase db, List<String> addresses) {
        TreeSet<Long> ids = new TreeSet<>();
        for (String address : addresses) {
            ids.add(canonicalId(db, address));
        }
        String recipientIds = TextUtils.join(" ", ids);
        Cursor cursor = db.query("threads", new String[]{"_id"}, "recipient_ids=?", new String[]{recipientIds}, null, null, null);
        try {
            if (cursor.moveToFirst()) return cursor.getLong(0);
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("recipient_ids", recipientIds);
        return db.insertOrThrow("threads", null, values);
    }

    private long canonicalId(SQLiteDatabase db, String address) {
        Cursor cursor = db.query("canonical_addresses", new String[]{"_id", "address"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String known = cursor.getString(1);
                // e-mail addresses match exactly, phone numbers as the phone compares them
                if (address.equals(known) || (!address.contains("@") && PhoneNumberUtils.compare(address, known))) {
                    return cursor.getLong(0);
                }
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("address", address);
        return db.insertOrThrow("canonical_addresses", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if ("mms-sms".equals(uri.getAuthority()) && "threadID".equals(uri.getLastPathSegment())) {
            MatrixCursor thread = new MatrixCursor(new String[]{"_id"});
            thread.addRow(new Object[]{threadId(db, uri.getQueryParameters("recipient"))});
            return thread;
        }
        Route route = route(uri);
        if (sortOrder == null && route.view.equals("messages")) sortOrder = "normalized_date ASC";
        if (sortOrder == null && route.view.equals("conversations")) sortOrder = "date DESC";
        Cursor cursor = db.query(route.view, projection, where(route.where, selection), selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Route route = route(uri);
        ContentValues values = new ContentValues(initialValues);
        if (route.key != null) values.put(route.key, route.value);
        boolean sms = route.table.equals("sms");
        boolean mms = route.table.equals("pdu");
        if (sms) {
            Long threadId = values.getAsLong("thread_id");
            String address = values.getAsString("address");
            if ((threadId == null || threadId == 0) && address != null) {
                values.put("thread_id", threadId(db, Collections.singletonList(address)));
            }
        }
        if ((sms || mms) && !values.containsKey("date")) {
            values.put("date", sms ? System.currentTimeMillis() : System.currentTimeMillis() / 1000);
        }
        // only received messages start unread
        if ((sms || mms) && !values.containsKey("read")) {
            values.put("read", Integer.valueOf(1).equals(values.getAsInteger(sms ? "type" : "msg_box")) ? 0 : 1);
        }
        long id = db.insertOrThrow(route.table, null, values);
        Uri row;
        if (sms) {
            row = ContentUris.withAppendedId(Uri.parse("content://sms"), id);
        } else if (route.table.equals("part")) {
            row = ContentUris.withAppendedId(Uri.parse("content://mms/part"), id);
        } else {
            row = ContentUris.withAppendedId(uri, id);
        }
        // Contacts are inserted directly here, and their lookup key is just the row id as text;
        // the contacts provider instead makes contacts by aggregating raw contacts and builds
        // lookup keys from those.
        if (route.table.equals("contacts") && values.getAsString("lookup") == null) {
            ContentValues lookup = new ContentValues();
            lookup.put("lookup", Long.toString(id));
            db.update("contacts", lookup, "_id=" + id, null);
        }
        if (route.table.equals("images") && values.getAsString("_data") == null) {
            ContentValues data = new ContentValues();
            data.put("_data", fileFor(row).getPath());
            db.update("images", data, "_id=" + id, null);
        }
        notifyChange(uri);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Route route = route(uri);
        String where = where(route.where, selection);
        int count;
        if (route.table.equals("messages")) {
            count = db.update("sms", values, where, selectionArgs) + db.update("pdu", values, where, selectionArgs);
        } else {
            count = db.update(route.table, values, where, selectionArgs);
        }
        if (count > 0) notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Route route = route(uri);
        String where = where(route.where, selection);
        // the parts and addresses of a deleted MMS go with it (not those of an MMS being stored,
        // which wait under a provisional id until its row is in)
        List<String> mms = new ArrayList<>();
        if (route.table.equals("messages") || route.table.equals("pdu")) {
            Cursor deleted = db.query("pdu", new String[]{"_id"}, where, selectionArgs, null, null, null);
            while (deleted.moveToNext()) mms.add(deleted.getString(0));
            deleted.close();
        }
        int count;
        if (route.table.equals("messages")) {
            count = db.delete("sms", where, selectionArgs) + db.delete("pdu", where, selectionArgs);
        } else {
            count = db.delete(route.table, where, selectionArgs);
        }
        for (String id : mms) {
            db.delete("part", "mid=?", new String[]{id});
            db.delete("addr", "msg_id=?", new String[]{id});
        }
        // a thread lasts as long as it has messages
        if (route.table.equals("messages") || route.table.equals("pdu") || route.table.equals("sms")) {
            db.delete("threads", "NOT EXISTS (SELECT 1 FROM sms WHERE sms.thread_id = threads._id)"
                    + " AND NOT EXISTS (SELECT 1 FROM pdu WHERE pdu.thread_id = threads._id)", null);
        }
        if (count > 0) notifyChange(uri);
        return count;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        if (Arrays.asList("sms", "mms", "mms-sms").contains(uri.getAuthority())) {
            getContext().getContentResolver().notifyChange(Uri.parse("content://mms-sms/"), null);
        }
    }

    /** The file behind an MMS part, a contact photo or an image without its own _data path. */
    private File fileFor(Uri uri) {
        return new File(getContext().getFilesDir(), uri.getAuthority() + uri.getPath().replace('/', '_'));
    }

    /**
     * Part data (content://mms/part/<id>), contact photos (content://com.android.contacts/contacts/<id>/photo;
     * writing one sets the contact's photo_uri) and images (their _data file), read and written.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileFor(uri);
        if ("media".equals(uri.getAuthority())) {
            Cursor cursor = query(uri, new String[]{"_data"}, null, null, null);
            if (!cursor.moveToFirst()) throw new FileNotFoundException(uri.toString());
            file = new File(cursor.getString(0));
            cursor.close();
        }
        if ("com.android.contacts".equals(uri.getAuthority()) && mode.contains("w")) {
            ContentValues photo = new ContentValues();
            photo.put("photo_uri", uri.toString());
            helper.getWritableDatabase().update("contacts", photo,
                    "_id=" + Long.parseLong(uri.getPathSegments().get(1)) + " AND photo_uri IS NULL", null);
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Gives no MIME type for any URI, whereas the system providers answer with their own
        // directory and item types, such as vnd.android.cursor.dir/sms.
        return null;
    }
}
