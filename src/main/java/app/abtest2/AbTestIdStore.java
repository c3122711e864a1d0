/*
 * Keeps a map from each key (the code calls it host) to an A/B-test id, and persists it as one
 * JSON string in shared preferences. The constructor loads the map from preferences when config,
 * environment and preference helper are all present. putId updates the map and calls save, which
 * writes toString back under the same environment-specific key. joinIds flattens the distinct ids
 * into a comma-separated string, and equals compares stores by their maps alone.
 */
package app.abtest2;

import android.text.TextUtils;

import com.ximalaya.ting.android.xmabtest.ABTest;
import com.ximalaya.ting.android.xmabtest.interfaces.ISpUtils;

import app.abtest.AbTestConfig;
import app.abtest.UrlBuilder;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AbTestIdStore {

    /**
     * 当前命中的所有AbTest项的Id
     */
    public final Map<String, String> idMap;

    public AbTestIdStore() {
        // The LinkedHashMap keeps insertion order, and joinIds and toString both follow that
        // order; the synchronized wrapper guards each single map call.
        idMap = Collections.synchronizedMap(new LinkedHashMap<>());
        AbTestConfig config = ABTest.config;
        if (config != null) {
            if (config.environment != null) {
                ISpUtils spUtils = ABTest.getSpUtils();
                if (spUtils != null) {
                    // The key is built from a fixed prefix and the environment name, the same key
                    // save writes, so each environment keeps its own ids.
                    String idJson = spUtils.getString(UrlBuilder.prefixWith("key_xabtestid_", ABTest.config.environment.getName()), null);
                    if (!TextUtils.isEmpty(idJson)) {
                        try {
                            // A malformed stored string is logged and leaves the map empty instead
                            // of failing construction.
                            idMap.putAll(jsonToMap(new JSONObject(idJson)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies each key with its getString value into a new HashMap; an entry that getString rejects
     * is logged and skipped while the rest still load, and null or empty JSON gives an empty map.
     */
    public final Map<String, String> jsonToMap(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<>();
        if (jsonObject != null && jsonObject.length() > 0) {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                try {
                    String key = iterator.next();
                    String host = jsonObject.getString(key);
                    map.put(key, host);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * Builds a new JSONObject from every entry; an entry that put rejects is logged and skipped.
     */
    public final JSONObject mapToJson(Map<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()
            ) {
                String key = entry.getKey();
                String value = entry.getValue();
                try {
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    /**
     * 设置某个项的Id并保存
     */
    public void putId(String host, String id) {
        idMap.put(host, id);
        // Every put rewrites the whole stored JSON, so the preference always mirrors the full map.
        save();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AbTestIdStore) {
            return ((AbTestIdStore) obj).idMap.equals(idMap);
        } else {
            return false;
        }
    }

    /**
     * Example: values "1", "2", "1" in map order give "1,2"; an empty map or any exception gives
     * "".
     */
    public String joinIds() {
        if (idMap.isEmpty()) {
            return "";
        } else {
            try {
                StringBuilder buf = new StringBuilder();
                Collection<String> ids = idMap.values();
                Set<String> seen = new HashSet<>();
                for (String id : ids) {
                    // Duplicates are found by exact match against the ids already joined.
                    if (seen.add(id)) {
                        buf.append(id);
                        buf.append(",");
                    }
                }

                if (buf.length() > 0) {
                    // Drops the comma left after the last id.
                    buf.deleteCharAt(buf.length() - 1);  // Remove the last one Delimiter
                }

                return buf.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public final void save() {
        ISpUtils spUtils = ABTest.getSpUtils();
        if (spUtils != null) {
            // An empty map is written as "", which the constructor treats as nothing to load.
            spUtils.putString(UrlBuilder.prefixWith("key_xabtestid_", ABTest.config.environment.getName()), this.toString());
        }
    }

    @Override
    public String toString() {
        if (idMap.isEmpty()) {
            return "";
        } else {
            return mapToJson(idMap).toString();
        }
    }


    /**
     * 获取所有的键值对
     */
    public Set<Map.Entry<String, String>> getEntries() {
        // The set is a view backed by idMap, so removals through it change the stored ids, though
        // they are not saved until the next save.
        return idMap.entrySet();
    }

    public boolean isEmpty() {
        return idMap.isEmpty();
    }
}
