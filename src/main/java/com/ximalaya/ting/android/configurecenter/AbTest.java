/*
 * Keeps an in-memory list of A/B test plans, loads it from a cache file and restores a stored max
 * plan id, then refreshes it from the network. A full sync (GET) replaces the list, while a diff
 * (POST) is merged into it by plan name. After each network result, the plans' payloads are
 * collected into payloadCache for lookups by page and category, the active bucket ids are joined,
 * URL-encoded and stored as a preference string, and the plans are written back to the cache file.
 * The shared completedFlag and callback are then told the fetch finished. Every request is signed
 * through the ICreateSignature, which must be set before any network call, and a separate
 * fingerprint request stores a signature-checked value that getFpData reads back.
 */
package com.ximalaya.ting.android.configurecenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.http.ExecutorProvider;
import app.http.HttpExecutor;
import app.http.ResultCallback;

import app.log3.LogManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.configurecenter.base.ICreateSignature;
import com.ximalaya.ting.android.configurecenter.base.IRequest;
import com.ximalaya.ting.android.configurecenter.model.AbData;
import com.ximalaya.ting.android.configurecenter.model.Plan;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import static com.ximalaya.ting.android.configurecenter.ConfigureCenterImpl.TAG;

public class AbTest implements IRequest {
    /**
     * Name of the cache file that holds the plan list as JSON; savePlans writes it, loadPlans
     * reads it, clearCache deletes it.
     */
    private static final String AB_SYNC = "abtest.cfg";
    /**
     * Plan list, null until the first load; the handle and load methods replace or merge it under
     * this object's lock, and buildBucketIds also removes switched-off plans from it.
     */
    public List<Plan> plans;
    /**
     * Wall-clock millis of the last refresh call or network outcome, returned by
     * getLastUpdateTime.
     */
    public long lastUpdateTime;
    public ConfigureCenterImpl.ResultCallback callback;
    /**
     * Flag shared with the caller: syncFromNet sets it false when a request starts and
     * notifyObserver sets it true once a result is handled; it is also passed to every finishFetch
     * call.
     */
    public AtomicBoolean completedFlag;
    /**
     * Set by loadPlansAsync and subtracted from the time of a successful response to give the cost
     * passed to logSyncCost.
     */
    public long requestStartTime;
    public ICreateSignature signatureCreator;
    /**
     * Flattened payloads of all plans keyed as "page&category"; rebuilt by collectPayloads and
     * read first by getPayloadValue.
     */
    public ConcurrentHashMap<String, String> payloadCache = new ConcurrentHashMap<>(20);
    /**
     * Guards reportBucketIdOverflow so the overflow event is logged at most once per instance.
     */
    public AtomicBoolean totalLengthReported = new AtomicBoolean(false);

    public AbTest(ConfigureCenterImpl.ResultCallback cb, AtomicBoolean completedFlag) {
        callback = cb;
        this.completedFlag = completedFlag;
    }

    @Override
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Returns the stored fingerprint preference, which requestFingerprint writes as "fp=" plus at
     * most 100 characters, so at most 103; a value longer than 120 is removed and null returned,
     * so later reads also find nothing.
     */
    public String getFpData(Context context) {
        String fp = CacheStore.getPrefString(context, "fp_data");
        if (fp != null && fp.length() > 120) {
            CacheStore.removePref(context, "fp_data");
            return null;
        } else {
            return fp;
        }
    }

    public void setSignatureCreator(ICreateSignature signatureCreator) {
        this.signatureCreator = signatureCreator;
    }

    /**
     * Returns the string written by saveBucketIds, such as "x-abtest-bucketIds=5%2C12"; a value
     * over 1024 characters is still returned but triggers the one-time overflow report.
     */
    public String getXABTestBucketIds(Context context) {
        String bytes = CacheStore.getPrefString(context, "save_abtest_bucketids");
        if (bytes != null && bytes.length() > 1024) {
            reportBucketIdOverflow(bytes.length());
        }
        return bytes;
    }

    /**
     * Removes the plan file and every preference this class writes, so a later loadPlans finds no
     * local plans or stored max id.
     */
    public void clearCache(Context context) {
        CacheStore.deleteCacheFile(AB_SYNC);
        CacheStore.removePref(context, "save_abtest_bucketids");
        CacheStore.removePref(context, "max_plan_id");
        CacheStore.removePref(context, "x_mulehorse_bucketIds");
        CacheStore.removePref(context, "fp_data");
    }

