/*
 * Opens the SQLite database HeadsUpFilterManager at schema version 1, whose only table,
 * app_filter, stores package names under a UNIQUE constraint, so a second row for the same package
 * is rejected. Any upgrade drops the table and recreates it empty.
 */
package project.awsms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FilterDatabaseHelper extends SQLiteOpenHelper {

    FilterDatabaseHelper(Context context) {
        super(context, "HeadsUpFilterManager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE app_filter(_id INTEGER PRIMARY KEY,app_package TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS app_filter");
        onCreate(db);
    }

}
