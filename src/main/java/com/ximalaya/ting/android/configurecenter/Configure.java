/*
 * Holds the in-memory configuration groups and keeps them in step with the server. update runs
 * handleCacheAndRequest in the background. That loads the cached JSON from file or migrates it
 * from preferences, publishes it as groupCache, and then requestDiff sends each group's version
 * through batchDiffSettings. A successful response goes to applyDiffData, which merges the diff,
 * writes the result to configure.cfg, may send one follow-up request, and then calls
 * notifyFinished. getItem reads groupCache under the object lock, and the same lock guards each
 * swap of the map.
 */
package com.ximalaya.ting.android.configurecenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import app.http.ExecutorProvider;
import app.http.ResultCallback;
import app.http.HttpExecutor;
import app.log3.LogManager;
import app.util5.Logger2;
import app.config2.ConfigNotLoadedException;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.configurecenter.base.ICreateSignature;
import com.ximalaya.ting.android.configurecenter.base.IRequest;
import com.ximalaya.ting.android.configurecenter.model.Config;
import com.ximalaya.ting.android.configurecenter.model.Diff;
import com.ximalaya.ting.android.configurecenter.model.ExceptionGroup;
import com.ximalaya.ting.android.configurecenter.model.Group;
import com.ximalaya.ting.android.configurecenter.model.Item;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 配置管理
 */
public class Configure implements IRequest {
    /**
     * Group name to group; null until a cache or a response has been loaded.
     */
    public ArrayMap<String, Group> groupCache;
    /**
     * Shared with the caller: batchDiffSettings sets it false when it sends and notifyFinished
     * sets it true, and getItem only warns while it is false.
     */
    public AtomicBoolean syncFlag;
    public ConfigureCenterImpl.ResultCallback listener;
    /**
     * Set when loadConfig or update starts; the success callback reports the time elapsed since
     * then.
     */
    public long lastRequestTime = 0;
    /**
     * Time of the latest response of any kind; getLastUpdateTime returns it.
     */
    public long lastResponseTime;
    /**
     * Gates follow-up requests in applyDiffData, which only sends one while failCount is below 1.
     */
    public RequestThrottle throttle = new RequestThrottle();
    public ICreateSignature signatureCreator;

    /**
     * 缓存未加载时,获取item是否抛异常
     */
    public boolean throwOnMissing;

    public Configure(ConfigureCenterImpl.ResultCallback listener, AtomicBoolean sync) {
        super();
        this.listener = listener;
        this.syncFlag = sync;
    }

