package com.ximalaya.ting.android.xmtrace.model;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import albedor.ModelCache;
import app.trace.ViewTraceUtils;

/**
 * The trace config file as Gson reads it. initLogicPages turns it into the lookup tables that
 * events are matched against; those tables are shared by the whole process and hold the config
 * that was loaded last.
 */
public class ConfigDataModel {

    public List<ConfigModel> pages;
    public List<ConfigModel.DialogView> dialogs;
    public List<ConfigModel.GRes> greses;
    public List<ResouceModel> gResources;
    /**
     * Each trace metaId with the metaIds of the clicks that share its trace id.
     */
    public Map<Integer, List<Integer>> traceMetaIds;
    public List<Integer> realTimeMetaIds;

    public static ModelCache<ConfigModel.TrackEvent> trackEventConfigs = new ModelCache<>();
    public static ModelCache<ConfigModel.Scroll> pageScrollConfigs = new ModelCache<>();
    public static ModelCache<ConfigModel.ScrollDepths> scrollDepthConfigs = new ModelCache<>();

    public static Map<String, ConfigModel> pageConfigs = new ConcurrentHashMap<>();
    private static Map<String, List<ConfigModel>> pageConfigGroups = new ConcurrentHashMap<>();
    public static Map<Integer, Boolean> traceMetaIdMap = new ConcurrentHashMap<>();
    public static Map<Integer, Boolean> clickMetaIdMap = new ConcurrentHashMap<>();
    /**
     * Click metaId to the trace metaId whose trace id it shares.
     */
    public static Map<Integer, Integer> traceClickIdMap = new ConcurrentHashMap<>();
    public static Map<Integer, Boolean> realTimeMetaIdMap = new ConcurrentHashMap<>();
    public static Map<Integer, ResouceModel> gResoucesMap = new ConcurrentHashMap<>();

    /**
     * Rebuilds the shared lookup tables from this config and returns it.
     */
    public ConfigDataModel initLogicPages() {
        trackEventConfigs.clear();
        pageScrollConfigs.clear();
        scrollDepthConfigs.clear();
        pageConfigs.clear();
        pageConfigGroups.clear();
        traceMetaIdMap.clear();
        clickMetaIdMap.clear();
        traceClickIdMap.clear();
        realTimeMetaIdMap.clear();
        gResoucesMap.clear();
        ConfigModel.GRes.greses = greses;

        if (pages != null) {
            for (ConfigModel page : pages) {
                if (page == null || TextUtils.isEmpty(page.pageName)) {
                    continue;
                }
                String key = TextUtils.isEmpty(page.pageTitle) ? page.pageName
                        : ViewTraceUtils.appendKey(page.pageName, page.pageTitle);
                pageConfigs.put(key, page);
                List<ConfigModel> group = pageConfigGroups.get(key);
                if (group == null) {
                    group = new CopyOnWriteArrayList<>();
                    pageConfigGroups.put(key, group);
                }
                group.add(page);
                trackEventConfigs.register(page.keyProperties, page.trackEvents, key);
                pageScrollConfigs.register(page.keyProperties, page.scrolls, key);
                scrollDepthConfigs.register(page.keyProperties, page.scrollDepths, key);
            }
        }
        if (traceMetaIds != null) {
            for (Map.Entry<Integer, List<Integer>> entry : traceMetaIds.entrySet()) {
                traceMetaIdMap.put(entry.getKey(), true);
                if (entry.getValue() == null) {
                    continue;
                }
                for (Integer click : entry.getValue()) {
                    clickMetaIdMap.put(click, true);
                    traceClickIdMap.put(click, entry.getKey());
                }
            }
        }
        if (realTimeMetaIds != null) {
            for (Integer metaId : realTimeMetaIds) {
                realTimeMetaIdMap.put(metaId, true);
            }
        }
        if (gResources != null) {
            for (ResouceModel resource : gResources) {
                gResoucesMap.put(resource.metaId, resource);
            }
        }
        return this;
    }

    public static boolean hasPageConfig() {
        return !pageConfigs.isEmpty();
    }

    /**
     * The config of a page, by its class name and, when given, its title. A page whose config
     * names custom properties matches only a view whose data carries them.
     */
    public static ConfigModel findPageConfigModel(String pageId, String pageTitle, ViewTraceUtils.ViewTraceInfo info) {
        if (TextUtils.isEmpty(pageId)) {
            return null;
        }
        String key = TextUtils.isEmpty(pageTitle) ? pageId : ViewTraceUtils.appendKey(pageId, pageTitle);
        ConfigModel model = pageConfigs.get(key);
        if (model == null) {
            return null;
        }
        List<ConfigModel> group = pageConfigGroups.get(key);
        if (group == null) {
            group = Collections.singletonList(model);
        }
        ConfigModel fallback = null;
        for (ConfigModel candidate : group) {
            if (candidate.keyProperties == null || candidate.keyProperties.isEmpty()) {
                fallback = candidate;
            } else if (info != null && findProperties(candidate.keyProperties, info)) {
                return candidate;
            }
        }
        return fallback;
    }

    /**
     * Whether the data bound to the view carries every {name, value} pair; a name "datas.a.b"
     * is read as the path a.b of that data.
     */
    public static boolean findProperties(List<Map<String, String>> keyProperties, ViewTraceUtils.ViewTraceInfo info) {
        if (keyProperties == null || keyProperties.isEmpty() || info == null) {
            return false;
        }
        for (Map<String, String> property : keyProperties) {
            String name = property.get("name");
            String value = property.get("value");
            if (TextUtils.isEmpty(name) || value == null) {
                return false;
            }
            int index = name.indexOf("datas.");
            String path = index >= 0 ? name.substring(index + "datas.".length()) : name;
            if (!TextUtils.equals(value, getProperty(info.data, path))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The value at a dotted path of an object, walking map keys and fields, as a string; null
     * when a step is missing.
     */
    public static String getProperty(Object target, String keyPath) {
        if (target == null || TextUtils.isEmpty(keyPath)) {
            return null;
        }
        Object value = target;
        for (String step : keyPath.split("\\.")) {
            if (value == null) {
                return null;
            }
            if (value instanceof Map) {
                value = ((Map<?, ?>) value).get(step);
            } else {
                value = ViewTraceUtils.readFieldValue(value, step);
            }
        }
        return value == null ? null : String.valueOf(value);
    }
}
