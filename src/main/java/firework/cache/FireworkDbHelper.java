/*
 * Creates and migrates the SQLite schema for firework display caching, with three tables: a
 * per-show log, a frequency-control table keyed by a text tag, and a per-plan, per-firework state
 * table. Every statement in onCreate uses "if not exists", so onUpgrade can call it again safely.
 * The constructor only passes its arguments to SQLiteOpenHelper, which runs onCreate or onUpgrade
 * when the database is first opened.
 */
package firework.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FireworkDbHelper extends SQLiteOpenHelper {
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table if not exists firework_show_info(" +
                "_id integer primary key autoincrement," +//主键
                "firework_id integer," +//烟花id
                "show_time Long," +//最后一次展示时间
                "res_md5 text," +//资源唯一标识
                "dest_url text," +//落地页链接
                "res_type integer," +//资源类型
                "other text" +//预留字段
                ")";
        db.execSQL(sql);

        sql = "create table if not exists global_control(" +
                "tag text primary key," +//全局累计标志
                "intervalMilliseconds Long," +//时间间隔（毫秒）
                "lastPopupTime Long," +//最后一次展示时间
                "limitCount integer," +//限制次数
                "resourceIntervals Long," +//素材间隔（毫秒）
                "todayInitTime Long," +//今天初始时间
                "showCount integer," +//展示次数
                "other text" +//预留字段
                ")";
        db.execSQL(sql);

        // The composite key lets the same fireworkId have a separate row for each planId.
        sql = "create table if not exists firework_info(" +
                "planId integer," +//planId
                "fireworkId integer," +//fireworkId
                "hasShow integer," +//是否展示过
                "lastShowTime Long," +//最后一次展示时间
                "destUrl text," +//destUrl
                "resMd5 text," +//resMd5
                "other text," +//预留字段
                "primary key(planId,fireworkId)" +
                ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the show log is dropped, so global_control and firework_info rows survive a version
        // change because onCreate skips tables that already exist.
        String sql = "drop table if exists firework_show_info";//删除旧表
        db.execSQL(sql);
        onCreate(db);
    }

    public FireworkDbHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int dbVersion) {
        super(context, dbName, factory, dbVersion);
    }
}
