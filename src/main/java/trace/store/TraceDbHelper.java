/*
 * Creates the events table with an autoincrementing _id and a text content column, and on any
 * version upgrade drops that table and recreates it empty.
 */
package trace.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TraceDbHelper extends SQLiteOpenHelper {

    private Context context;

    public TraceDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps _id from reusing values of deleted rows, so ordering by _id follows
        // insert order.
        String sql = "create table if not exists events("
                + "_id integer primary key autoincrement,"
                + "content text)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists events");
        onCreate(db);
    }
}
