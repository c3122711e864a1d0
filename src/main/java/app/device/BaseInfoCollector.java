package app.device;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import sdk.report.XuidManager;
import sdk.util.Logger2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

abstract public class BaseInfoCollector {
    public final Map<String, Callable<String>> providers = new ArrayMap<>();
    public final CopyOnWriteArrayList<String> keys = new CopyOnWriteArrayList<>();
    public final String tag = getClass().getSimpleName();
    public final Map<String, Long> timings = new ArrayMap<>();

    public BaseInfoCollector() {
        Application app = XuidManager.getDefaultInstance().getApplication();
        if (app != null) {
            registerKeys();
            registerProviders(app);
        } else Logger2.logError(tag, "Application is null!!!!!!!!");
    }

    @Nullable
    public Map<String, String> getParams(@Nullable List<String> elements) {
        if (elements == null) {
            Logger2.logError(tag, "element list is null!!!!");
            return null;
        }
        Map<String, String> res = new ArrayMap<>(elements.size());
        for (String element : elements) {
            if (!keys.contains(element)) continue;
            String cached = ParamManager.getInstance().cache.get(element);
            if (cached == null) {
                res.put(element, fetch(element, providers.get(element)));
            } else {
                res.put(element, cached);
            }
        }
        return res;
    }

    public String fetch(String key, Callable<String> fetcher) {
        long begin = SystemClock.elapsedRealtime();
        String value = "";
        try {
            value = fetcher.call();
            ParamManager paramManager = ParamManager.getInstance();
            synchronized (paramManager) {
                if (!paramManager.keys.contains(key)) {
                    paramManager.cache.put(key, value);
                }
            }
            Logger2.debug(tag, "get element * " + (key == null ? "null" : key) + "  :  " + value);
        } catch (Exception e) {
            Logger2.logError(tag, e.getMessage());
            value = "";
        }
        long end = SystemClock.elapsedRealtime();
        long dur = (end - begin);
        if (dur > 100) {
            Logger2.logWarn(tag, key + " runs " + dur + "ms");
        }
        synchronized (timings) {
            timings.put(key, dur);
        }
        return value;
    }

    /**
     * 注册元素 key
     */
    public abstract void registerKeys();

    /**
     * 注册元素获取函数
     */
    public abstract void registerProviders(Application application);
}
