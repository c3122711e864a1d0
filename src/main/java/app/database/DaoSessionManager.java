/*
 * Opens one SQLite database per account and child pair through greenDAO, creates any tables it
 * lacks and hands out a single DAO session. The constructor does all the setup, so a manager can
 * be used as soon as it exists. The helper and database it keeps are the same handles that table
 * dropping, single-table migration and closing act on. Closing releases the helper and with it the
 * open database.
 */
package app.database;

import android.content.Context;

import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.Child;

import database.AppDaoMaster;
import database.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class DaoSessionManager {
    public AppDaoSession session;
    public MigrationOpenHelper helper;
    public Database database;

    public DaoSessionManager(Context context, Account account, Child child) {
        init(context, account, child);
    }

    /**
     * The null check on session matters only if init runs again; when called from the constructor,
     * session is still null.
     */
    private void init(Context context, Account account, Child child) {
        if (session == null) {
            // Name example: account id 42 and child id 7 give "database_42_7", and a null account
            // and child give "database_0_0".
            helper = new MigrationOpenHelper(context.getApplicationContext(),
                    "database" + buildDbNameSuffix(account, child));
            database = helper.getWritableDb();
            AppDaoMaster daoMaster = new AppDaoMaster(database);
            // Passing true makes creation skip tables that already exist, so their existing rows
            // are kept.
            AppDaoMaster.createAllTables(database, true);
            session = daoMaster.newSession();
        }
    }

    public static DaoSessionManager create(Context context, Account account, Child child) {
        return new DaoSessionManager(context.getApplicationContext(), account, child);
    }

    /**
     * A null account or child is written as id 0 in the suffix.
     */
    public final String buildDbNameSuffix(Account account, Child child) {
        long uid, childId;

        if (account == null) {
            uid = 0;
        } else {
            uid = account.getId();
        }

        if (child == null) {
            childId = 0;
        } else {
            childId = child.getId();
        }

        return new StringBuilder()
                .append("_")
                .append(uid)
                .append("_")
                .append(childId)
                .toString();
    }

    public void dropAllTables() {
        // The true flag drops only tables that exist, so a missing table does not make the call
        // fail.
        AppDaoMaster.dropAllTables(database, true);
    }

    public void migrateDaoTable(Class<? extends AbstractDao<?, ?>> klass) {
        // Restores the rows of one DAO's table from its "_TEMP" backup, if such a table is
        // present.
        helper.migrateTable(database, klass);
    }

    public void close() {
        helper.close();
    }

    public AppDaoSession getSession() {
        return session;
    }
}