    /**
     * Joins the bucket ids of active plans with commas, walking from the end so removing
     * switched-off plans by index skips nothing. Plans with ignoreCookie stay in the list but are
     * left out. Returns null with no plan list and an empty string when nothing qualifies.
     */
    public final synchronized String buildBucketIds() {
        if (plans == null) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        int count = 0;
        for (int i = plans.size() - 1; i >= 0; i--) {
            Plan plan = plans.get(i);
            if (!plan.isOn()) {
                plans.remove(i);
                continue;
            }

            if (plan.ignoreCookie()) {
                continue;
            }

            // 按完整的 id 去重，避免 1 被 12 误判为重复
            if (("," + b).contains("," + plan.bucketId + ",")) {
                continue;
            }
            // Only ids that passed the dedupe are counted, so at most 120 are appended; the loop
            // keeps running to drop switched-off plans.
            count++;
            if (count > 120) {
                continue;
            }
            b.append(plan.bucketId);
            b.append(",");
        }
        // Any non-empty b ends in a comma, so this strips it, e.g. "5,12," becomes "5,12".
        if (b.length() > 1) {
            String s = b.substring(0, b.length() - 1);
            return s;
        }
        return b.toString();
    }

    /**
     * Rebuilds payloadCache from every plan's payload; when two plans share a key the later plan
     * in the list wins because putAll overwrites. With no plans it returns without touching the
     * cache.
     */
    public final void collectPayloads() {
        if (plans == null || plans.size() <= 0) {
            return;
        }
        payloadCache.clear();
        for (Plan plan : plans) {
            if (plan.action != null && plan.action.payload != null) {
                try {
                    payloadCache.putAll(plan.action.payload);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogManager.getLogger(TAG).error(TAG, "abTest sync collect ab error:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Posts a diff request whose body holds the creator's params plus ts and clientId, the stored
     * max plan id. The signature is computed over the common elements merged with those params and
     * then added to the body, so it is not part of what it signs. Header values go as query
     * params.
     */
    public final void requestDiffFromNet(Context context) {
        Map<String, String> requestParams = signatureCreator.getRequestParams();
        requestParams.put("ts", System.currentTimeMillis() + "");
        requestParams.put("clientId", Plan.MAX_ID + "");
        Map<String, String> map = signatureCreator.getCommonSignatureElement();
        // Params are merged over the common elements, so on a duplicate key the param value is the
        // one signed.
        map.putAll(requestParams);
        String signature = signatureCreator.createSignature(map);
        requestParams.put("signature", signature);
        Map<String, String> header = signatureCreator.getRequestHeader();
        String url = ConfigUrls.buildDiffUrl();
        LogManager.getLogger(TAG).info(TAG, "abTest diffFromNet requestUrl:" + url + ",signature:" + signature +
                ",request header:" + header.toString());
        HttpExecutor.getInstance().newRequest(url).setQueryParams(header).setBodyParams(requestParams)
                .setDispatcher(ExecutorProvider.getDefault())
                .postAsync(new ResultCallback() {
                    @Override
                    public void onSuccess(int status, Object response) {
                        // A non-String response only updates lastUpdateTime and returns, with no
                        // handleDiffResult and no callback.
                        lastUpdateTime = System.currentTimeMillis();
                        if (!(response instanceof String)) { // 格式错误
                            return;
                        }
                        LogManager.getLogger(TAG).info(TAG, "success:" + response);
                        // handleDiffResult ends in notifyObserver, which reports success to the
                        // callback.
                        handleDiffResult(context, (String) response);
                        ConfigureCenterImpl.getInstance().logSyncCost("oldAB", false,
                                (int) (System.currentTimeMillis() - requestStartTime));
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // The callback is told before the empty-message return, so it hears about
                        // every failure.
                        lastUpdateTime = System.currentTimeMillis();
                        if (callback != null) {
                            callback.finishFetch(false, completedFlag, e);
                        }
                        String msg = e.getMessage();
                        if (TextUtils.isEmpty(msg)) {
                            return;
                        }
                        LogManager.getLogger(TAG).error(TAG, "onError: error:" + msg);
                        // UnknownHostException and SocketTimeoutException are subclasses of
                        // IOException, so they are tested first to get -15 and -16; any other
                        // IOException gets -17 and other exceptions are only logged.
                        if (e instanceof UnknownHostException) {
                            ConfigureCenterImpl.getInstance().logPerformance("oldAB", false, -15,
                                    "onError, msg:" + msg);
                        } else if (e instanceof SocketTimeoutException) {
                            ConfigureCenterImpl.getInstance().logPerformance("oldAB", false,
                                    -16, "onError, msg:" + msg);
                        } else if (e instanceof IOException) {
                            ConfigureCenterImpl.getInstance().logPerformance("oldAB", false,
                                    -17, "onError, msg:" + msg);
                        }
                    }

                    @Override
                    public void onResult(int status, Object response) {
                        // A non-success reply: status and body are wrapped in an exception for the
                        // callback, and the status itself is logged as the performance code.
                        lastUpdateTime = System.currentTimeMillis();
                        if (callback != null) {
                            callback.finishFetch(false, completedFlag, new Exception("onFailure: code:" + status + ",msg:" +
                                    response));
                        }
                        LogManager.getLogger(TAG).error(TAG, "onFailure: code:" + status + ",msg:" + response);
                        ConfigureCenterImpl.getInstance().logPerformance("oldAB", false, status,
                                "onFailure code:" + status + ",msg:" + response);
                    }
                });
    }

    /**
     * Starts at 0, so a null or empty list gives 0 and negative ids never win.
     */
    public final int findMaxPlanId() {
        int maxId = 0;
        if (plans != null && plans.size() > 0) {
            for (Plan plan : plans) {
                if (plan.id > maxId) {
                    maxId = plan.id;
                }
            }
        }
        return maxId;
    }

    @Nullable
    public synchronized Plan getPlan(String pageName, String category) throws Exception {
        if (pageName == null || category == null || plans == null || plans.size() <= 0) {
            return null;
        }

        String key = pageName.trim() + "&" + category.trim();
        for (Plan plan : plans) {
            if (plan.action == null || plan.action.payload == null || plan.action.payload.get(key) == null) {
                continue;
            }
            return plan;
        }
        return null;
    }

    /**
     * Merges a diff into the current plans; a null body or a null parse result still calls
     * notifyObserver so waiters on completedFlag are released.
     */
    public final void handleDiffResult(Context context, String diffResult) {
        if (diffResult == null) {
            notifyObserver();
            LogManager.getLogger(TAG).info(TAG, "notifyObserver content==null");
            return;
        }
        LogManager.getLogger(TAG).info(TAG, "handleAbDiffResult:" + diffResult);
        List<Plan> it = AbData.parseAbData(diffResult, signatureCreator);
        if (it == null) {
            notifyObserver();
            return;
        }

        synchronized (this) {
            // With no current plans the diff becomes the whole list.
            if (plans == null || plans.size() == 0) {
                plans = new ArrayList<>();
                plans.addAll(it);
            } else {
                List<Plan> appends = new ArrayList<>();
                // Every current plan with the same name is checked, not just the first. One is
                // updated only when on/off changes or both are on with different bucket ids: on
                // with bucket 3 against incoming on with bucket 4 updates it, two off plans are
                // left alone.
                for (Plan ao : it) {
                    boolean isUsed = false;
                    for (Plan cp : plans) {
                        if (ao.name.equals(cp.name)) {
                            isUsed = true;
                            boolean update = (ao.isOn() && !cp.isOn()) ||
                                    (ao.isOn() && cp.isOn() && ao.bucketId != cp.bucketId) ||
                                    (!ao.isOn() && cp.isOn());
                            if (update) {
                                cp.update(ao);
                            }
                        }
                    }
                    // An unmatched incoming plan is added only when on, so a diff never introduces
                    // an off plan; appends are gathered separately so plans is not modified while
                    // iterated.
                    if (!isUsed) {
                        if (ao.isOn()) {
                            appends.add(ao);
                        }
                    }
                }

                if (appends.size() > 0) {
                    plans.addAll(appends);
                }
            }
            // Recollected inside the lock so payloadCache matches the merged list.
            collectPayloads();
        }

        LogManager.getLogger(TAG).info(TAG, "saveBucketIds");
        // buildBucketIds runs before savePlans, so plans switched off by the merge are removed
        // before the list is written to the cache file.
        saveBucketIds(context, buildBucketIds());
        savePlans(context);
        notifyObserver();
        LogManager.getLogger(TAG).info(TAG, "notifyObserver");
    }

    /**
     * Replaces the list wholesale with the parsed sync result; null or unparsable input still
     * calls notifyObserver.
     */
    public final void handleSyncResult(Context context, String syncResult) {
        if (syncResult == null) {
            LogManager.getLogger(TAG).info(TAG, "handleAbSyncResult content==null");
            notifyObserver();
            return;
        }
        LogManager.getLogger(TAG).info(TAG, "handleAbSyncResult parseAbSyncData");
        List<Plan> it = AbData.parseAbSyncData(syncResult, signatureCreator);
        if (it == null) {
            notifyObserver();
            return;
        }

        synchronized (this) {
            plans = it;
            collectPayloads();
        }
        LogManager.getLogger(TAG).info(TAG, "handleAbSyncResult saveBucketIds");
        saveBucketIds(context, buildBucketIds());
        savePlans(context);
        LogManager.getLogger(TAG).info(TAG, "handleAbSyncResult notifyObserver");
        notifyObserver();
    }

    /**
     * Reads local plans only when memory holds none, then starts a full sync or a diff depending
     * on fullSync.
     */
    public final void loadPlans(Context context, boolean fullSync) {
        LogManager.getLogger(TAG).info(TAG, "abTest fullSync:" + fullSync);
        List<Plan> planList = null;
        boolean use = plans != null && plans.size() != 0;
        if (!use) {
            // The cache file is read first; otherwise the "abtest_plans" preference is read and
            // removed, so later loads rely on the file savePlans writes.
            String abData = CacheStore.readCacheText(AB_SYNC);
            if (abData == null) {
                abData = CacheStore.getPrefString(context, "abtest_plans");
                if (!TextUtils.isEmpty(abData)) {
                    CacheStore.removePref(context, "abtest_plans");
                }
            }

            // Restores the max plan id that requestDiffFromNet sends as clientId, whenever memory
            // held no plans, even if no plan data is found.
            Plan.MAX_ID = CacheStore.getPrefLong(context, "max_plan_id");
            if (!TextUtils.isEmpty(abData)) {
                try {
                    // The TypeToken keeps the generic ArrayList<Plan> type so Gson builds Plan
                    // objects; a parse failure is logged with code -2 and reported, leaving
                    // planList null.
                    Type planType = new TypeToken<ArrayList<Plan>>() {
                    }.getType();
                    Gson gson = new Gson();
                    planList = gson.fromJson(abData, planType);
                    if (callback != null) {
                        callback.notifySuccess("oldAB");
                    }
                } catch (Exception e) {
                    LogManager.getLogger(TAG).error(TAG, "abTest sync parse local error:" + e.getMessage());
                    ConfigureCenterImpl.getInstance().logPerformance("oldAB", fullSync,
                            -2, e.getMessage());
                    if (callback != null) {
                        callback.notifyError("oldAB", e);
                    }
                }
            }
        }

        synchronized (this) {
            if (planList == null) {
                if (plans != null) {
                    plans.clear();
                    clearCache(context);
                }
            } else {
                plans = planList;
            }
            collectPayloads();
        }
        // The network call is made outside the lock; its callbacks run later on the default
        // dispatcher.
        if (fullSync) {
            syncFromNet(context);
        } else {
            requestDiffFromNet(context);
        }
    }

    /**
     * With no plans in memory it runs a full background load and sync; otherwise it starts a full
     * sync directly.
     */
    public void refresh(Context context) {
        lastUpdateTime = System.currentTimeMillis();
        if (plans == null || plans.size() == 0) {
            loadPlansAsync(context);
        } else {
            syncFromNet(context);
        }
    }

    /**
     * Sets the flag before calling finishFetch with success true, so the callback sees it already
     * set.
     */
    public final void notifyObserver() {
        if (completedFlag != null) {
            completedFlag.set(true);
        }
        if (callback != null) {
            callback.finishFetch(true, completedFlag, null);
        }
    }

    @Nullable
    public String getPayloadValue(String pageName, String category) throws Exception {
        if (pageName == null || category == null || plans == null || plans.size() <= 0) {
            return null;
        }

        String key = pageName.trim() + "&" + category.trim();

        // payloadCache 不为空时直接从中取值
        if (payloadCache.size() > 0) {
            String data = payloadCache.get(key);
            return data;
        }

        synchronized (this) {
            for (Plan plan: plans) {
                if (plan.action == null || plan.action.payload == null) {
                    continue;
                }
                String data = plan.action.payload.get(key);
                if (data != null) {
                    return data;
                }
            }
        }
        return null;
    }


    /**
     * Requests a fingerprint and stores it only when its signature matches; does nothing without a
     * signature creator.
     */
    public void requestFingerprint(Context context) {
        if (signatureCreator == null) {
            return;
        }
        final Map<String, String> head = signatureCreator.getRequestHeader();
        Map<String, String> params = signatureCreator.getRequestParams();
        HttpExecutor.getInstance().newRequest(ConfigUrls.buildFeatureUrl())
                .setBodyParams(params).setQueryParams(head)
                .setDispatcher(ExecutorProvider.getDefault())
                .postAsync(new ResultCallback() {
                    @Override
                    public void onSuccess(int status, Object response) {
                        try {
                            // The body must be JSON with an int "ret"; a nonzero ret is logged and
                            // ignored, and missing fields or a non-String response throw into the
                            // catch, which only logs.
                            JSONObject json = new JSONObject((String) response);
                            int ret = json.getInt("ret");
                            if (ret != 0) {
                                String msg = json.optString("msg");
                                LogManager.getLogger(TAG).error(TAG, "abTest requestFp ret error:" + ret + ",msg:"
                                        + msg);
                                return;
                            }
                            String fp = json.getString("data");
                            // Rejecting values over 100 characters keeps the stored "fp=" value
                            // under the 120-character limit getFpData enforces.
                            if (fp.length() > 100) {
                                LogManager.getLogger(TAG).error(TAG, "abTest requestFp ret error data.length() >" +
                                        " 100");
                                return;
                            }
                            String signature = json.getString("signature");
                            Map<String, String> map = new HashMap<>();
                            map.put("data", fp);
                            // The signature is recomputed over a map holding only "data"; on
                            // mismatch nothing is stored, but the log line is still written.
                            String s = signatureCreator.createSignature(map);
                            if (s.equals(signature)) {
                                CacheStore.putPrefString(context, "fp_data",
                                        "fp=" + fp);
                            }
                            LogManager.getLogger(TAG).info(TAG, "abTest requestFp signature:" + signature + ","
                                    + "s:" + s + ",fp:" + fp);
                        } catch (Exception e) {
                            LogManager.getLogger(TAG).info(TAG, "abTest requestFp signature error:" + e
                                    .getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        LogManager.getLogger(TAG).error(TAG, "abTest requestFp onError:" + exception
                                .getMessage());
                    }

                    @Override
                    public void onResult(int status, Object response) {
                        LogManager.getLogger(TAG).error(TAG, "abTest requestFp onFailure code:" + status + ","
                                + "msg:" + response);
                    }
                });
    }

    /**
     * Stores ids URL-encoded behind the "x-abtest-bucketIds=" prefix, e.g. "5,12" becomes
     * "x-abtest-bucketIds=5%2C12"; null or empty ids store null.
     */
    public final synchronized void saveBucketIds(Context context, String bucketIds) {
        if (TextUtils.isEmpty(bucketIds)) {
            CacheStore.putPrefString(context, "save_abtest_bucketids", null);
        } else {
            String encode = "";
            try {
                encode = URLEncoder.encode(bucketIds, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {}
            CacheStore.putPrefString(context, "save_abtest_bucketids",
                    "x-abtest-bucketIds=" + encode);
        }
    }

    /**
     * Updates the static max plan id from the current list, writes the list as JSON to the cache
     * file and persists the id; loadPlans reads both back.
     */
    public final synchronized void savePlans(Context context) {
        if (plans == null) {
            return;
        }

        Plan.MAX_ID = findMaxPlanId();
        String json = new Gson().toJson(plans);
        CacheStore.writeCacheFile(AB_SYNC, json);
        CacheStore.putPrefLong(context, "max_plan_id", Plan.MAX_ID);
    }

    /**
     * Records the start time for cost logging and runs the full load-and-sync on the configure
     * center's background runner.
     */
    public void loadPlansAsync(final Context context) {
        requestStartTime = System.currentTimeMillis();
        ConfigureCenterImpl.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                loadPlans(context, true);
            }
        });
    }

    /**
     * Full sync by GET: the signature is computed as in the diff request but without ts or
     * clientId, and the params with the signature go into the URL from buildSyncUrl, while header
     * values go as query params.
     */
    public final void syncFromNet(final Context context) {
        Map<String, String> requestParams = signatureCreator.getRequestParams();
        Map<String, String> commonElement = signatureCreator.getCommonSignatureElement();
        commonElement.putAll(requestParams);
        String signature = signatureCreator.createSignature(commonElement);
        requestParams.put("signature", signature);
        Map<String, String> header = signatureCreator.getRequestHeader();
        // Marks a fetch in progress until notifyObserver sets the flag again.
        if (completedFlag != null) {
            completedFlag.set(false);
        }
        String url = ConfigUrls.buildSyncUrl(requestParams);
        LogManager.getLogger(TAG).info(TAG, "abTest syncFromNet requestUrl:" + url + ",signature:" + signature +
                ",request header:" + header.toString());
        HttpExecutor.getInstance().newRequest(url).setQueryParams(header)
                .setDispatcher(ExecutorProvider.getDefault())
                .getAsync(new ResultCallback() {
                    @Override
                    public void onSuccess(int status, Object response) {
                        // A non-String response returns here before handleSyncResult, so
                        // notifyObserver is not called from this path.
                        lastUpdateTime = System.currentTimeMillis();
                        if (!(response instanceof String)) { // 格式错误
                            return;
                        }
                        handleSyncResult(context, (String) response);
                        ConfigureCenterImpl.getInstance().logSyncCost("oldAB", true,
                                (int) (System.currentTimeMillis() - requestStartTime));
                        LogManager.getLogger(TAG).info(TAG, "success:" + response);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // lastUpdateTime and the callback are updated before the empty-message
                        // return, so every failure reaches the callback.
                        lastUpdateTime = System.currentTimeMillis();
                        if (callback != null) {
                            callback.finishFetch(false, completedFlag, e);
                        }
                        String msg = e.getMessage();
                        if (TextUtils.isEmpty(msg)) {
                            return;
                        }
                        LogManager.getLogger(TAG).error(TAG, "onError: error:" + msg);
                        // Same code mapping as the diff request, logged with the full-sync flag
                        // true.
                        if (e instanceof UnknownHostException) {
                            ConfigureCenterImpl.getInstance().logPerformance("oldAB", true,
                                    -15, "onError, msg:" + msg);
                        } else if (e instanceof SocketTimeoutException) {
                            ConfigureCenterImpl.getInstance().logPerformance("oldAB", true,
                                    -16, "onError, msg:" + msg);
                        } else if (e instanceof IOException) {
                            ConfigureCenterImpl.getInstance().logPerformance("oldAB", true,
                                    -17, "onError, msg:" + msg);
                        }
                    }

                    @Override
                    public void onResult(int status, Object response) {
                        // Non-success status: reported to the callback as an exception and logged
                        // with the status as the code.
                        lastUpdateTime = System.currentTimeMillis();
                        if (callback != null) {
                            callback.finishFetch(false, completedFlag, new Exception("onFailure: code:" + status + ",msg:" +
                                    response));
                        }
                        LogManager.getLogger(TAG).error(TAG, "onFailure: code:" + status + ",msg:" + response);
                        ConfigureCenterImpl.getInstance().logPerformance("oldAB", true, status,
                                "onFailure code:" + status + ",msg:" + response);
                    }
                });
    }

    /**
     * The plain get is a cheap early exit; compareAndSet lets only one of several concurrent
     * callers log the event, with code -14 and the measured length.
     */
    public final void reportBucketIdOverflow(int length) {
        if (totalLengthReported.get()) {
            return;
        }

        if (totalLengthReported.compareAndSet(false, true)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("source", "oldAB");
            params.put("errCode", -14);
            params.put("errorMsg", "abTest bucketId total length:" + length);
            ConfigureCenterImpl.getInstance().logEvent("configureCenter", "performance", params);
        }
    }
}
