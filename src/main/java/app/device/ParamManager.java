package app.device;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ParamManager {

    public static volatile ParamManager instance;
    public final List<BaseInfoCollector> collectors = new ArrayList<>();
    public final ArrayMap<String, String> cache = new ArrayMap<>();
    public final List<String> keys = new ArrayList<>();

    public ParamManager() {
        collectors.clear();
        collectors.add(new IdentityProvider());
        collectors.add(new PlayStatCache());
        collectors.add(new DeviceInfoCollector());
        collectors.add(new DeviceInfoProvider());
        collectors.add(new NetworkParamCollector());
        collectors.add(new TimingInfoProvider());
        collectors.add(new SystemStateProvider());
        collectors.add(new PracticeKnowledgeTracker());
        initKeys();
    }

    public static ParamManager getInstance() {
        if (instance == null) {
            synchronized (ParamManager.class) {
                if (instance == null) {
                    instance = new ParamManager();
                }
            }
        }
        return instance;
    }

    @Nullable
    public String getParam(String name, boolean force) {
        if (name == null) return null;
        if (!force) {
            String cache = this.cache.get(name);
            if (cache != null) return cache;
        }
        for (BaseInfoCollector collector : collectors) {
            Callable<String> callable = collector.providers.get(name);
            String result = null;
            if (callable != null) {
                try {
                    result = collector.fetch(name, callable);
                } catch (Exception e) {
                    result = null;
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(result)) return result;
        }
        return null;
    }

    public Map<String, String> getParams(@NonNull List<String> list) {
        final ArrayMap<String, String> results = new ArrayMap<>();
        long beginTime = System.currentTimeMillis();
        for (BaseInfoCollector collector : collectors) {
            Map<String, String> params = collector.getParams(list);
            if (params == null) continue;
            results.putAll(params);
        }
        if (list.contains("get_params_used_time")) {
            long passTime = System.currentTimeMillis() - beginTime;
            results.put("get_params_used_time", String.valueOf(passTime));
        }
        return results;
    }

    // 这些元素的值不写入缓存
    public final void initKeys() {
        keys.clear();
        keys.add("request_id");
        keys.add("last_request_id");
        keys.add("client_time");
        keys.add("last_send_time");
        keys.add("last_recv_time");
        keys.add("action");
        keys.add("screen_brightness");
        keys.add("batter_power");
        keys.add("batter_temp");
        keys.add("volumes");
        keys.add("gyroscope");
        keys.add("disk_used_size");
        keys.add("disk_free_size");
        keys.add("charge_state");
        keys.add("cur_activity");
        keys.add("light");
        keys.add("fp");
        keys.add("lfp");
        keys.add("xuid");
        keys.add("install_id");
    }
}
