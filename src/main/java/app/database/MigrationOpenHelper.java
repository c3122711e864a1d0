/*
 * Opens the greenDAO database and, on any schema version change, uses SchemaMigrator to carry the
 * rows of seven download, play-record and follow tables over to the new schema. migrateTable lets
 * callers restore one table from its backup outside an upgrade, and it prints and swallows any
 * error. A full disk during an upgrade shows a toast before the exception is rethrown, and any
 * other failure from the migrator propagates unchanged.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteFullException;
import android.widget.Toast;

import com.ximalaya.ting.kid.data.R;
import com.ximalaya.ting.kid.data.database.greendao.CocosH5DownloadResourceBeanDao;
import com.ximalaya.ting.kid.data.database.greendao.DownloadAlbumMDao;
import com.ximalaya.ting.kid.data.database.greendao.DownloadBgmMDao;
import com.ximalaya.ting.kid.data.database.greendao.DownloadTrackMDao;
import com.ximalaya.ting.kid.data.database.greendao.FollowTrackMDao;
import com.ximalaya.ting.kid.data.database.greendao.DalteNixRecordEntityDao;
import com.ximalaya.ting.kid.data.database.greendao.PlayRecordMDao;

import database.AppDaoMaster;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class MigrationOpenHelper extends AppDaoMaster.OpenHelper {
    /**
     * Application context, used to show the full-disk toast.
     */
    public Context context;

    public MigrationOpenHelper(Context context, String name) {
        super(context, name);
        this.context = context.getApplicationContext();
    }

    /**
     * Errors are printed and dropped, so a failed restore still returns normally to the caller.
     */
    public void migrateTable(Database database, Class<? extends AbstractDao<?, ?>> klass) {
        try {
            SchemaMigrator.getInstance().restoreTable(database, klass);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        try {
            SchemaMigrator.getInstance().migrate(db,
                    DownloadAlbumMDao.class,
                    DownloadTrackMDao.class,
                    PlayRecordMDao.class,
                    FollowTrackMDao.class,
                    DalteNixRecordEntityDao.class,
                    DownloadBgmMDao.class,
                    CocosH5DownloadResourceBeanDao.class);
        } catch (SQLiteFullException e) {
            // A full disk is reported with a toast and rethrown, so the upgrade is rolled back
            // and opening the database fails.
            Toast.makeText(context, R.string.tips_no_space_available, Toast.LENGTH_LONG).show();
            throw e;
        }
    }
}
