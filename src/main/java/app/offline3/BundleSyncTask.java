/*
 * Takes one bundle id, loads that bundle's record and reads its JSON file list. Each entry becomes
 * a BundleFile and goes into an insert, delete or update group according to its operation code 1,
 * 0 or 2, stamped with the current time. Entries with any other operation are dropped, and entries
 * that fail to parse are skipped after their stack trace is printed. Each non-empty group is then
 * handed to the resource cleaner.
 */
package app.offline3;

import app.bundle.WrappedException;
import app.download2.BundleFile;
import app.download2.DownloadBundle;
import app.log2.LogManager;
import app.offline2.ResourceCleaner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs after a successful download. Saves the bundle's memoryStore record to dbStore (BundleCache's
 * removeBundle writes it) and queues each file in its file list with ResourceCleaner according to
 * its operation.
 */
public final class BundleSyncTask implements Runnable {

    /**
     * The manager supplies the memory and database stores that the lookup below reads.
     */
    public final OfflineBundleManager manager;
    /**
     * Holds the bundle id string used for both store lookups, as passed from onSyncComplete.
     */
    public final String url;
    public BundleSyncTask(OfflineBundleManager manager,String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public final void run() {
        // A memoryStore record is preferred, and dbStore.removeBundle saves it. Without one, the
        // dbStore record is read and left in place. With neither, nothing happens.
        DownloadBundle lastDownloadBundle = manager.memoryStore.findBundle(url);
        if (manager.dbStore != null) {
            if (lastDownloadBundle != null) {
                manager.dbStore.removeBundle(lastDownloadBundle);
            } else {
                lastDownloadBundle = manager.dbStore.findBundle(url);
            }
        }
        if (lastDownloadBundle == null) {
            return;
        }
        // A bundle with no file list ends the task with nothing queued.
        JSONArray fileArray = lastDownloadBundle.readFileList();
        if (fileArray == null) {
            return;
        }
        List<BundleFile> insertFiles = new ArrayList<BundleFile>();
        List<BundleFile> deleteFiles = new ArrayList<BundleFile>();
        List<BundleFile> updateFiles = new ArrayList<BundleFile>();

        for (int i = 0; i < fileArray.length(); i++) {
            try {
                JSONObject jsonObject = fileArray.optJSONObject(i);
                BundleFile file = new BundleFile(lastDownloadBundle,
                        jsonObject);
                // Delete entries get retryCount 1, while insert and update entries get 0. All
                // three store the current time in downloadedBytes.
                if (file.operation == 0) {
                    LogManager.getInstance().log(
                            file.url + " 被标记为删除---op:" + file.operation);
                    file.downloadedBytes = System.currentTimeMillis();
                    file.retryCount = 1;
                    deleteFiles.add(file);
                } else if (file.operation == 1) {
                    file.downloadedBytes = System.currentTimeMillis();
                    file.retryCount = 0;
                    LogManager.getInstance().log(
                            file.url + "插入数据库成功 updateTime = "
                                    + file.downloadedBytes);
                    insertFiles.add(file);
                } else if (file.operation == 2) {
                    file.downloadedBytes = System.currentTimeMillis();
                    file.retryCount = 0;
                    LogManager.getInstance().log(
                            file.url + "更新数据库成功 updateTime = "
                                    + file.downloadedBytes);
                    updateFiles.add(file);
                }
            } catch (WrappedException e) {
                e.printStackTrace();
            }
        }

        // Groups are queued as separate addResources calls in the order insert, delete, update,
        // and an empty group is not passed on.
        if (!insertFiles.isEmpty()) {
            ResourceCleaner.SingletonHolder.getInstance()
                    .addResources(insertFiles);
        }

        if (!deleteFiles.isEmpty()) {
            ResourceCleaner.SingletonHolder.getInstance()
                    .addResources(deleteFiles);
        }

        if (!updateFiles.isEmpty()) {
            ResourceCleaner.SingletonHolder.getInstance()
                    .addResources(updateFiles);
        }
    }
}
