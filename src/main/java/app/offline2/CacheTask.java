/*
 * Runnable that stamps a bundle file, or the mobile bundle record it belongs to, with the current
 * time and writes it back through the cleaner's shared store. Both fields are read once when run
 * starts.
 */
package app.offline2;

import app.download2.BundleFile;
import app.download2.DownloadBundle;
import app.download2.MobileBundle;

import com.ximalaya.android.resource.offline.cache.GarveFenDao;

public final class CacheTask implements Runnable {
	public final ResourceCleaner cleaner;
	public final BundleFile resource;

	public CacheTask(ResourceCleaner cleaner,
					 BundleFile resource) {
		this.cleaner = cleaner;
		this.resource = resource;
	}

	@Override
	public final void run() {
		ResourceCleaner cleaner = this.cleaner;
		BundleFile resource = this.resource;
		GarveFenDao resourceStore = cleaner.resourceStore;

		// A null resource makes the task do nothing.
		if (resource != null) {
			if (resource.mobileOnly) {
				if (resource.mobileOnly) {
					DownloadBundle mobileBundle = resource.bundle;
					// Only MobileBundle instances are saved; any other bundle type, or a null
					// bundle, is skipped without writing anything.
					if (mobileBundle != null && MobileBundle.class.isInstance(mobileBundle)) {
						((MobileBundle) mobileBundle).updateTime = System.currentTimeMillis();
						resourceStore.saveComponentInfo((MobileBundle) mobileBundle);
					}
				}
			} else {
				// resource
				resource.timestamp = System.currentTimeMillis();
				resourceStore.saveResource(resource);
			}
		}
	}
}
