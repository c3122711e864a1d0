/*
 * Wraps firework.db behind one lazily created shared instance, with read and write helpers over
 * the three tables FireworkDbHelper creates. The constructor opens a writable database once; if
 * that throws, database stays null and every later call fails inside its own try block, so methods
 * return null or -1 or do nothing instead of throwing. Show records are stored with URL-encoded
 * destination URLs and looked up with the same encoding. The show-log methods and clearAll are
 * synchronized on the instance, while the control-table methods are not.
 */
package firework.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.firework.model.AdShowInfo;
import com.ximalaya.ting.android.firework.model.FireworkFqControl;

import java.net.URLEncoder;

/**
 * db存储工具类
 */
public class FireworkStore {

    private static final String DB_NAME = "firework.db";

    /**
     * Raising this makes the helper run onUpgrade, which wipes firework_show_info.
     */
    public final int dbVersion = 2;

    public FireworkDbHelper dbHelper;

    public SQLiteDatabase database;

    public FireworkStore(Context context) {
        dbHelper = new FireworkDbHelper(context, DB_NAME, null, dbVersion);
        try {
            database = dbHelper.getWritableDatabase();
        } catch (SQLiteFullException e) {
            //数据库已满
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built store.
     */
    public static volatile FireworkStore instance;

    /**
     * Only the Context from the first call is used; later callers get the existing instance
     * whatever context they pass.
     */
    public static FireworkStore getInstance(Context context) {
        if (instance == null) {
            synchronized (FireworkStore.class) {
                if (instance == null) {
                    instance = new FireworkStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * 按条件找
     */
    @Nullable
    public synchronized AdShowInfo findShowInfo(String destUrl, String resMd5) {
        // With both keys null there is nothing to match, so no query is run.
        if (destUrl == null && resMd5 == null)
            return null;
        Cursor cursor = null;
        AdShowInfo adShowInfo = null;
        try {
            String sql;
            String[] args;
            if (destUrl != null)
                destUrl = URLEncoder.encode(destUrl, "UTF-8");
            if (destUrl == null || resMd5 == null) {
                sql = "select * from firework_show_info where " + (destUrl == null ? "res_md5 = ?" : "dest_url = ?") + " limit 1 ";
                args = new String[]{destUrl == null ? resMd5 : destUrl};
            } else {
                // With both keys given, a row matching either one counts, and only the first such
                // row is read.
                sql = "select * from firework_show_info where dest_url = ? or res_md5 = ? limit 1 ";
                args = new String[]{destUrl, resMd5};
            }
            cursor = database.rawQuery(sql, args);
            if (cursor == null) return null;
            // The object is created before any row is read, so a query with no match returns a
            // non-null AdShowInfo with untouched fields; null comes only from both keys being
            // null, a null cursor or an exception.
            adShowInfo = new AdShowInfo();
            // The break makes this loop run at most once, so it acts as a single check that a
            // first row exists.
            while (cursor.moveToFirst()) {
                adShowInfo.adId = cursor.getInt(cursor.getColumnIndex("firework_id"));
                adShowInfo.showTime = cursor.getLong(cursor.getColumnIndex("show_time"));
                adShowInfo.destUrl = cursor.getString(cursor.getColumnIndex("dest_url"));
                adShowInfo.resMd5 = cursor.getString(cursor.getColumnIndex("res_md5"));
                adShowInfo.resType = cursor.getInt(cursor.getColumnIndex("res_type"));
                break;
            }
            cursor.close();
        } catch (Exception e) {

        }
        return adShowInfo;
    }


    /**
     * 清除所有数据
     */

    public synchronized void clearAll() {
        // Removes all rows from all three tables but keeps the tables; a failure in one delete
        // silently skips the deletes after it.
        try {
            String sql = "delete from firework_show_info";
            SQLiteStatement statement = database.compileStatement(sql);
            statement.executeUpdateDelete();
            statement.close();

            sql = "delete from global_control";
            statement = database.compileStatement(sql);
            statement.executeUpdateDelete();
            statement.close();

            sql = "delete from firework_info";
            statement = database.compileStatement(sql);
            statement.executeUpdateDelete();
            statement.close();
        } catch (Exception e) {

        }
    }

    private static final long ROW_MAX = 150;

    /**
     * Keeps firework_info at about ROW_MAX rows by dropping the entries with the oldest
     * lastShowTime.
     */
    public void trimFireworkInfo() {
        try {
            String sql = "select planId from firework_info";
            Cursor cursor = database.rawQuery(sql, null);

            if (cursor == null) return;
            long count = cursor.getCount();
            cursor.close();

            // Example: with 160 rows, count - ROW_MAX is 10, so the ten oldest lastShowTime values
            // are selected.
            if (count <= ROW_MAX) return;

            // Rows are deleted by matching time values, so any row that shares a timestamp with
            // one of the selected values also goes, and more than count - ROW_MAX rows can be
            // removed.
            sql = "delete from firework_info " +
                    "where lastShowTime in " +
                    "(select lastShowTime from firework_info order by lastShowTime asc limit " + (count - ROW_MAX) + ")";

            SQLiteStatement statement = database.compileStatement(sql);
            statement.executeUpdateDelete();
            statement.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 删除某个时间跨度以前的数据
     */
    public synchronized void deleteShowInfoBefore(long endTime) {
        try {
            // The bound is inclusive, so rows shown exactly at endTime are removed as well.
            String sql = "delete from firework_show_info where show_time <= " + endTime;
            SQLiteStatement statement = database.compileStatement(sql);
            statement.executeUpdateDelete();
            statement.close();
        } catch (Exception e) {

        }
    }


    /**
     * 新增show_info
     */
    public synchronized long insertShowInfo(AdShowInfo showInfo) {
        long rowId = -1;
        try {
            String sql = "insert into firework_show_info(" +
                    "firework_id," +
                    "show_time," +
                    "res_md5," +//资源唯一标识
                    "dest_url," +//落地页链接
                    "res_type," +//资源类型
                    "other) " +//预留字段
                    "values(?,?,?,?,?,?)";

            SQLiteStatement statement = database.compileStatement(sql);
            statement.bindLong(1, showInfo.adId);
            statement.bindLong(2, showInfo.showTime);
            // Appending "" turns a null resMd5 into the text "null" instead of failing the bind.
            statement.bindString(3, showInfo.resMd5 + "");
            // A null destUrl becomes the encoded text "null" in the same way.
            statement.bindString(4, URLEncoder.encode(showInfo.destUrl+"", "UTF-8"));
            statement.bindLong(5, showInfo.resType);
            statement.bindNull(6);
            // Returns the new row id, or stays -1 when anything above throws.
            rowId = statement.executeInsert();
            statement.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * 按planId和fireworkId找控制数据
     */
    public FireworkFqControl.FireworkControl findControl(int planId, int fireworkId) {
        Cursor cursor = null;
        FireworkFqControl.FireworkControl fireworkControl = null;
        try {
            String sql = "select * from firework_info where planId = " + planId + " and fireworkId = " + fireworkId + " limit 1";
            cursor = database.rawQuery(sql, null);
            // On a fresh cursor moveToNext moves to the first row, so fireworkControl stays null
            // when no row has this pair of ids.
            if (cursor != null && cursor.moveToNext()) {
                fireworkControl = new FireworkFqControl.FireworkControl(planId,fireworkId);
                int isShow = cursor.getInt(cursor.getColumnIndex("hasShow"));
                // hasShow is stored as an integer, and only the value 1 reads as shown.
                fireworkControl.setHasShow(isShow == 1);
                fireworkControl.setLastShowTime(cursor.getLong(cursor.getColumnIndex("lastShowTime")));
                fireworkControl.setDestUrl(cursor.getString(cursor.getColumnIndex("destUrl")));
                fireworkControl.setResMd5(cursor.getString(cursor.getColumnIndex("resMd5")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fireworkControl;
    }

    /**
     * 找全局配置
     */
    public FireworkFqControl.GlobalControl findGlobalControl() {
        FireworkFqControl.GlobalControl globalControl = null;
        Cursor cursor = null;
        try {
            // Only the row tagged 'global_tag' is read, and null is returned when it does not
            // exist.
            String sql = "select * from global_control where tag = 'global_tag'";
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                globalControl= new FireworkFqControl.GlobalControl();
                globalControl.setIntervalMilliseconds(cursor.getLong(cursor.getColumnIndex("intervalMilliseconds")));
                globalControl.setLastPopupTime(cursor.getLong(cursor.getColumnIndex("lastPopupTime")));
                globalControl.setLimitCount(cursor.getInt(cursor.getColumnIndex("limitCount")));
                globalControl.setResourceIntervals(cursor.getLong(cursor.getColumnIndex("resourceIntervals")));
                globalControl.setTodayInitTime(cursor.getLong(cursor.getColumnIndex("todayInitTime")));
                globalControl.setShowCount(cursor.getInt(cursor.getColumnIndex("showCount")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return globalControl;
    }

    /**
     * 新增control
     */
    public long saveGlobalControl(FireworkFqControl.GlobalControl control) {
        long rowId=-1;
        try {
            // "replace into" overwrites any existing row with the same tag, so saving again
            // updates the settings instead of adding a row; the other column ends up NULL.
            String sql = "replace into global_control(" +
                    "tag,intervalMilliseconds," +
                    "lastPopupTime,limitCount," +
                    "resourceIntervals,todayInitTime," +
                    "showCount) " +
                    "values(?,?,?,?,?,?,?)";
            SQLiteStatement statement = database.compileStatement(sql);
            statement.bindString(1, control.getTag());
            statement.bindLong(2, control.getIntervalMilliseconds());
            statement.bindLong(3, control.getLastPopupTime());
            statement.bindLong(4, control.getLimitCount());
            statement.bindLong(5, control.getResourceIntervals());
            statement.bindLong(6, control.getTodayInitTime());
            statement.bindLong(7, control.getShowCount());
            rowId = statement.executeInsert();
            statement.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Changes only the 'global_tag' row, so a row with that tag must already exist, for example
     * from saveGlobalControl, or nothing is updated.
     */
    public void updateGlobalPopup(long curShowCount, long popupTime) {
        String sql = "update global_control set " +
                "showCount=" + curShowCount + "," +
                "lastPopupTime=" + popupTime + " where " +
                "tag='global_tag'";
        try {
            database.execSQL(sql);
        } catch (Exception e) {

        }
    }

}
