/*
 * Creates the QuickResponse SQLite database at version 1, with a responses table whose group_id
 * defaults to 0.
 */
package project.awsms.wear;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ResponseDbHelper extends SQLiteOpenHelper {

    public ResponseDbHelper(Context context) {
        super(context, "QuickResponse", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE responses(_id INTEGER PRIMARY KEY,group_id INTEGER DEFAULT 0,response TEXT NOT NULL)";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops the table before recreating it, so stored responses are lost.
        db.execSQL("DROP TABLE IF EXISTS responses");
        onCreate(db);
    }


}
