/*
 * Singleton that holds running BundleDownloadJob instances by bundle id and listens for their
 * results. A failure just drops the job. A ready bundle is dropped too, and a RecordSyncTask is
 * posted to ResourceCleaner. That task reads the bundle's file list, sorts the records by
 * operation code into delete, insert and update groups, and hands each non-empty group to
 * ResourceCleaner.addResources. It then removes the bundle from the BundleStore.
 */
package app.offline4;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.bundle.WrappedException;
import app.download2.BundleFile;
import app.download2.DownloadBundle;
import app.log2.LogManager;
import app.offline2.ResourceCleaner;
import app.offline3.BundleStore;

public final class BundleTaskManager implements DownloadListener2 {
    /**
     * Keyed by bundle id, so both callbacks remove entries by id alone.
     */
    public ConcurrentHashMap<Long, BundleDownloadJob> tasks;
    public BundleStore store;

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private BundleTaskManager(){
        this.tasks=new ConcurrentHashMap<>();
    }

    @Override
    public final void onBundleReady(DownloadBundle bundle) {
        tasks.remove(bundle.getId());
        // File bookkeeping is handed to ResourceCleaner through postTask instead of running inside
        // this callback.
        ResourceCleaner.SingletonHolder.getInstance().postTask(new RecordSyncTask(this,bundle));
    }

    @Override
    public final void onBundleFailed(long bundleId, int reason, String msg) {
        tasks.remove(bundleId);
    }

    public static final class SingletonHolder {
        private static final BundleTaskManager instance = new BundleTaskManager();

        public static BundleTaskManager getInstance() {
            return instance;
        }
    }
    private static final class RecordSyncTask implements Runnable {
        private final BundleTaskManager manager;
        private final DownloadBundle bundle;

        public RecordSyncTask(BundleTaskManager manager, DownloadBundle bundle) {
            this.manager = manager;
            this.bundle = bundle;
        }

        public final void run() {
            // A null file list skips all work, including removing the bundle from the store.
            JSONArray records = bundle.readFileList();
            if (records != null) {
                List<BundleFile> insertFiles = new ArrayList<>();
                List<BundleFile> deleteFiles = new ArrayList<>();
                List<BundleFile> updateFiles = new ArrayList<>();
                // Codes: 0 means delete with retryCount 1; 1 means insert and 2 means update, both
                // stamped with the current time; any other code is ignored.
                for (int i = 0; i < records.length(); i++)
                    try {
                        JSONObject object = records.optJSONObject(i);
                        BundleFile file = new BundleFile(this.bundle, object);
                        if (file.operation == 0) {
                            LogManager.getInstance().log(file.url + " 被标记为删除---op:" + file.operation);
                            file.retryCount = 1;
                            deleteFiles.add(file);
                        } else if (file.operation == 1) {
                            file.timestamp = System.currentTimeMillis();
                            LogManager.getInstance().log(file.url + "插入数据库成功");
                            insertFiles.add(file);
                        } else if (file.operation == 2) {
                            file.timestamp = System.currentTimeMillis();
                            LogManager.getInstance().log(file.url + "更新数据库成功");
                            updateFiles.add(file);
                        }
                    } catch (WrappedException e) {
                        e.printStackTrace();
                    }
                // Groups are passed in the order insert, delete, update, and an empty group is not
                // passed.
                if (!insertFiles.isEmpty())
                    ResourceCleaner.SingletonHolder.getInstance().addResources(insertFiles);
                if (!deleteFiles.isEmpty())
                    ResourceCleaner.SingletonHolder.getInstance().addResources(deleteFiles);
                if (!updateFiles.isEmpty())
                    ResourceCleaner.SingletonHolder.getInstance().addResources(updateFiles);
                // Uses the public store field, which this class never assigns itself.
                this.manager.store.removeBundle(this.bundle);
            }
        }
    }
}
