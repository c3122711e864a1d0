/*
 * Update listener bound to one bundle file that sets the file's download state to zero when a sync
 * reports success; on failure the state is left unchanged.
 */
package app.offline2;

import app.download2.BundleFile;
import app.offline.model.LoadError;
import app.offline3.BundleUpdateListener;

public final class ResourceCallback implements BundleUpdateListener {
	public final ResourceCleaner cleaner;
	public final BundleFile resource;

	public ResourceCallback(ResourceCleaner cleaner, BundleFile resource) {
		this.cleaner = cleaner;
		this.resource = resource;
	}

	@Override
	public final void onSyncComplete(String name, boolean result, LoadError loadError) {
		if(result) {
			resource.downloadState = 0;
		}
	}
}