    /**
     * Sends one signed POST for the given groups. The body is the JSON array of names and
     * versions, and the parameters are signatureCreator's map plus groupNames, ts and signature.
     * Nothing is sent without a signatureCreator or when the joined names are empty. cacheContent
     * is carried through to applyDiffData, so the merge starts from that text.
     */
    public final void batchDiffSettings(final Context context, String nameAndVJson, final List<String> groupNames, final String cacheContent) {
        if (signatureCreator == null) {
            return;
        }

        LogManager.getLogger(ConfigureCenterImpl.TAG).info(
                ConfigureCenterImpl.TAG,
                "configure batchDiffSettings,nameAndVJson:" + nameAndVJson
                + " groupNames:" + groupNames + "  has cacheContent :" + (cacheContent != null));
        String joinedGroups = GroupNames.join(groupNames);
        if (TextUtils.isEmpty(joinedGroups)) {
            return;
        }

        // groupNames, ts and signature are put straight into the returned map, so it has to accept
        // writes.
        final Map<String, String> requestMap = signatureCreator.getRequestParams();

        requestMap.put("groupNames", joinedGroups);
        requestMap.put("ts", System.currentTimeMillis() + "");
        final Map<String, String> signatureElement = signatureCreator.getCommonSignatureElement();
        // The signature is computed over the common signature elements map.
        final String signature = signatureCreator.createSignature(signatureElement);
        requestMap.put("signature", signature);

        // Marks a sync as in progress until notifyFinished sets the flag back.
        if (syncFlag != null) {
            syncFlag.set(false);
        }

        LogManager.getLogger(ConfigureCenterImpl.TAG).info(
                ConfigureCenterImpl.TAG, "configure request before load http request cost:"
                + (System.currentTimeMillis() - lastResponseTime));
        String url = ConfigUrls.buildBatchDiffUrl(requestMap);

        final Map<String, String> headers = signatureCreator.getRequestHeader();

        LogManager.getLogger(ConfigureCenterImpl.TAG).info(
                ConfigureCenterImpl.TAG, "configure request,url:" + url + " header:" + headers
                + " requestMap:" + requestMap);

        // requestMap goes both into the URL built above and into the body params, and the headers
        // are passed as query params.
        HttpExecutor.getInstance()
                    .newRequest(url)
                    .setDispatcher(ExecutorProvider.getDefault())
                    .setQueryParams(headers)
                    .setBodyParams(requestMap)
                    .setBody(nameAndVJson)
                    .postAsync(new ResultCallback() {
                        // Tells the listener about the failure first. After that, only exceptions
                        // with a message are logged and reported: -15 for an unknown host, -16 for
                        // a timeout and -17 for other IO errors.
                        @Override
                        public void onFailure(Exception e) {
                            lastResponseTime = System.currentTimeMillis();

                            // 通知失败了
                            if (listener != null) {
                                listener.finishFetch(false, syncFlag, e);
                            }

                            String msg = e.getMessage();
                            if (TextUtils.isEmpty(msg)) {
                                return;
                            }

                            LogManager.getLogger(ConfigureCenterImpl.TAG).error(
                                    ConfigureCenterImpl.TAG,
                                    "configure request onFailure:" + e.getMessage());
                            if (e instanceof UnknownHostException) {
                                ConfigureCenterImpl.getInstance()
                                                   .logPerformance("configureCenter", false, -15,
                                                                   "onError, msg:" + msg);
                            }
                            else if (e instanceof SocketTimeoutException) {
                                ConfigureCenterImpl.getInstance()
                                                   .logPerformance("configureCenter", false, -16,
                                                                   "onError, msg:" + msg);
                            }
                            else if (e instanceof IOException) {
                                ConfigureCenterImpl.getInstance()
                                                   .logPerformance("configureCenter", false, -17,
                                                                   "onError, msg:" + msg);
                            }
                        }

                        // Handled here as a failure: the listener gets an exception holding the
                        // code and message, and the code itself is reported.
                        @Override
                        public void onResult(int code, Object msg) {
                            lastResponseTime = System.currentTimeMillis();
                            // 通知失败了
                            if (listener != null) {
                                listener.finishFetch(false, syncFlag, new Exception(
                                        "onFailure: code:" + code + ",msg:" + msg));
                            }

                            LogManager.getLogger(ConfigureCenterImpl.TAG).error(
                                    ConfigureCenterImpl.TAG,
                                    "configure request onFailure code:" + code + ",msg:" + msg);

                            ConfigureCenterImpl.getInstance()
                                               .logPerformance("configureCenter", false, code,
                                                               "onError\uff0ccode:" + code + ",msg:" + msg);
                        }

                        // Only a String body of at most 4 × 1024 × 1024 characters reaches
                        // applyDiffData; afterwards the time since lastRequestTime is reported as
                        // the sync cost.
                        @Override
                        public void onSuccess(int code, Object content) {
                            lastResponseTime = System.currentTimeMillis();

                            if (!(content instanceof String)) {
                                return;
                            }

                            String str = (String) content;

                            if (str.length() > 1024 * 1024 * 4) {
                                LogManager.getLogger(ConfigureCenterImpl.TAG).error(
                                        ConfigureCenterImpl.TAG,
                                        "configure  error content.length() > 4194304");
                                ConfigureCenterImpl.getInstance()
                                                   .logPerformance("configureCenter", false, -10,
                                                                   "configure  error content.length() > 4194304");
                                return;
                            }
                            LogManager.getLogger(ConfigureCenterImpl.TAG).info(
                                    ConfigureCenterImpl.TAG, "configure request success");
                            applyDiffData(context, str, cacheContent);

                            ConfigureCenterImpl.getInstance()
                                               .logSyncCost("configureCenter", false,
                                                            (int) (System.currentTimeMillis()
                                                                   - lastRequestTime));
                        }
                    });
    }

