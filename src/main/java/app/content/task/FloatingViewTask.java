/*
 * Fetches floating-view data by key with a per-task memo: doInBackground returns a cached entry
 * when one exists, otherwise calls the service and stores the result.
 */
package app.content.task;

import com.ximalaya.ting.kid.domain.model.FloatingViewData;

import java.util.HashMap;
import java.util.Map;

public class FloatingViewTask extends ContentTask<FloatingViewData> {

    public String viewKey;
    public Map<String, FloatingViewData> viewCache;

    public FloatingViewTask() {
        viewCache = new HashMap<>(4);
    }

    @Override
    public FloatingViewData doInBackground() throws Throwable {
        String viewKey = this.viewKey;
        // A null result is stored but still reads as a miss, so that key is fetched again on the
        // next run.
        if (viewCache.get(viewKey) != null) {
            return viewCache.get(viewKey);
        }
        FloatingViewData floatingViewData = contentService.getFloatingViewData(viewKey);
        viewCache.put(viewKey, floatingViewData);
        return floatingViewData;
    }

    public FloatingViewTask setViewKey(String viewKey) {
        this.viewKey = viewKey;
        return this;
    }

}
