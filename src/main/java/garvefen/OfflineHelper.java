/*
 * Starts and drives the offline resource bundles. init runs start-up on the calling thread,
 * initAsync hands the same work to TaskExecutor, and the volatile initialized flag records
 * completion. Start-up stores the config in ResourceEnv and clears the bundle manager's db and
 * cache stores. It then removes unused files, trims stored resources against separate limits for
 * activity and resident bundles, and rebuilds the index. getBundle and getBundleWithParams look up
 * streams through WebResourceInterceptor, and refreshBundleByPage does nothing until start-up has
 * finished.
 */
package garvefen;

import android.text.TextUtils;

import com.ximalaya.android.resource.offline.apm.IConfigCenterData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.download2.BundleFile;
import app.download2.NamedStream;
import app.env.ResourceEnv;
import app.log2.LogManager;
import app.offline.intercept.WebResourceInterceptor;
import app.offline2.ResourceCleaner;
import app.offline3.OfflineBundleManager;
import app.util.TaskExecutor;
import app.report.ReportModule;

public class OfflineHelper {

    /**
     * Set only as the last step of initInternal, so a start-up that throws leaves it false and a
     * later init runs every step again.
     */
    public static volatile boolean initialized = false;

    /**
     * 阻塞初始化离线
     */
    public static void init(final GarveFenConfig config) {
        initInternal(config);
    }

    /**
     * 异步初始化离线
     */
    public static void initAsync(final GarveFenConfig config) {
        Runnable initTask = new Runnable() {
            @Override
            public void run() {
                OfflineHelper.init(config);
            }
        };
        // If TaskExecutor.getInstance() returns null, the task is dropped without any log and
        // start-up never begins.
        TaskExecutor executor = TaskExecutor.getInstance();
        if (executor != null) {
            executor.execute(initTask);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 根据url返回对应的离线文件流
     */
    public static NamedStream getBundle(String url) {
        return WebResourceInterceptor.interceptUrl(url);
    }

    /**
     * 根据url返回对应的离线文件流，urlParams当前未使用
     *
     * @param url       url 未携带query
     * @param urlParams url 携带的query参数
     */
    public static NamedStream getBundleWithParams(String url, Map<String, String> urlParams) {
        // Calls WebResourceInterceptor.intercept, not interceptUrl as getBundle does.
        return WebResourceInterceptor.intercept(url);
    }

    public static void initInternal(final GarveFenConfig config) {
        // Once a start-up has finished, any config passed to a later init is ignored.
        if (initialized) return;
        ResourceEnv.setConfig(config);

        // The report module takes its logger straight from the config, so a null logger is passed
        // on as null.
        ReportModule.ReportHolder.getInstance().logger = config.logger;

        // 初始化
        LogManager.getInstance().log("初始化...");
        OfflineBundleManager bundleManager = OfflineBundleManager.SingletonHolder.getInstance();

        LogManager.getInstance().log("清除无用bundle");
        bundleManager.dbStore.clear();
        bundleManager.cacheStore.clear();

        ResourceCleaner.SingletonHolder.getInstance().removeUnusedFiles();

        // 限制文件大小
        ResourceCleaner resourceCleaner = ResourceCleaner.SingletonHolder.getInstance();
        LogManager.getInstance().log("开始清除超限文件");

        // Both limits default to 50 MB, that is 52,428,800 bytes.
        long maxValidSize = 50 * 1024 * 1024;
        long activityMaxValidSize = 50 * 1024 * 1024;
        IConfigCenterData configCenterData = ResourceEnv.getConfigData();
        if (configCenterData != null) {
            // Only a positive config-center value replaces a default; for example 20 gives 20 *
            // 1024 * 1024L = 20,971,520 bytes, while 0 or a negative value keeps 50 MB.
            if (configCenterData.getMaxValidSizeWithMb() > 0) {
                maxValidSize = configCenterData.getMaxValidSizeWithMb() * 1024 * 1024L;
            }
            if (configCenterData.getMaxActivityValidSizeWithMb() > 0) {
                activityMaxValidSize = configCenterData.getMaxActivityValidSizeWithMb() * 1024 * 1024L;
            }
        }

        List<BundleFile> bundleFiles = resourceCleaner.resourceStore.queryAllResources();
        if (!bundleFiles.isEmpty()) {
            List<BundleFile> normals = new ArrayList<>();
            List<BundleFile> actBundles = new ArrayList<>();
            for (BundleFile bundleFile : bundleFiles) {
                if (bundleFile == null) {
                    continue;
                }
                // Bundles whose activityType is 2 are trimmed against the activity limit; a
                // missing bundle or any other type counts as resident. Null entries were skipped
                // above.
                if (bundleFile.bundle != null && bundleFile.bundle.activityType == 2) {
                    actBundles.add(bundleFile);
                } else {
                    normals.add(bundleFile);
                }
            }

            if (normals.size() > 0) {
                // The limit is printed in MB with two decimals, e.g. 52,428,800 bytes shows as
                // 50.00.
                LogManager.getInstance().log(String.format("常驻：开始清除文件大于%.2fM的resource资源", (double) maxValidSize / (1024 * 1024)));
                ResourceCleaner.trimCache(normals, maxValidSize);
                LogManager.getInstance().log("超限常驻资源清除结束");
            }

            if (actBundles.size() > 0) {
                LogManager.getInstance().log(String.format("活动：开始清除文件大于%.2fM的resource资源", (double) activityMaxValidSize / (1024 * 1024)));
                ResourceCleaner.trimCache(actBundles, activityMaxValidSize);
                LogManager.getInstance().log("超限活动资源清除结束");
            }
        }
        LogManager.getInstance().log("超限文件清除结束");
        // 重建索引
        ResourceCleaner.SingletonHolder.getInstance().indexResources();

        LogManager.getInstance().log("初始化结束...");
        initialized = true;
    }

    /**
     * 刷新bundle
     */
    public static void refreshBundles() {
        // Calls the bundle manager's init whether or not start-up has finished.
        OfflineBundleManager.SingletonHolder.getInstance().init();
    }

    public static void refreshBundleByPage(String page) {
        if (TextUtils.isEmpty(page)) {
            LogManager.getInstance().log("refreshSingleBundleWithRelatedPage 未关联relatedPage");
            return;
        }

        // Drops the query, so index.html?a=1 is looked up as index.html.
        if (page.contains("?")) {
            page = page.substring(0, page.indexOf("?"));
        }

        LogManager.getInstance().log("refreshSingleBundleWithRelatedPage 查询本地关联的relatedPage所在bundle：bundleId:" + page);

        // The lookup is logged even before start-up, but checkUpdate only runs once initialized is
        // true.
        if (!isInitialized()) return;
        OfflineBundleManager.SingletonHolder.getInstance().checkUpdate(page);
    }

    public static void setDebugMode(boolean debug) {
        // Only forwards the flag to ResourceEnv; it does not touch the debug value in the config.
        ResourceEnv.setShowDebugImage(debug);
    }
}