    /**
     * Only the cache file is removed; groupCache in memory is not touched.
     */
    public void clearCache(Context context) {
        CacheStore.deleteCacheFile("configure.cfg");
    }

    /**
     * Prefers the file. When it is missing or empty, the older preferences entry is read, and if
     * that has text it is moved into the file and the preferences key is removed. Text over 4 MiB
     * is discarded, along with its file.
     */
    @WorkerThread
    public final String readCache(Context context) {
        String content = CacheStore.readCacheText("configure.cfg");
        if (content == null) {
            content = CacheStore.getPrefString(context, "TINGMAIN_KEY_GROUP_SETTINGS_NEW");
            if (!TextUtils.isEmpty(content)) {
                CacheStore.writeCacheFile("configure.cfg", content);
                // 删掉sp 的缓存
                CacheStore.removePref(context, "TINGMAIN_KEY_GROUP_SETTINGS_NEW");
            }
        }
        // check length
        if (content != null && content.length() > 4 * 1024 * 1024) {
            CacheStore.deleteCacheFile("configure.cfg");
            content = null;
        }
        return content;
    }

    /**
     * Parses the cache into a group map and makes it groupCache at once, so getItem can answer
     * before the network does. A parse failure is reported through notifyError and leaves
     * groupCache unchanged. In both cases requestDiff follows, carrying the raw text for the later
     * merge.
     */
    public final void handleCacheAndRequest(final Context context, String... groupNames) {
        String content = readCache(context);

        LogManager.getLogger(ConfigureCenterImpl.TAG).info(
                ConfigureCenterImpl.TAG, "configure handleCacheAndRequest, cache content:" + content);

        ArrayMap<String, Group> groupNameToListMap = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                groupNameToListMap = new Gson().fromJson(content,
                                                         new TypeToken<ArrayMap<String, Group>>() {
                                                                                                                                                     }
                                                                 .getType());
            }
            catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.notifyError("configureCenter",
                                         e);
                }
                groupNameToListMap = null;
            }
        }

        if (groupNameToListMap != null) {
            // 先去读缓存
            synchronized (Configure.this) {
                groupCache = groupNameToListMap;
            }
            if (listener != null) {
                listener.notifySuccess("configureCenter");
            }
        }

        LogManager.getLogger(ConfigureCenterImpl.TAG).info(
                ConfigureCenterImpl.TAG, "configure handleCacheAndRequest, cache content:" + content);
        requestDiff(context, content, groupNames);
    }

    /**
     * Picks the base map for the merge: parsed cacheContent first, then a deep copy of groupCache
     * made by a JSON round trip, then groupCache itself or a new empty map. With a copy, getItem
     * keeps seeing the old groups until the merged map is swapped in under the lock.
     */
    public final void applyDiffData(Context context, String json, String cacheContent) {
        ArrayMap<String, Group> groupNameToListMap = null;
        if (cacheContent != null) {
            try {
                groupNameToListMap = new Gson().fromJson(cacheContent,
                                                         new TypeToken<ArrayMap<String, Group>>() {
                                                                                                                                                     }
                                                                 .getType());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (groupNameToListMap == null && groupCache != null) {
            try {
                // 这里是为了深拷贝
                String s = new Gson().toJson(groupCache);
                groupNameToListMap = new Gson().fromJson(s,
                                                         new TypeToken<ArrayMap<String, Group>>() {
                                                                                                                                                     }
                                                                 .getType());
            }
            catch (Exception e) {
            }
        }
        if (groupNameToListMap == null) {
            groupNameToListMap = groupCache != null ? groupCache :
                    new ArrayMap<String, Group>();
        }

        // 解析远程diff结果
        Diff diff = Config.parseBatchDiffData(json, signatureCreator);

        if (diff == null) {
            return;
        }

        List<String> diffGroups = new ArrayList<>();
        List<ExceptionGroup> exceptionGroups = new ArrayList<>();

        // mergeCacheAndLocal fills diffGroups and exceptionGroups. A true result makes the merged
        // map groupCache and writes it to the file; an exception leaves merge false.
        boolean merge = false;
        try {
            merge = Config.mergeCacheAndLocal(diff, groupNameToListMap, diffGroups,
                                              exceptionGroups, throttle.failCount);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        String content = cacheContent;
        try {
            if (merge) {
                synchronized (Configure.this) {
                    groupCache = groupNameToListMap;
                }
                content = new Gson().toJson(groupCache);
                CacheStore.writeCacheFile("configure.cfg", content);
            }
            else {
                // 缓存文件不存在时写入当前缓存
                if (!CacheStore.cacheFileExists("configure.cfg")) {
                    CacheStore.writeCacheFile("configure.cfg", new Gson().toJson(groupCache));
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Groups listed by the merge get one follow-up request, each with version 0. Starting from
        // 0, updateThrottle sets failCount to 1, after which this condition is false.
        if ((diffGroups.size() > 0 || exceptionGroups.size() > 0)
            && throttle.failCount < 1) {
            updateThrottle();
            JsonArray nameAndV = new JsonArray();
            List<String> groups = new ArrayList<>();
            if (diffGroups.size() > 0) {
                groups.addAll(diffGroups);
                for (String diffGroup : diffGroups) {
                    JsonObject o = new JsonObject();
                    o.addProperty("groupName", diffGroup);
                    o.addProperty("version", 0);
                    nameAndV.add(o);
                }
            }

            if (exceptionGroups.size() > 0) {
                for (ExceptionGroup eg : exceptionGroups) {
                    // A group in both lists is named once in groups but gets two entries in
                    // nameAndV.
                    if (!groups.contains(eg.groupName)) {
                        groups.add(eg.groupName);
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("groupName", eg.groupName);
                    o.addProperty("version", 0);
                    nameAndV.add(o);
                }
            }
            // Passes the text just written, or the original cacheContent, so the follow-up merges
            // from it.
            batchDiffSettings(context, nameAndV.toString(), groups, content);
            if (exceptionGroups.size() > 0) {
                // Each exception group is logged as its own configData event; the map is reused,
                // so each event overwrites the previous values.
                Map<String, Object> values = new HashMap<>();
                for (ExceptionGroup eg : exceptionGroups) {
                    values.put("groupName", eg.groupName);
                    values.put("groupVersion", eg.version);
                    values.put("itemSize", eg.clientItemNum);
                    values.put("serverItemSize", eg.serverItemNum);
                    values.put("itemValues", eg.itemValues);
                    ConfigureCenterImpl.getInstance()
                                       .logEvent("configure",
                                                 "configData", values);
                }
            }
            diffGroups.clear();
            exceptionGroups.clear();

        }

        // Runs after the follow-up is sent but before it answers, so syncFlag turns true while
        // that request is still pending.
        notifyFinished();

    }

    /**
     * With a non-empty groupCache the file is not read: requestDiff runs with no cache text.
     * Otherwise update loads the cache in the background first.
     */
    public void loadConfig(Context context, String[] groupName) {
        lastRequestTime = System.currentTimeMillis();
        SimpleArrayMap<String, Group> cache = groupCache;
        if (cache != null && cache.size() > 0) {
            // diff
            requestDiff(context, null, groupName);
        }
        else {
            update(context, groupName);
        }
    }

    /**
     * Sets syncFlag before calling finishFetch, so the listener already sees the sync as done.
     */
    public final void notifyFinished() {
        if (syncFlag != null) {
            syncFlag.set(true);
        }
        // 通知结束
        if (listener != null) {
            listener.finishFetch(true, syncFlag, null);
        }
    }

    /**
     * 返回的item会记录其所属的group
     */
    @Nullable
    public synchronized Item getItem(String group, String name) {
        // Group and name are trimmed before the lookup. A missing cache returns null, or throws
        // ConfigNotLoadedException when throwOnMissing is set. Values read before the sync ends
        // are still returned, with a warning. The match is the cached Item instance itself, and
        // its group field is set on it.
        if (name == null || group == null) {
            return null;
        }
        if (groupCache == null) {
            if (throwOnMissing) {
                throw new ConfigNotLoadedException(group, name);
            }

            return null;
        }
        group = group.trim();
        name = name.trim();

        if (!syncFlag.get()) {
            Logger2.warn(ConfigureCenterImpl.TAG, group + ":" + name
                                               + " load from config center value before sync finish");
        }

        Group gm = groupCache.get(group);
        if (gm != null && gm.items != null) {
            // Linear scan; when names repeat, the first equal name wins.
            for (Item rule : gm.items) {
                if (name.equals(rule.name)) {
                    rule.group = group;
                    return rule;
                }
            }
        }
        return null;
    }

    /**
     * 请求数据计算diff
     */
    public final void requestDiff(Context context, String cacheData, String... groupName) {
        // Every cached group is listed with its version, or 0 when it has no items, even if it was
        // not requested. Requested groups not in the cache follow with version 0. For example,
        // cache {a: version 5 with items} and request [a, b] give [{a,5},{b,0}]. A null Group
        // value is named in the list but left out of the JSON.
        List<String> _gName = new ArrayList<>();
        List<String> groupNames = new ArrayList<>(Arrays.asList(groupName));
        JsonArray nameAndV = new JsonArray();
        ArrayMap<String, Group> cache = groupCache;
        // 包括请求中的都从缓存计算
        if (cache != null) {
            for (Map.Entry<String, Group> e : cache.entrySet()) {
                _gName.add(e.getKey());
                groupNames.remove(e.getKey());
                Group v = e.getValue();
                if (v != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("groupName", e.getKey());
                    if(v.items != null && v.items.size() != 0){
                        o.addProperty("version", v.version);
                    }else{
                        o.addProperty("version", 0);
                    }
                    nameAndV.add(o);
                }
            }
        }

        for (String gName : groupNames) {
            JsonObject o = new JsonObject();
            o.addProperty("groupName", gName);
            o.addProperty("version", 0);
            nameAndV.add(o);
            _gName.add(gName);
        }

        batchDiffSettings(context, nameAndV.toString(), _gName, cacheData);
    }

    /**
     * The first call records the time and sets the count to 1. Later calls add 1, unless more than
     * 10 minutes have passed since lastTime; then the count restarts at 1 and the time is
     * refreshed.
     */
    public final void updateThrottle() {
        if (throttle.lastTime > 0) {
            // 距离上次时间超过10分钟 重制
            if (System.currentTimeMillis() - throttle.lastTime > 10 * 60 * 1000L) {
                throttle.lastTime = System.currentTimeMillis();
                throttle.failCount = 1;
            }
            else {
                throttle.failCount++;
            }
        }
        else {
            throttle.lastTime = System.currentTimeMillis();
            throttle.failCount++;
        }
    }

    /**
     * Records the start time and moves the cache read and the request off the caller's thread
     * through runInBackground.
     */
    public void update(final Context context, final String... groupName) {
        lastRequestTime = System.currentTimeMillis();

        ConfigureCenterImpl.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                handleCacheAndRequest(context, groupName);
            }
        });

    }

    @Override
    public long getLastUpdateTime() {
        return lastResponseTime;
    }

    public boolean hasGroupCache() {
        return groupCache != null;
    }

    public void setSignatureCreator(ICreateSignature creator) {
        this.signatureCreator = creator;
    }

    /**
     * Only updateThrottle changes these fields, and applyDiffData reads failCount.
     */
    public static class RequestThrottle {
        public long lastTime = 0;
        public int failCount = 0;
    }
}
