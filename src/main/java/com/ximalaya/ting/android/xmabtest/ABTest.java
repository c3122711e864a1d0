/*
 * Holds A/B experiment parameters and answers typed lookups by key. init stores the config and its
 * providers, then loads the last saved experiment JSON from shared preferences or the locked
 * config file. refreshAbApi fetches a fresh copy over HTTP, saves it and rebuilds the same static
 * maps through handleDataFromContent. Lookups pass through getConfigModel and handleCacheConfig,
 * which check solid features first, then experiment configs, report hits for running experiments,
 * and write each returned experiment value to preferences under an environment-prefixed key. init
 * must run first, since lookups read spUtils and config.
 */
package com.ximalaya.ting.android.xmabtest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.abtest.AbTestConfig;
import app.abtest.LockedConfigFile;
import app.abtest.UrlBuilder;
import app.abtest2.AbTestIdStore;
import app.abtest2.AbTestLogger;
import app.http.ExecutorProvider;
import app.http.HttpExecutor;
import app.http.ResultCallback;
import logging2.LogQueue;
import ablog.AbLog;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmabtest.interfaces.ILogHelper;
import com.ximalaya.ting.android.xmabtest.interfaces.ISignature;
import com.ximalaya.ting.android.xmabtest.interfaces.ISpProvider;
import com.ximalaya.ting.android.xmabtest.interfaces.ISpUtils;
import com.ximalaya.ting.android.xmabtest.interfaces.IXAbTestIdObservable;
import com.ximalaya.ting.android.xmabtest.model.ABExperimentModel;
import com.ximalaya.ting.httpclient.HttpClientConfig;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ABTest {
    //配置参数，用于初始化使用
    public static Context applicationContext;//初始化的上下文
    /**
     * Set by init; refreshAbApi and the lookup path read the environment's URL and key prefix from
     * it.
     */
    public static AbTestConfig config;

    //日志处理器
    private static AbTestLogger logHelper = AbTestLogger.getInstance();
    /**
     * Set at the end of init's setup so that any later init call returns at once.
     */
    private static AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * Becomes true once cached data has been loaded or has failed to load; until then the first
     * lookup triggers the load itself.
     */
    private static AtomicBoolean isHandleDataFromCache = new AtomicBoolean(false);

    /**
     * Maps experiment id to experiment; filled by handleDataFromContent.
     */
    private static Map<String, ABExperimentModel.Experiments> experimentMap = new ConcurrentHashMap<>();
    /**
     * Maps config name to config. Each entry's xabtestId holds the id of its experiment, which
     * links back into experimentMap.
     */
    private static Map<String, ABExperimentModel.Experiments.Config> experimentConfigMap = new ConcurrentHashMap<>();
    /**
     * Maps config name to solid feature; entries here take precedence over experimentConfigMap in
     * handleCacheConfig.
     */
    private static Map<String, ABExperimentModel.Experiments.Config> solidFeatureMap = new ConcurrentHashMap<>();//固有特征值

    private static ISpUtils spUtils;
    private static ISignature createSignature;
    private static IXAbTestIdObservable abTestIdObservable;

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Executor singleExecutor = Executors.newSingleThreadExecutor();

    /**
     * Fallback source, read when preferences hold no cached network data; created in init.
     */
    private static LockedConfigFile abFile;

    /**
     * Drops each locally stored hit whose key has no id in the freshly parsed data, then publishes
     * the remaining store as a string. Example: local {a=1, b=2} with netMap {a=1} keeps only a. A
     * null or empty netMap leaves the store untouched.
     */
    private static void compareXAbTestId(Map<String, String> netMap) {
        if (netMap != null && !netMap.isEmpty()) {
            AbTestIdStore localMap = getXAbTestIdLocalMap();
            if (localMap != null && !localMap.isEmpty()) {
                try {
                    Iterator<Map.Entry<String, String>> iterator = localMap.getEntries().iterator();
                    Map.Entry<String, String> entry;
                    while (iterator.hasNext()) {
                        entry = iterator.next();
                        if (entry != null) {
                            String curId = netMap.get(entry.getKey());
                            if (TextUtils.isEmpty(curId)) {
                                iterator.remove();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (abTestIdObservable != null) {
                    abTestIdObservable.update(localMap.toString());
                }
            }
        }
    }

    /**
     * 根据Key获取当前的ab test实验的Boolean参数值
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        // A missing or empty value keeps the default. Boolean.parseBoolean gives true only for
        // "true" in any letter case, so "1" or "yes" yields false, not the default.
        boolean result = defaultValue;
        try {
            String data = getConfig(key, true);
            if (!TextUtils.isEmpty(data)) {
                result = Boolean.parseBoolean(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据Key获取当前的ab test实验的Boolean参数值,不上报实验命中日志
     */
    public static boolean getBooleanWithoutLog(String key, boolean defaultValue) {
        // Passes isLog false, so a running experiment is neither reported nor recorded in the id
        // store.
        boolean result = defaultValue;
        try {
            String data = getConfig(key, false);
            if (!TextUtils.isEmpty(data)) {
                result = Boolean.parseBoolean(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 用缓存的值构造配置，key或值为空时返回null
     */
    private static ABExperimentModel.Experiments.Config getCacheConfig(String key, String data) {
        // The rebuilt config has type 3, the same type getH5Value uses for its default, and
        // carries no xabtestId.
        ABExperimentModel.Experiments.Config config = null;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(data)) {
            config = new ABExperimentModel.Experiments.Config();
            config.name = key;
            config.value = data;
            config.type = 3;
        }
        return config;
    }

    /**
     * A null result here is treated by every typed getter like an empty value and replaced by the
     * caller's default.
     */
    private static String getConfig(String key, boolean isLog) {
        ABExperimentModel.Experiments.Config config = getConfigModel(key, isLog);
        if (config != null) {
            return config.value;
        } else {
            return null;
        }
    }

    /**
     * An empty key skips the lookup. That case and any exception thrown by the lookup both end at
     * the not-found log and a null result.
     */
    private static ABExperimentModel.Experiments.Config getConfigModel(String key, boolean isLog) {
        try {
            if (!TextUtils.isEmpty(key)) {
                return handleCacheConfig(key, isLog);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AbLog.log("获取实验异常，message:" + e.getMessage());
        }
        AbLog.log("没有获取到该实验！！！key:" + key);
        return null;
    }

    /**
     * 根据Key获取当前的ab test实验的Double参数值
     */
    public static double getDouble(String key, double defaultValue) {
        // Text that Double.parseDouble rejects makes it throw, and the catch returns the default
        // instead.
        double result = defaultValue;
        try {
            String data = getConfig(key, true);
            if (!TextUtils.isEmpty(data)) {
                result = Double.parseDouble(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据Key获取当前的ab test实验的Double参数值,不上报实验命中日志
     */
    public static double getDoubleWithoutLog(String key, double defaultValue) {
        double result = defaultValue;
        try {
            String data = getConfig(key, false);
            if (!TextUtils.isEmpty(data)) {
                result = Double.parseDouble(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据Key获取当前的ab test实验的Float参数值
     */
    public static float getFloat(String key, float defaultValue) {
        float result = defaultValue;
        try {
            String data = getConfig(key, true);
            if (!TextUtils.isEmpty(data)) {
                result = Float.parseFloat(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据Key获取当前的ab test实验的Float参数值,不上报实验命中日志
     */
    public static float getFloatWithoutLog(String key, float defaultValue) {
        float result = defaultValue;
        try {
            String data = getConfig(key, false);
            if (!TextUtils.isEmpty(data)) {
                result = Float.parseFloat(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据key 获取AB值和type,供H5使用(字符串)
     */
    public static String getH5Value(String key, String defaultValue) {
        // The output is a JSON string holding "value" and "type". With no config, the caller's
        // default is sent with type 3. A null value leaves out the value entry, since
        // JSONObject.put removes a key when given null.
        ABExperimentModel.Experiments.Config config;
        JSONObject jsonObject = new JSONObject();
        try {
            config = getConfigModel(key, true);
            if (config != null) {
                String value = config.value;
                jsonObject.put("value", value);
                jsonObject.put("type", config.type);
            } else {
                jsonObject.put("value", defaultValue);
                jsonObject.put("type", 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 根据Key获取当前的ab test实验的Int参数值
     */
    public static int getInt(String key, int defaultValue) {
        // Text that is not a whole number makes parseInt throw, and the catch returns the default:
        // getInt("k", 5) with the value "2.5" returns 5.
        int result = defaultValue;
        try {
            String data = getConfig(key, true);
            if (!TextUtils.isEmpty(data)) {
                result = Integer.parseInt(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据Key获取当前的ab test实验的Int参数值,不上报实验命中日志
     */
    public static int getIntWithoutLog(String key, int defaultValue) {
        int result = defaultValue;
        try {
            String data = getConfig(key, false);
            if (!TextUtils.isEmpty(data)) {
                result = Integer.parseInt(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据Key获取当前的ab test实验的Long参数值
     */
    public static long getLong(String key, long defaultValue) {
        long result = defaultValue;
        try {
            String data = getConfig(key, true);
            if (!TextUtils.isEmpty(data)) {
                result = Long.parseLong(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据Key获取当前的ab test实验的Long参数值,不上报实验命中日志
     */
    public static long getLongWithoutLog(String key, long defaultValue) {
        long result = defaultValue;
        try {
            String data = getConfig(key, false);
            if (!TextUtils.isEmpty(data)) {
                result = Long.parseLong(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据Key获取当前的ab test实验的String参数值
     */
    public static String getString(String key, String defaultValue) {
        String result = defaultValue;
        try {
            String data = getConfig(key, true);
            if (!TextUtils.isEmpty(data)) {
                result = data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据Key获取当前的ab test实验的String参数值,不上报实验命中日志
     */
    public static String getStringWithoutLog(String key, String defaultValue) {
        String result = defaultValue;
        try {
            String data = getConfig(key, false);
            if (!TextUtils.isEmpty(data)) {
                result = data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 先查固有特征值，再查实验配置；状态为6的实验返回缓存的值，
     * 分流中的实验在isLog为true时上报命中日志
     */
    private static ABExperimentModel.Experiments.Config handleCacheConfig(String key, boolean isLog) {
        // A lookup that arrives before the cache load has finished runs the load synchronously
        // here and logs a getKeyEarly event with the key.
        if (!isHandleDataFromCache.get()) {
            //当走到这个方法时，可以认为哪里已经有获取ABTest的方法调用了
            handleFromLocalCache();
            Map<String, Object> data = new HashMap<>();
            data.put("key", key);
            uploadLog("getKeyEarly", data);
        }
        //优先从固有特征值中获取数据
        ABExperimentModel.Experiments.Config config = solidFeatureMap.get(key);
        // A solid feature is returned as is, with no hit report and no write to preferences.
        if (config != null) {
            return config;
        } else {
            config = experimentConfigMap.get(key);
            if (config != null) {
                AbTestIdStore localMap = getXAbTestIdLocalMap();
                String id = config.xabtestId;
                // The xabtestId set in handleDataFromContent finds the experiment. A config
                // without a matching experiment is still saved and returned.
                ABExperimentModel.Experiments experiments = experimentMap.get(id);
                if (experiments != null) {
                    if (experiments.expStatus == 6) {//状态为6时，返回缓存的值
                        // The value is read from preferences under the prefixed key written by an
                        // earlier lookup. If nothing was stored there, getCacheConfig yields null.
                        String cache = spUtils.getString(UrlBuilder.prefixWith(key, ABTest.config.environment.getKeyPrefix()), null);
                        return getCacheConfig(key, cache);
                    } else if (experiments.isDiversion) {//有效实验(灰度中),发送日志
                        // Only when isLog is true does a running experiment log its id, record key
                        // to id in the store and notify the observer.
                        if (isLog) {
                            logHelper.log(id);
                            localMap.putId(key, id);
                            if (abTestIdObservable != null) {
                                abTestIdObservable.update(localMap.toString());
                            }
                            if (ABTest.config != null) {
                                ABTest.config.getClass();
                            }
                        }
                    }
                }
                AbLog.log("获取ab实验成功：名称：" + config.name + " value:" + config.value + " id:" + config.xabtestId);
                //缓存数据不受灰度控制,所以直接存储
                spUtils.putString(UrlBuilder.prefixWith(key, ABTest.config.environment.getKeyPrefix()), config.value);
                return config;
            } else {
                AbLog.log("没有获取到该实验！！！");
            }
        }

        return null;
    }

    /**
     * Synchronized, so a network refresh and the cache load cannot rebuild the maps at the same
     * time. Both experiment maps are cleared and refilled, and configs with empty names are
     * skipped. When two experiments share a config name, the later one wins: configs named x in
     * experiments A then B leave x mapped to B's config.
     */
    private static synchronized void handleDataFromContent(String content) {
        ABExperimentModel experimentModel = new Gson().fromJson(content, ABExperimentModel.class);
        if (experimentModel != null) {
            experimentMap.clear();
            experimentConfigMap.clear();
            Map<String, String> idMap = new HashMap<>();
            for (ABExperimentModel.Experiments experiment : experimentModel.experiments) {
                if (experiment != null) {
                    String experimentId = experiment.xabtestId;
                    experimentMap.put(experimentId, experiment);
                    List<ABExperimentModel.Experiments.Config> configs = experiment.configs;
                    if (configs != null && !configs.isEmpty()) {//有效实验
                        for (ABExperimentModel.Experiments.Config config : experiment.configs) {
                            if (config != null && !TextUtils.isEmpty(config.name)) {
                                config.xabtestId = experimentId;
                                experimentConfigMap.put(config.name, config);
                                idMap.put(config.name, experimentId);
                            }
                        }
                    }
                }
            }
            // Solid features are also replaced as a whole; entries with empty names are dropped.
            final List<ABExperimentModel.Experiments.Config> solidFeatuers = experimentModel.solidFeatures;
            solidFeatureMap.clear();
            for (ABExperimentModel.Experiments.Config config : solidFeatuers) {
                if (config != null && !TextUtils.isEmpty(config.name)) {
                    solidFeatureMap.put(config.name, config);
                }
            }
            // idMap maps config name to experiment id, which is the shape compareXAbTestId checks
            // local hits against.
            compareXAbTestId(idMap);
        }
    }

    /**
     * Synchronized and guarded by isHandleDataFromCache, so init and an early lookup load the
     * cache only once. The Runnable runs directly on the calling thread. If spUtils is null it
     * returns without setting the flag, so later lookups try again. Otherwise the flag is set even
     * when loading throws, and an init event is logged with retCode 0 or -1 and the time since the
     * "init" mark.
     */
    private static synchronized void handleFromLocalCache() {
        try {
            if (isHandleDataFromCache.get()) return;
            new Runnable() {
                @Override
                public void run() {
                    try {
                        if (spUtils == null) return;
                        String data = spUtils.getString("key_cache_net_", "");
                        // Preferences hold the last network response; the file is read only when
                        // that entry is empty.
                        if (TextUtils.isEmpty(data)) {
                            data = abFile.readText();
                        }
                        AbLog.log("初始化缓存数据：" + data);
                        if (!TextUtils.isEmpty(data)) {
                            handleDataFromContent(data);
                        }
                        isHandleDataFromCache.set(true);

                        Map<String, Object> datas = new HashMap<>();
                        datas.put("retCode", 0);
                        datas.put("errorMsg", "");
                        datas.put("costMillis", LogQueue.getInstance().getTimeSinceLast("init"));
                        uploadLog("init", datas);
                    } catch (Exception e) {
                        e.printStackTrace();
                        isHandleDataFromCache.set(true);
                        AbLog.log("初始化缓存异常：" + e.getMessage());

                        Map<String, Object> data = new HashMap<>();
                        data.put("retCode", -1);
                        data.put("errorMsg", e.getMessage());
                        data.put("costMillis", LogQueue.getInstance().getTimeSinceLast("init"));
                        uploadLog("init", data);

                    }
                }
            }.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the three-argument form with isRefresh set to true.
     */
    public static void init(Context context, AbTestConfig config) {
        init(context, config, true);
    }

    /**
     * Uses the signature provider's custom HTTP config when it returns one; otherwise uses the
     * default config built from applicationContext. Called by init and at the start of each
     * refresh.
     */
    private static void intHttpClient() {
        if (createSignature != null) {
            HttpClientConfig customClientConfig = createSignature.providerCustomConfig();
            if (customClientConfig != null) {
                HttpExecutor.getInstance().setConfig(customClientConfig);
            } else {
                HttpExecutor.getInstance().setConfig(HttpClientConfig.getInstance(applicationContext));
            }
        } else {
            HttpExecutor.getInstance().setConfig(HttpClientConfig.getInstance(applicationContext));
        }
    }

    /**
     * Refresh without a callback; the outcome shows up only in the refreshNetwork log.
     */
    public static void refreshAbApi() {
        refreshAbApi(null);
    }

    /**
     * Returns at once after a first completed run. A null context or config throws
     * NullPointerException; with a null config, applicationContext has already been assigned.
     * spUtils and createSignature are set before intHttpClient and the cache load, which read
     * them.
     */
    public static void init(Context context, AbTestConfig initConfig, boolean isRefresh) {
        if (isInit.get()) return;
        if (context == null) throw new NullPointerException("context must not be null");
        applicationContext = context.getApplicationContext();
        LogQueue.getInstance().recordTime("init");
        if (initConfig != null) {
            config = initConfig;
        } else {
            throw new NullPointerException("config must not be null");
        }
        ISpProvider abTestSpProvider = config.spProvider;
        if (abTestSpProvider != null) {
            // The preferences name is fixed. Without a provider, spUtils stays null, and both the
            // cache load and saving of refreshed data are skipped.
            spUtils = abTestSpProvider.spProvide(applicationContext, "key_sp_name_");
        }
        if (config.signature != null) {
            createSignature = config.signature;
        }
        intHttpClient();
        ILogHelper helper = config.logHelper;
        if (helper != null) {
            logHelper.setLogHelper(helper);
        }

        IXAbTestIdObservable observable = config.idObservable;

        if (observable != null) {
            abTestIdObservable = observable;
        }

        abFile = new LockedConfigFile(context);

        isInit.set(true);
        handleFromLocalCache();
    }

    /**
     * createSignature must have been set through init's config, since it is dereferenced here. The
     * request parameters and the common signature elements are signed together, and the result is
     * added as the "signature" parameter. The GET goes to the environment URL, and its callbacks
     * run on ExecutorProvider's default dispatcher.
     */
    public static void refreshAbApi(final RefreshCallback callback) {
        LogQueue.getInstance().recordTime("refreshNetwork");
        intHttpClient();
        //签名参数，签名，请求头，请求处理
        Map<String, String> params = createSignature.getRequestParams();
        Map<String, String> signatures = createSignature.getCommonSignatureElement();
        // putAll lets a request parameter replace a common element with the same key before
        // signing, so the signature covers both sets.
        signatures.putAll(params);
        String sign = createSignature.createSignature(signatures);
        params.put("signature", sign);

        Map<String, String> headers = createSignature.getRequestHeader();

        String url = UrlBuilder.buildUrl(config.environment.getUrl(), params);

        HttpExecutor.getInstance().newRequest(url).setQueryParams(headers)
                .setDispatcher(ExecutorProvider.getDefault())
                .getAsync(new ResultCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        // The callback hears of every failure, but a log entry is written only
                        // when the exception has a non-empty message.
                        if (callback != null) {
                            callback.onError(e);
                        }
                        String msg = e.getMessage();
                        if (TextUtils.isEmpty(msg)) return;
                        Map<String, Object> data = new HashMap<>();
                        data.put("retCode", -1);
                        // The two subclass checks come before IOException because
                        // UnknownHostException and SocketTimeoutException are both IOExceptions;
                        // any other exception keeps -1.
                        if (e instanceof UnknownHostException) {
                            data.put("retCode", -15);
                        } else if (e instanceof SocketTimeoutException) {
                            data.put("retCode", -16);
                        } else if (e instanceof IOException) {
                            data.put("retCode", -17);
                        }
                        data.put("errorMsg", msg);
                        data.put("costMillis", LogQueue.getInstance().getTimeSinceLast("refreshNetwork"));
                        uploadLog("refreshNetwork", data);
                    }

                    @Override
                    public void onResult(int reason, Object value) {
                        // An outcome reported through onResult is logged with its reason code and
                        // passed to the callback's onFailure.
                        Map<String, Object> data = new HashMap<>();
                        data.put("retCode", reason);
                        data.put("errorMsg", "");
                        data.put("costMillis", LogQueue.getInstance().getTimeSinceLast("refreshNetwork"));
                        uploadLog("refreshNetwork", data);

                        if (callback != null) {
                            callback.onFailure(reason, value);
                        }
                    }

                    @Override
                    public void onSuccess(int code, Object obj) {
                        // A non-string or empty body is reported as an error, and nothing is
                        // cached or parsed.
                        if (!(obj instanceof String)) {
                            if (callback != null) {
                                callback.onError(new NullPointerException("success but empty content"));
                            }
                            return;
                        }
                        String data = (String) obj;
                        if (TextUtils.isEmpty(data)) {
                            if (callback != null) {
                                callback.onError(new NullPointerException("success but empty content"));
                            }
                            return;
                        }
                        try {
                            JSONObject jsonRes = new JSONObject(data);
                            // optInt gives 0 when "ret" is absent, so a body without ret is
                            // handled like ret 0. For example, {"ret":0,"data":{...}} caches and
                            // parses the data object, while {"ret":1} or an empty data object only
                            // calls onError.
                            int ret = jsonRes.optInt("ret");
                            if (ret == 0) {
                                JSONObject dataObject = jsonRes.optJSONObject("data");
                                if (dataObject != null && dataObject.length() > 0) {
                                    final String saveData = dataObject.toString();
                                    //写入缓存
                                    //先处理数据，再吐给对应的回调
                                    if (spUtils != null) {
                                        // The data JSON is saved before parsing, so
                                        // handleFromLocalCache can rebuild the same maps on the
                                        // next start.
                                        spUtils.putString("key_cache_net_", saveData);
                                    }
                                    handleDataFromContent(saveData);

                                    Map<String, Object> json = new HashMap<>();
                                    json.put("retCode", 0);
                                    json.put("errorMsg", "");
                                    json.put("costMillis", LogQueue.getInstance().getTimeSinceLast("refreshNetwork"));
                                    uploadLog("refreshNetwork", json);

                                    if (callback != null) {
                                        callback.onSuccess();
                                    }

                                } else {
                                    if (callback != null) {
                                        callback.onError(new NullPointerException("success but empty data"));
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(new NullPointerException("success but empty ret"));
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors take the same failure path, reaching callback.onError
                            // and, when the exception has a message, the refreshNetwork log.
                            this.onFailure(e);
                        }
                    }
                });

    }

    private ABTest() {
    }

    public static void enableUploadLog(boolean enable) {
        // Switches the sending of queued log events on or off.
        LogQueue.getInstance().setConnected(enable);
    }

    public static IXAbTestIdObservable getAbTestIdObservable() {
        return abTestIdObservable;
    }

    /**
     * 获取ab实验模型
     */
    public static ABExperimentModel.Experiments.Config getExpConfig(String key) {
        // Returns the whole config, including type and xabtestId, and reports a hit just like the
        // logging getters do.
        return getConfigModel(key, true);
    }

    public static AbTestLogger getLogHelper() {
        return logHelper;
    }

    public static ISpUtils getSpUtils() {
        return spUtils;
    }

    //根据本地命中的ab实验生成xAbTestId
    public static String getXAbTestId() {
        // Joins the ids held by a new AbTestIdStore into one string.
        AbTestIdStore localMap = getXAbTestIdLocalMap();
        String id = localMap.joinIds();
        return id;
    }

    private static AbTestIdStore getXAbTestIdLocalMap() {
        return new AbTestIdStore();
    }

    public static boolean isInit() {
        return isInit.get();
    }

    public static void triggerLog(String key) {
        // Runs a logged lookup for its side effects and discards the value: a running experiment's
        // hit is reported and its value saved.
        getConfig(key, true);
    }

    private static void uploadLog(String action, Map<String, Object> values) {
        // Every event goes to LogQueue under the category "abTest", with the given action name.
        LogQueue.getInstance().log("abTest", action, values);
    }


    /**
     * onSuccess follows a response that was saved and parsed. onError covers transport errors and
     * unusable bodies. onFailure carries the reason and value from ResultCallback.onResult.
     */
    public interface RefreshCallback {
        void onError(Exception e);

        void onFailure(int reason, Object value);

        void onSuccess();
    }
}
