/*
 * Owns the SQLite database ContactsManager, which has a single contacts table. The table is
 * created on first open, then dropped and recreated whenever the version changes. getInstance
 * hands out one shared helper, cached in MContactsProvider.databaseHelper.
 */
package project.awsms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContactsDatabaseHelper extends SQLiteOpenHelper {
    // Change this each for future schema changes
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "ContactsManager";
    private static final String table = "contacts";
    private static final String ID = "_id";
    private static final String NAME = "name";
    private static final String PHOTO_SELECT = "photo_select";
    private static final String PHOTO = "photo_uri";
    private static final String AVATAR_INITIALS = "avatar_initials";
    private static final String AVATAR_COLOR = "avatar_color";
    private static final String LOOK_UP = "look_up";
    private static final String CONTACT_ID = "contact_id";

    ContactsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // look_up and contact_id are UNIQUE, so a second row with the same lookup key or contact
        // id violates a constraint. _id, as INTEGER PRIMARY KEY, is the SQLite row id.
        String CONTACTS_TABLE_CREATE = "CREATE TABLE " + table + "(" +
                ID + " INTEGER PRIMARY KEY," +
                NAME + " TEXT," +
                PHOTO_SELECT + " INTEGER," +
                PHOTO + " TEXT," +
                AVATAR_INITIALS + " TEXT," +
                AVATAR_COLOR + " INTEGER," +
                LOOK_UP + " TEXT UNIQUE," +
                CONTACT_ID + " INTEGER UNIQUE" +
                ")" ;

        db.execSQL(CONTACTS_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the table as this requires a database wipe for each upgrade
        db.execSQL("DROP TABLE IF EXISTS " + table);
        // Recreating through onCreate gives the same table as a fresh install, and every stored
        // contact row is lost.
        onCreate(db);
    }

    /**
     * synchronized ensures that concurrent first calls create only one helper. The application
     * context is passed so the cached helper does not hold the caller's own context.
     */
    public static synchronized ContactsDatabaseHelper getInstance(Context context) {
        if (MContactsProvider.databaseHelper == null) {
            MContactsProvider.databaseHelper = new ContactsDatabaseHelper(context.getApplicationContext());
        }

        return MContactsProvider.databaseHelper;
    }
}
