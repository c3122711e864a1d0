/*
 * Keeps, for each bridge host, the URLs granted by config calls together with their appId and
 * comma-joined API list, plus a timestamped log of config operations. putConfig adds grants, and
 * checkPermission, isConfigured and getAppId read them by exact URL string. resetConfig and
 * removeConfig clear them, while getUrls and getOptRecords render the state as text. One shared
 * instance serves callers through getInstance.
 */
package app.jsbridge.config;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import api.response.BridgeHost;

public class ConfigStore {

    /**
     * Per-host operation log with entries like "CONFIG_SUCCESS at <millis>". It only grows until
     * removeConfig drops the host.
     */
    public Map<BridgeHost, List<String>> records;
    /**
     * Host to (URL to (appId, API list)). The weak keys let an entry go once nothing else holds
     * the host.
     */
    public WeakHashMap<BridgeHost, Map<String, Pair<String, String>>> configs;

    public static class ConfigStoreHolder {
        public static ConfigStore instance = new ConfigStore();

        public static ConfigStore getInstance() {
            return instance;
        }
    }

    public static ConfigStore getInstance() {
        return ConfigStoreHolder.getInstance();
    }

    public ConfigStore() {
        records = new HashMap<>();
        configs = new WeakHashMap<>();
    }

    /**
     * The map is emptied, not removed, so hasConfig still returns true for a host that had grants
     * before the reset.
     */
    public void resetConfig(final BridgeHost host, boolean isRegister) {
        if (configs.containsKey(host)) {
            Map<String, Pair<String, String>> map = configs.get(host);
            if (map != null) {
                map.clear();
            }
        }
        addRecord(host, isRegister ? "CONFIG_AGAIN" : "CONFIG_RESET");
    }

    public final void addRecord(final BridgeHost host, final String record) {
        List<String> list = this.records.get(host);
        if (list == null) {
            list = new ArrayList<>();
            this.records.put(host, list);
        }
        list.add(record + " at " + System.currentTimeMillis());
    }

    /**
     * A null host or empty URL is ignored. A second grant for the same URL replaces the earlier
     * pair rather than merging the API lists.
     */
    public void putConfig(final BridgeHost host, final String url, final String appId, final String jsApiList) {
        if (host == null || TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, Pair<String, String>> map = configs.get(host);
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(url, Pair.create(appId, jsApiList));
        this.configs.put(host, map);
        addRecord(host, "CONFIG_SUCCESS");
    }

    public boolean hasConfig(final BridgeHost host) {
        return configs.get(host) != null;
    }

    public boolean isConfigured(final BridgeHost host, final String url) {
        if (!TextUtils.isEmpty(url)) {
            Map<String, Pair<String, String>> map = configs.get(host);
            if (map != null) {
                Pair<String, String> pair = map.get(url);
                if (pair != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Namespace "common" always passes. Otherwise namespace.module must appear as a whole entry in
     * the list stored for this exact URL. Grants are stored under the resolved domain, so callers
     * must pass that same form. Example: namespace "user" and module "info" against
     * "user.info,user.infoExt" match at index 0, because ',' follows.
     */
    public boolean checkPermission(final BridgeHost host, final String url, final String namespace, final String module) {
        if ("common".equals(namespace)) {
            return true;
        }
        if (!TextUtils.isEmpty(url)) {
            Map<String, Pair<String, String>> map = configs.get(host);
            if (map != null) {
                Pair<String, String> pair = map.get(url);
                if (pair != null && pair.second != null) {
                    return containsApi(pair.second, namespace + "." + module);
                }
            }
        }
        return false;
    }


    /**
     * A hit counts only when the characters on both sides of it are not API-name characters, and
     * the scan resumes one past each rejected hit. Searching "user.inf" in "user.info" fails
     * because 'o' follows it. "user.info" inside "a.user.info" fails because '.' precedes it.
     */
    private static boolean containsApi(final String list, final String api) {
        int idx = list.indexOf(api);
        while (idx >= 0) {
            int end = idx + api.length();
            boolean startOk = idx == 0 || !isApiNameChar(list.charAt(idx - 1));
            boolean endOk = end == list.length() || !isApiNameChar(list.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            idx = list.indexOf(api, idx + 1);
        }
        return false;
    }

    private static boolean isApiNameChar(final char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '-' || c == '$';
    }

    /**
     * Returns an empty string when no grant is stored for the URL.
     */
    public String getAppId(final BridgeHost host, final String url) {
        if (!TextUtils.isEmpty(url)) {
            Map<String, Pair<String, String>> map = configs.get(host);
            if (map != null) {
                Pair<String, String> pair = map.get(url);
                if (pair != null && pair.first != null) {
                    return pair.first;
                }
            }
        }
        return "";
    }

    public void removeConfig(final BridgeHost host) {
        if (configs.containsKey(host)) {
            Map<String, Pair<String, String>> map = configs.remove(host);
            if (map != null) {
                map.clear();
            }
        }
        this.records.remove(host);
    }

    /**
     * URLs are appended with no separator between them, and "noUrl" marks a host without grants.
     */
    public String getUrls(BridgeHost host) {
        Map<String, Pair<String, String>> map = configs.get(host);
        StringBuilder sb = new StringBuilder();
        if (map != null && map.keySet().size() > 0) {
            for (String key: map.keySet()) {
                sb.append(key);
            }
        } else {
            sb.append("noUrl");
        }
        return sb.toString();
    }

    public String getOptRecords(BridgeHost host) {
        List<String> list = records.get(host);
        if (list != null && list.size() > 0) {
            return TextUtils.join(",", list);
        }
        return "noOptRecord";
    }
}
