/*
 * Migrates greenDAO tables across schema changes in three steps: each table's rows are copied into
 * a "_TEMP" table, every table is dropped and recreated, and the rows are copied back. Column
 * lists are the DAO's DaoConfig properties that also exist in the table, as read by
 * getColumnNames. Columns that were removed are therefore lost, and columns that were added get a
 * value only when their type is INTEGER or BOOLEAN, which are filled with 0. migrate runs the
 * backup before the drop and the restore after the create; restoreTable repeats the restore step
 * for a single table. Restore errors are swallowed, and the temp table is then left in place.
 */
package app.database;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import database.AppDaoMaster;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class SchemaMigrator {

    /**
     * Created on the first getInstance call; the class has no other fields.
     */
    public static SchemaMigrator instance = null;

    public static SchemaMigrator getInstance() {
        if (instance == null) {
            instance = new SchemaMigrator();
        }
        return instance;
    }
    

    public void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        backupTables(db, daoClasses);
        // Tables of DAOs not passed in are dropped here without a backup, so their rows are lost.
        AppDaoMaster.dropAllTables(db, true); // Drop all table
        AppDaoMaster.createAllTables(db, false); // recreate all table
        restoreTables(db, daoClasses);
    }

    public void restoreTable(Database database, Class<? extends AbstractDao<?, ?>> klass) {

        // DaoConfig reads the table name and column properties from the DAO class.
        DaoConfig daoConfig = new DaoConfig(database, klass);

        String tablename = daoConfig.tablename;
        String tempTable = tablename.concat("_TEMP");


        // A missing temp table gives an empty list, because the query error is swallowed, so there
        // is nothing to restore.
        List<String> columns = getColumnNames(database, tempTable);

        if (columns == null || columns.isEmpty()) {
            return;
        }

        ArrayList<String> insertTableStringBuilder = new ArrayList<>();
        ArrayList<String> selectTableStringBuilder = new ArrayList<>();

        for (int j = 0; j < daoConfig.properties.length; j++) {
            String columnName = daoConfig.properties[j].columnName;
            if (getColumnNames(database, tempTable).contains(columnName)) {
                insertTableStringBuilder.add(columnName);
                selectTableStringBuilder.add(columnName);
            } else {
                try {
                    // A column missing from the backup is added only for INTEGER or BOOLEAN, as a
                    // constant 0. Example: backup columns _id and NAME, plus new properties COUNT
                    // (int) and TITLE (String), give the insert list "_id,NAME,COUNT" and the
                    // select "_id,NAME,0 as COUNT". TEXT columns and types that toSqlType rejects
                    // are left out of both lists.
                    if (toSqlType(daoConfig.properties[j].type).equals("INTEGER") || toSqlType(daoConfig.properties[j].type).equals("BOOLEAN")) {
                        selectTableStringBuilder.add("0 as " + columnName);
                        insertTableStringBuilder.add(columnName);
                    }
                } catch (Exception e) {
                }
            }
        }
        StringBuilder insertTableBuilder = new StringBuilder();
        StringBuilder dropTableBuilder = new StringBuilder();
        insertTableBuilder.append("INSERT INTO ").append(tablename).append(" (");
        insertTableBuilder.append(TextUtils.join(",", insertTableStringBuilder));
        insertTableBuilder.append(") SELECT ");
        insertTableBuilder.append(TextUtils.join(",", selectTableStringBuilder));
        insertTableBuilder.append(" FROM ").append(tempTable).append(";");
        dropTableBuilder.append("DROP TABLE ").append(tempTable);

        // The temp table is dropped only after the insert succeeds; otherwise the error is
        // swallowed and the backup stays for a later restoreTable.
        try {
            database.execSQL(insertTableBuilder.toString());
            database.execSQL(dropTableBuilder.toString());
        } catch (Throwable throwable) {
        }
    }

    /**
     * Builds, fills and replaces a "_TEMP" copy of each given table, one DAO at a time.
     */
    public final void backupTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);

            String tablename = daoConfig.tablename;
            String tempTable = tablename.concat("_TEMP");
            ArrayList<String> properties = new ArrayList<>();

            StringBuilder createTableStringBuilder = new StringBuilder();

            createTableStringBuilder.append("CREATE TABLE ").append(tempTable).append(" (");

            String divider = "";

            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = daoConfig.properties[j].columnName;

                // Only DAO properties that already exist in the live table are backed up. Declared
                // types come from the current DAO property, not from the old table.
                if (getColumnNames(db, tablename).contains(columnName)) {
                    properties.add(columnName);

                    String type = null;

                    try {
                        // For types that toSqlType rejects, type stays null and StringBuilder
                        // writes the text "null" in its place.
                        type = toSqlType(daoConfig.properties[j].type);
                    } catch (Exception exception) {
                        //to ignore
                    }

                    createTableStringBuilder.append(divider).append(columnName).append(" ").append(type);

                    // The primary key flag is copied so the backup keeps row ids unique.
                    if (daoConfig.properties[j].primaryKey) {
                        createTableStringBuilder.append(" PRIMARY KEY");
                    }

                    divider = ",";
                }
            }

            // Example: table NOTE with _id (Long, primary key) and TEXT (String) yields "CREATE
            // TABLE NOTE_TEMP (_id INTEGER PRIMARY KEY,TEXT TEXT);".
            createTableStringBuilder.append(");");

            String query = createTableStringBuilder.toString();
            // A leftover backup from an earlier failed migration is dropped first. A failure for a
            // table with columns to copy stops the migration before anything is dropped.
            try {
                db.execSQL("DROP TABLE IF EXISTS " + tempTable);
                db.execSQL(query);
                db.execSQL("INSERT INTO " + tempTable + " (" + TextUtils.join(",", properties) + ") SELECT " + TextUtils.join(",", properties) + " FROM " + tablename + ";");
            } catch (Throwable throwable) {
                // With no matching columns, for example when the table did not exist yet, the
                // failure is ignored and the loop moves on to the next DAO.
                if (!properties.isEmpty()) {
                    throw new RuntimeException("Backup of " + tablename + " failed", throwable);
                }
            }
        }
    }

    /**
     * Same per-table logic as restoreTable, but with no early return; if a temp table is missing,
     * its insert fails and the error is swallowed.
     */
    public final void restoreTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);

            String tablename = daoConfig.tablename;
            String tempTable = tablename.concat("_TEMP");
            ArrayList<String> properties = new ArrayList<>();
            ArrayList<String> propertiesTemp = new ArrayList<>();

            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = daoConfig.properties[j].columnName;

                if (getColumnNames(db, tempTable).contains(columnName)) {
                    properties.add(columnName);
                    propertiesTemp.add(columnName);
                } else {
                    try {
                        if (toSqlType(daoConfig.properties[j].type).equals("INTEGER") ||
                                toSqlType(daoConfig.properties[j].type).equals("BOOLEAN")) {
                            propertiesTemp.add("0 as " + columnName);
                            properties.add(columnName);
                        }
                    } catch (Exception e) {}
                }
            }

            StringBuilder insertTableStringBuilder = new StringBuilder();

            insertTableStringBuilder.append("INSERT INTO ").append(tablename).append(" (");
            insertTableStringBuilder.append(TextUtils.join(",", properties));
            insertTableStringBuilder.append(") SELECT ");
            insertTableStringBuilder.append(TextUtils.join(",", propertiesTemp));
            insertTableStringBuilder.append(" FROM ").append(tempTable).append(";");

            StringBuilder dropTableStringBuilder = new StringBuilder();

            dropTableStringBuilder.append("DROP TABLE ").append(tempTable);

            try {
                db.execSQL(insertTableStringBuilder.toString());
                db.execSQL(dropTableStringBuilder.toString());
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Maps String to TEXT, boxed or primitive long and int to INTEGER, and boolean to BOOLEAN. Any
     * other class throws, and callers treat that as "skip this column".
     */
    public final String toSqlType(Class<?> clazz) throws Exception {
        if (clazz.equals(String.class)) {
            return "TEXT";
        }

        if (clazz.equals(Long.class) || clazz.equals(Integer.class) || clazz.equals(long.class) || clazz.equals(int.class)) {
            return "INTEGER";
        }

        if (clazz.equals(Boolean.class) || clazz.equals(boolean.class)) {
            return "BOOLEAN";
        }

        throw new Exception("MIGRATION HELPER - CLASS DOESN'T MATCH WITH THE CURRENT PARAMETERS" + " - Class: " + clazz.toString());
    }

    /**
     * Column names come from a one-row query's cursor, so they are returned even for an empty
     * table. Any error, such as a missing table, gives an empty list instead of an exception. The
     * table name is concatenated into the SQL unquoted.
     */
    public static List<String> getColumnNames(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
            if (cursor != null) {
                columns = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return columns;
    }
}
