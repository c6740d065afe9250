/*
 * Creates the local SQLite store behind the conversation provider. It holds five tables
 * (conversations, recipients, per-conversation settings, messages and MMS parts) and three views
 * that join them for display. getInstance keeps one shared helper in a static field of
 * NConversationProvider, built on the application context. An upgrade drops every table and view
 * and rebuilds them, so all stored rows are lost on a version change.
 */
package project.awsms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//Singleton database creation class
public class SmsDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "SmsManager";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which here
     * wipes all data.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Builds a separate helper on whatever context is passed, whereas getInstance shares one built
     * on the application context.
     */
    SmsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so two threads calling at once can't both see null and create two helpers. The
     * application context is stored so that the helper keeps no activity alive.
     */
    public static synchronized SmsDatabaseHelper getInstance(Context context) {
        if (NConversationProvider.dbHelper == null) {
            NConversationProvider.dbHelper = new SmsDatabaseHelper(context.getApplicationContext());
        }
        return NConversationProvider.dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Conversations are keyed by _id, which the other tables' thread_id columns and the views
        // join against. pinned holds the 0 or 1 written by PinConversationsTask.
        db.execSQL("CREATE TABLE conversations("
                + "_id" + " INTEGER PRIMARY KEY,"
                + "conversation_type" + " INTEGER DEFAULT 0,"
                + "conversation_avatar_color" + " INTEGER DEFAULT 0,"
                + "conversation_avatar_initials" + " TEXT,"
                + "snippet_author" + " TEXT,"
                + "conversation_status" + " INTEGER DEFAULT 0,"
                + "draft" + " TEXT,"
                + "failed" + " INTEGER DEFAULT 0,"
                + "pinned" + " INTEGER DEFAULT 0)");

        // One row per recipient, linked to its conversation by thread_id. phone_number is
        // required, and a conversation's several rows are concatenated in conversation_view.
        db.execSQL("CREATE TABLE recipients("
                + "_id" + " INTEGER PRIMARY KEY,"
                + "thread_id" + " INTEGER DEFAULT -1,"
                + "contact_id" + " INTEGER DEFAULT -1,"
                + "look_up" + " TEXT DEFAULT '',"
                + "name" + " TEXT DEFAULT '',"
                + "first_name" + " TEXT DEFAULT '',"
                + "phone_number" + " TEXT NOT NULL,"
                + "avatar_color" + " INTEGER DEFAULT 0,"
                + "avatar_initials" + " TEXT DEFAULT '',"
                + "photo_select" + " INTEGER DEFAULT 0,"
                + "photo_uri" + " TEXT NOT NULL DEFAULT '')");

        // Most columns default to -1 and notifications_select to 1. conversation_view reads only
        // notifications_select through a LEFT JOIN, so a conversation without a settings row still
        // appears, with null there.
        db.execSQL("CREATE TABLE conversation_settings("
                + "_id" + " INTEGER PRIMARY KEY,"
                + "thread_id" + " INTEGER DEFAULT 0,"
                + "notifications_select" + " INTEGER DEFAULT 1,"
                + "sound_custom" + " TEXT NOT NULL DEFAULT '',"
                + "icon" + " INTEGER DEFAULT -1,"
                + "icon_color" + " INTEGER DEFAULT -1,"
                + "repeat_notifications" + " INTEGER DEFAULT -1,"
                + "send_delay" + " INTEGER DEFAULT -1,"
                + "wake_screen" + " INTEGER DEFAULT -1,"
                + "vibration" + " INTEGER DEFAULT -1,"
                + "vibration_custom" + " INTEGER DEFAULT -1,"
                + "privacy" + " INTEGER DEFAULT -1,"
                + "led_color" + " INTEGER DEFAULT -1)");

        // These column names match those MessageColumnIndices looks up. message_uri is NOT NULL
        // UNIQUE, so inserting a second row with the same uri fails with a constraint error. Both
        // views join MMS parts only for rows whose type is 1.
        db.execSQL("CREATE TABLE messages("
                + "_id" + " INTEGER PRIMARY KEY,"
                + "message_id" + " INTEGER,"
                + "thread_id" + " INTEGER DEFAULT -1,"
                + "message_status" + " INTEGER DEFAULT 1,"
                + "read" + " INTEGER DEFAULT 1,"
                + "text" + " TEXT,"
                + "message_uri" + " TEXT NOT NULL UNIQUE,"
                + "type" + " INTEGER DEFAULT 0,"
                + "address" + " TEXT,"
                + "delivery_status" + " INTEGER DEFAULT -1,"
                + "lock" + " INTEGER DEFAULT 0,"
                + "date" + " INTEGER DEFAULT 0,"
                + "date_sent" + " INTEGER DEFAULT 0)");

        // Parts link to a message through message_id, not through messages._id, and several parts
        // may share one message_id.
        db.execSQL("CREATE TABLE mms_parts("
                + "_id" + " INTEGER PRIMARY KEY,"
                + "message_id" + " INTEGER DEFAULT -1,"
                + "content_type" + " TEXT NOT NULL DEFAULT '',"
                + "mms_text" + " TEXT,"
                + "height" + " INTEGER DEFAULT -1,"
                + "width" + " INTEGER DEFAULT -1,"
                + "uri" + " TEXT)");

        // Lists every message, repeated once per matching part when type is 1. A type-1 message
        // with three parts gives three rows, and a message without parts gives one row with null
        // part columns. The _id selected is the part's, not the message's.
        db.execSQL("CREATE VIEW messages_view AS SELECT "
                //messages
                + "messages.thread_id, "
                + "messages.message_id, "
                + "messages.message_status, "
                + "messages.read, "
                + "messages.text, "
                + "messages.message_uri, "
                + "messages.type, "
                + "messages.address, "
                + "messages.delivery_status, "
                + "messages.date, "
                + "messages.date_sent, "

                //mms parts
                + "mms_parts._id, "
                + "mms_parts.content_type, "
                + "mms_parts.mms_text, "
                + "mms_parts.height, "
                + "mms_parts.width, "
                + "mms_parts.uri "

                + "FROM messages "

                + "LEFT JOIN mms_parts "
                + "ON messages.message_id = mms_parts.message_id "
                + "AND messages.type = 1");

        // SUM over a comparison counts the rows where it holds. thread_id = thread_id is 1 for
        // every row with a non-null thread_id, giving the total, and read = 0 counts unread rows.
        // A thread with 5 messages, 2 of them unread, yields 5 and 2.
        db.execSQL("CREATE VIEW message_count AS SELECT "
                + "messages.thread_id, "
                + "SUM(messages.thread_id = messages.thread_id) "
                + "AS message_count, "
                + "SUM(messages.read = 0) "
                + "AS unread_count "
                + "FROM messages "
                + "GROUP BY messages.thread_id");

        // One row per conversation, grouped by conversation _id. Recipient fields are joined with
        // ', ', so two recipients give names like 'A, B'. The latest message comes from SQLite's
        // rule that bare columns beside MAX take their values from the row holding the largest
        // date. The inner joins with recipients and that subquery drop any conversation with no
        // recipients or no messages. One part per message_id is kept by the grouped parts
        // subquery, joined only when the message type is 1 and that part's content type isn't
        // application/smil.
        db.execSQL("CREATE VIEW conversation_view AS SELECT "
                //conversations
                + "conversations._id, "
                + "conversations.conversation_avatar_color, "
                + "conversations.conversation_avatar_initials, "
                + "conversation_type, "
                + "conversation_status, "

                //recipients
                + "GROUP_CONCAT(name, ', ') AS 'name', "
                + "GROUP_CONCAT(first_name, ', ') AS 'first_name', "
                + "GROUP_CONCAT(avatar_color, ', ') AS 'avatar_color',"
                + "GROUP_CONCAT(avatar_initials, ', ') AS 'avatar_initials', "
                + "GROUP_CONCAT(photo_select, ', ') AS 'photo_select', "
                + "GROUP_CONCAT(photo_uri, ', ') AS 'photo_uri', "
                + "GROUP_CONCAT(phone_number, ', ') AS 'phone_number', "

                //conversation settings
                + "conversation_settings.notifications_select, "

                //latest message
                + "conversations.draft, "
                + "conversations.pinned, "
                + "date, "
                + "messages.message_status, "
                + "messages.text, "
                + "messages.type, "
                + "messages.address, "

                //mms parts
                + "mms_parts.content_type, "
                + "mms_parts.mms_text, "
                + "mms_parts.height, "
                + "mms_parts.width, "
                + "mms_parts.uri, "

                //unread messages
                + "message_count.message_count, "
                + "message_count.unread_count "

                + "FROM conversations "

                + "JOIN recipients "
                + "ON conversations._id = recipients.thread_id "

                + "LEFT JOIN conversation_settings "
                + "ON conversations._id = conversation_settings.thread_id "

                + "LEFT JOIN message_count "
                + "ON conversations._id = message_count.thread_id "

                + "INNER JOIN "
                + "(SELECT messages._id, "
                + "MAX(messages.date) AS date, "
                + "messages.date_sent, "
                + "messages.message_status, "
                + "messages.text, "
                + "messages.type, "
                + "messages.thread_id, "
                + "messages.address, "
                + "messages.message_id "
                + "FROM messages "
                + "GROUP BY messages.thread_id) "
                + "AS messages "
                + "ON conversations._id = messages.thread_id "

                + "LEFT JOIN "

                + "(SELECT mms_parts.message_id, "
                + "mms_parts.content_type, "
                + "mms_parts.mms_text, "
                + "mms_parts.height, "
                + "mms_parts.width, "
                + "mms_parts.uri "
                + "FROM mms_parts "
                + "GROUP BY mms_parts.message_id) AS mms_parts "
                + "ON messages.message_id = mms_parts.message_id "
                + "AND messages.type = 1 "
                + "AND mms_parts.content_type != 'application/smil' "

                + "GROUP BY conversations._id");
    }

    /**
     * Drops every table and view whatever oldVersion and newVersion are, then recreates them
     * empty. IF EXISTS lets it run on a database that lacks some of them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop old tables
        db.execSQL("DROP TABLE IF EXISTS conversations");
        db.execSQL("DROP TABLE IF EXISTS recipients");
        db.execSQL("DROP TABLE IF EXISTS conversation_settings");
        db.execSQL("DROP VIEW IF EXISTS conversation_view");
        db.execSQL("DROP TABLE IF EXISTS messages");
        db.execSQL("DROP TABLE IF EXISTS mms_parts");
        db.execSQL("DROP VIEW IF EXISTS message_count");
        db.execSQL("DROP VIEW IF EXISTS messages_view");

        // Create tables again
        onCreate(db);
    }
}
