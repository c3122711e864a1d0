/*
 * Keeps an in-memory name-to-file index of cached bundle files, backed by a database store, and
 * prunes files on disk. The singleton holder builds the one instance, whose constructor opens the
 * store with the application from ResourceEnv. indexResources loads every stored record into the
 * map, and addResources merges new records and then persists them; both go through putIfNewer, so
 * for each url the record with more downloaded bytes wins. trimCache and removeUnusedFiles delete
 * files on disk, and removeUnusedFiles also deletes the records the store marked as deleted.
 */
package app.offline2;

import android.text.TextUtils;

import app.download2.BundleFile;
import app.env.ResourceEnv;
import app.log2.LogManager;
import app.util.FileUtils2;
import app.util.TaskExecutor;

import com.ximalaya.android.resource.offline.cache.GarveFenDao;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 资源缓存管理类
 */
public final class ResourceCleaner {

	// 资源缓存
	public Map<String, BundleFile> resourcesByName;
	public GarveFenDao resourceStore;

	public static final class SingletonHolder {
		public static final ResourceCleaner instance = new ResourceCleaner();

		public static ResourceCleaner getInstance() {
			return instance;
		}
	}

	private ResourceCleaner() {
		// A concurrent map, so lookups and merges from different threads need no outside locking.
		resourcesByName = new ConcurrentHashMap<>();
		resourceStore = new GarveFenDao(ResourceEnv.getApplication());
	}

	/**
	 * Runs the task on the shared executor; when getInstance returns null the task is dropped
	 * without running.
	 */
	public static void postTask(final Runnable runnable) {
		TaskExecutor executor = TaskExecutor.getInstance();
		if (executor != null) {
			executor.execute(runnable);
		}
	}

	/**
	 * Sums the sizes of the files that exist, and if the sum exceeds the limit deletes files in
	 * list order until what remains is below 90% of the limit. Example: limit 100 MB, total 120
	 * MB, first files 20 MB and 15 MB: after the first 100 MB remains, not below 90, so it goes
	 * on; after the second 85 MB remains and it stops. The list is not sorted here, so the
	 * caller's order decides which files go.
	 */
	public static void trimCache(List<BundleFile> resources, long sizeLimitBytes) {
		if (!resources.isEmpty()) {

			final int length = resources.size();

			// 计算出当前所有bundle的size总和
			long totalSize = 0;
			if (!resources.isEmpty()) {
				for (int i = 0; i < length; i++) {

					BundleFile mobileBundle = resources.get(i);
					if (mobileBundle != null && !TextUtils.isEmpty(mobileBundle.getFullPath())) {
						String filePath = mobileBundle.getFullPath();
						File file = new File(filePath);
						if (file.exists() && file.isFile()) {
							totalSize += file.length();
						}
					}

				}
			}

			LogManager.getInstance().log(String.format("当前现有resource资源大小:%.2fM",
					(double) totalSize / (1024 * 1024)));


			long sizeDeleted = 0;
			if (totalSize > sizeLimitBytes) {
				for (int i = 0; i < length; i++) {
					BundleFile mobileBundle = resources.get(i);
					if (mobileBundle != null) {
						String filePath = mobileBundle.getFullPath();
						if (!TextUtils.isEmpty(filePath)) {
							File file = new File(filePath);
							// A path that exists but is not a regular file is still passed to
							// delete, but adds nothing to sizeDeleted.
							if (file.exists()) {
								if (file.exists() && file.isFile()) {
									LogManager.getInstance().log("清除resource资源：name:" + mobileBundle.url);
									sizeDeleted += file.length();
								}
								FileUtils2.delete(file);

								// Checked only after a delete, so the loop can run through the
								// whole list without reaching the 90% floor.
								if ((totalSize - sizeDeleted) < (sizeLimitBytes * 0.9)) {
									LogManager.getInstance().log(String.format("删除后资源:%.2fM，小于阈值，停止删除",
											((double) (totalSize - sizeDeleted)) / (1024 * 1024)));
									return;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 获取所有的有效资源的信息，并且按名称去重
	 */
	public final void indexResources() {
		// Entries with a null or empty url are skipped and never indexed.
		List<BundleFile> resources = resourceStore.queryAllResources();
		if (!resources.isEmpty()) {
			for (BundleFile resource : resources) {
				if (resource != null && !TextUtils.isEmpty(resource.url)) {
					String name = resource.url;
					BundleFile existingResource = resourcesByName.get(name);
					putIfNewer(resource, name, existingResource);
				}
			}
		}
	}

	/**
	 * 两个资源取更新的
	 * @param resource 新加的同名的资源
	 */
	public final void putIfNewer(BundleFile resource, String name, BundleFile existingResource) {
		// On a tie in downloaded bytes the existing entry stays, because the new one must be
		// strictly larger.
		if (existingResource == null) {
			resourcesByName.put(name, resource);
		} else if (resource.downloadedBytes > existingResource.downloadedBytes) {
			resourcesByName.put(name, resource);
		}
	}

	/**
	 * 将获取到的资源加入到资源列表中
	 * @param resources 列表信息
	 */
	public final void addResources(List<BundleFile> resources) {
		if (resources != null && !resources.isEmpty()) {
			for (BundleFile resource : resources) {
				if (resource != null && !TextUtils.isEmpty(resource.url)) {
					String name = resource.url;
					BundleFile existingResource = resourcesByName.get(name);
					putIfNewer(resource, name, existingResource);
				}
			}

			// 将资源存入数据库
			resourceStore.saveResources(resources);
		}
	}

	public final boolean containsResource(String name) {
		return resourceStore.deleteComponentResources(name);
	}

	public final BundleFile getResource(String name) {
		BundleFile resource = resourcesByName.get(name);
		return resource;
	}

	/**
	 * 清除上次被标记为删除的资源文件，返回是否删除了文件
	 */
	public final boolean removeUnusedFiles() {
		LogManager.getInstance().log("清除上次被标记为删除的resource");
		// Returns true once any listed file existed and delete was called on it.
		final List<BundleFile> resources = resourceStore.queryDeletedResources();
		final boolean hasItem = !resources.isEmpty();
		boolean deleted = false;

		if (hasItem) {
			for (BundleFile resource : resources) {
				if (resource != null) {
					LogManager.getInstance().log("查找到无用文件：" + resource.url +
							" ,FilePath = " + resource.getFullPath() + "  md5 = " + resource.md5);
					String name = resource.getFullPath();
					if (!TextUtils.isEmpty(name)) {
						File file = new File(name);
						if (file.exists()) {
							LogManager.getInstance().log("清除无用文件：" + resource.url +
									" ,FilePath = " + resource.getFullPath() + "  md5 = " + resource.md5);
							file.delete();
							deleted = true;
						}
					}
				}
			}
		}

		// The records are removed from the store even when their files were missing or the list is
		// empty.
		resourceStore.deleteResources(resources);

		LogManager.getInstance().log("清除无用文件完成。");

		return deleted;
	}

	/**
	 * 获取资源缓存信息列表
	 */
	public final List<BundleFile> getResourceFiles(String name) {
		// Reads straight from the store, not from the in-memory map.
		return resourceStore.queryResourcesByBundle(name);
	}



}
