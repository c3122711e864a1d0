/*
 * Downloads, decodes, caches and loads the tracking configuration. Network work runs on a
 * single-threaded executor (submitDownloadTask, submitFetchTask) or on an AsyncTask
 * (fetchVersionInfos). Downloaded bytes are xor'd with TraceConfig.secretKey, gunzipped when
 * isGzipData says so, read as UTF-8 and parsed with Gson into a ConfigDataModel. Outcomes go back
 * to XmTraceApi's dispatcher as messages 48, 49 or 2, with a ConfigRequest carrying the result
 * code and model. Saved copies live under TraceConfig.cacheDir, and loadConfig prefers the
 * downloaded copy over the bundled trace.cfg asset.
 */
package com.ximalaya.ting.android.xmtrace;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.errors.NotModifiedException;
import app.errors.ServiceUnavailableException;
import app.trace.AppUtils;
import app.trace.HttpUtils;
import app.trace.IoUtils;
import app.trace.TraceLogger;
import app.trace.ViewTraceUtils;
import app.trace.XorCodec;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.ximalaya.ting.android.xmtrace.model.ConfigDataModel;
import com.ximalaya.ting.android.xmtrace.model.ConfigInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ConfigManager2 {

    /**
     * Shared by submitDownloadTask and submitFetchTask. With one core thread, one maximum thread
     * and an unbounded queue, queued tasks run one at a time in submission order and never run at
     * the same time as each other.
     */
    public static ThreadPoolExecutor executor;

    static {
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {

            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "埋点配置文件下载线程");
            }
        });
    }



    /**
     * Posts a version check for dataList to configImplBundle, which is used as the URL, and
     * reports through dispatcher message 49 as {success flag, first OsInfo, VersionInfos or null}.
     * A null or empty list returns at once, so no message is sent. version and oldOsInfoDataStr go
     * into the request body as the version and deviceId fields.
     */
    public static void fetchVersionInfos(String version, String oldOsInfoDataStr, String configImplBundle, final List<ConfigInfo.OsInfo> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        new AsyncTask<Object, Void, Boolean>() {

            @Override
            public Boolean doInBackground(Object... params) {
                if (XmTraceApi.getInstance().getTraceConfig() == null) {
                    return false;
                }

                try {
                    JsonObject requestObject = new JsonObject();
                    requestObject.addProperty("version", version);
                    requestObject.addProperty("deviceId", oldOsInfoDataStr);
                    // params[0] is dataList, passed in through execute. It is serialised with Gson
                    // and re-parsed into a JsonElement so that it nests under requests as a JSON
                    // array rather than as an escaped string.
                    requestObject.add("requests", new JsonParser().parse(new Gson().toJson(params[0])));
                    String result = HttpUtils.postJsonWithRetry(configImplBundle, requestObject.toString(), XmTraceApi.getInstance().getTraceConfig().getCallback());
                    ConfigInfo.VersionInfos allInfos = new Gson().fromJson(result, ConfigInfo.VersionInfos.class);

                    // A response without data counts as failure: returning false makes
                    // onPostExecute send the failure message.
                    if (allInfos != null && allInfos.data != null) {
                        XmTraceApi.EventHandler dispatcher = XmTraceApi.getInstance().getDispatcher();
                        if (dispatcher == null) {
                            return false;
                        }
                        // Only the first OsInfo goes into the message, even when several were
                        // requested.
                        dispatcher.sendMessage(dispatcher.obtainMessageWithObj(49, new Object[]{true, dataList.get(0), allInfos}));
                        return true;
                    } else {
                        return false;
                    }
                } catch (IOException io) {
                    logCheckEvent(io.getMessage(), "io");
                } catch (ServiceUnavailableException us) {
                    logCheckEvent(us.getMessage(), "un");
                } catch (NotModifiedException sv) {
                } catch (Exception ex) {
                    logCheckEvent(ex.getMessage(), "ot");
                }
                // Every caught exception ends here, including NotModifiedException, which is not
                // reported, so onPostExecute sees false.
                return false;
            }

            @Override
            public void onPostExecute(Boolean result) {
                if (!result) {
                    // When the request held a single RN entry, listeners are notified that the RN
                    // config is done even though the check failed, before the failure message goes
                    // out.
                    if (dataList.size() == 1 && dataList.get(0).type == ConfigInfo.TYPE_RN) {
                        XmTraceApi.getInstance().notifyRnConfigUpdated();
                    }

                    XmTraceApi.EventHandler handler = XmTraceApi.getInstance().getDispatcher();
                    if (handler == null) {
                        return;
                    }
                    handler.sendMessage(handler.obtainMessageWithObj(49, new Object[]{false, dataList.get(0), null}));
                }
            }
        }.execute(dataList);
    }

    /**
     * Reports a version-check failure as event download/checkV, with tag io, un or ot naming the
     * kind of exception. It reads the callback from XmTraceApi's current TraceConfig.
     */
    private static void logCheckEvent(String exMessage, String exId) {
        Map<String, Object> customData = new HashMap<>();
        customData.put("tag", exId);
        customData.put("msg", exMessage);
        XmTraceApi.getInstance().getTraceConfig().getCallback().reportEvent("download", "checkV", customData);
    }

    /**
     * Turns stored config bytes into JSON text: xor with TraceConfig.secretKey, then gunzip if
     * isGzipData is true, else read as UTF-8. Returns null for null data, or when any step throws;
     * in that case the throwable's message is reported through reportTraceConfig.
     */
    public static String decodeConfigBytes(TraceConfig traceConfig, byte[] data) {
        if (data == null) {
            return null;
        }

        String resultJson = null;
        try {
            byte[] decryptBytes = XorCodec.xor(data, TraceConfig.secretKey);
            if (ViewTraceUtils.isGzipData(decryptBytes)) {
                resultJson = ViewTraceUtils.gunzipToString(decryptBytes, "UTF-8");
            } else {
                resultJson = new String(decryptBytes, "UTF-8");
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();

            final Map<String, Object> customData = new HashMap<>();
            customData.put("errMsg", "" + ViewTraceUtils.replaceNewlines(throwable.getMessage()));
            reportTraceConfig(traceConfig, customData);
        }

        return resultJson;
    }

    /**
     * Resolves fileName under TraceConfig.cacheDir. Returns false when the file is absent or the
     * delete fails.
     */
    public static boolean deleteConfigFile(String fileName) {
        File file = new File(TraceConfig.cacheDir, fileName);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    // 下载配置文件
    static void downloadAndParseConfig(ConfigRequest request) {
        // Runs on the executor thread. Result codes: 20 empty URL; 25 no bytes, not-modified or
        // any other failure; 28 size over 4 MB, with errMsg holding the length; 24 no text; 26
        // Gson gave null; 27, 21, 23 and 22 for encoding, IO, service-unavailable and JSON errors.
        // A null request or a missing TraceConfig returns before the try, so no message is sent.
        // Every later path goes through finally.
        XmTraceApi traceApi = XmTraceApi.getInstance();
        if (request == null) {
            return;
        }
        if (traceApi.getTraceConfig() == null) {
            return;
        }
        byte[] configBytes = null;
        String configStr = null;

        ConfigDataModel model = null;
        try {
            TraceLogger.debug("downLoadAppConfig", "download config file url: " + request.url);
            if (TextUtils.isEmpty(request.url)) {
                request.resultCode = 20;
                return;
            }

            configBytes = HttpUtils.downloadBytes(request.url, traceApi.getTraceConfig().getCallback());
            if (configBytes == null) {
                request.resultCode = 25;
                return;
            }

            byte[] decryptBytes = XorCodec.xor(configBytes, TraceConfig.secretKey);
            // 4 MB limit
            if (decryptBytes.length > 4194304) {
                request.resultCode = 28;
                request.errMsg = decryptBytes.length + "";
                return;
            }

            if (ViewTraceUtils.isGzipData(decryptBytes)) {
                configStr = ViewTraceUtils.gunzipToString(decryptBytes, "UTF-8");
            } else {
                configStr = new String(decryptBytes, "UTF-8");
            }

            if (configStr == null) {
                request.resultCode = 24;
                return;
            }

            model = new Gson().fromJson(configStr, ConfigDataModel.class);
            if (model == null) {
                request.resultCode = 26;
                return;
            }
            // The raw downloaded bytes, not the decoded text, are saved, so
            // readConfigFromDownloadPath decodes them again. Saving happens only after the parse
            // gave a model.
            ConfigManager2.saveConfigToFile(request.savePath, configBytes);

            // Returning here still runs finally, whose own null check then skips the message.
            if (traceApi.getDispatcher() == null) {
                return;
            }
        } catch (UnsupportedEncodingException e) {
            request.resultCode = 27;
            request.errMsg = ViewTraceUtils.replaceNewlines(e.getMessage());
        } catch (IOException e) {
            request.resultCode = 21;
            request.errMsg = ViewTraceUtils.replaceNewlines(e.getMessage());
        } catch (ServiceUnavailableException us) {
            request.resultCode = 23;
            request.errMsg = ViewTraceUtils.replaceNewlines(us.getMessage());
        } catch (NotModifiedException sv) {
            request.resultCode = 25;
            request.errMsg = ViewTraceUtils.replaceNewlines(sv.getMessage());
        } catch (JsonSyntaxException jsex) {
            request.resultCode = 22;
            request.errMsg = ViewTraceUtils.replaceNewlines(jsex.getMessage());
        } catch (Exception ex) {
            request.resultCode = 25;
            request.errMsg = ViewTraceUtils.replaceNewlines(ex.getMessage());
        } finally {
            // The handler of message 48 receives the request with its code, errMsg and model,
            // whichever path was taken.
            request.model = model;
            if (traceApi.getDispatcher() != null) {
                traceApi.getDispatcher().sendMessage(traceApi.getDispatcher().obtainMessageWithObj(48, request));
            }
        }
    }

    /**
     * Carries one download job to the executor and back to the dispatcher; the worker fills in
     * resultCode, errMsg and model. savePath is a file name resolved under TraceConfig.cacheDir,
     * and polling selects pollConfigUpdate over downloadAndParseConfig.
     */
    public static class ConfigRequest {

        public ConfigRequest(ConfigInfo.VersionInfo versionInfo, String url, String saveFileName, boolean polling) {
            this.versionInfo = versionInfo;
            this.url = url;
            this.polling = polling;
            this.savePath = saveFileName;
        }

        public String url;
        public String savePath;
        // 0 on success, otherwise an error code
        public int resultCode = 0;
        public ConfigDataModel model;
        public boolean polling;
        public ConfigInfo.VersionInfo versionInfo;
        public String errMsg;
    }

    /**
     * Polling path for RN bundle configs. It checks the 4 MB limit on the raw download, saves the
     * bytes before decoding them, and passes the decoded text to RnConfigManager, keyed by the
     * version info's bundle and bundleVersion. notifyRnConfigUpdated is called on success, on null
     * text, and in finally for any nonzero result code. Message 48 follows on every path past the
     * first guard.
     */
    private static void pollConfigUpdate(ConfigRequest request) {
        XmTraceApi traceApi = XmTraceApi.getInstance();
        if (traceApi == null || request == null || traceApi.getTraceConfig() == null) {
            return;
        }
        try {
            TraceLogger.debug("PollingThread", "download config file url: " + request.url);
            if (TextUtils.isEmpty(request.url)) {
                request.resultCode = 20;
                return;
            }

            byte[] configBytes = HttpUtils.downloadBytes(request.url, XmTraceApi.getInstance().getTraceConfig().getCallback());
            if (configBytes == null) {
                request.resultCode = 25;
                return;
            }

            // 4 MB limit
            if (configBytes.length > 4194304) {
                request.resultCode = 28;
                request.errMsg = configBytes.length + "";
                return;
            }

            ConfigManager2.saveConfigToFile(request.savePath, configBytes);

            String configStr = null;
            byte[] decryptBytes = XorCodec.xor(configBytes, TraceConfig.secretKey);
            if (ViewTraceUtils.isGzipData(decryptBytes)) {
                configStr = ViewTraceUtils.gunzipToString(decryptBytes, "UTF-8");
            } else {
                configStr = new String(decryptBytes, "UTF-8");
            }

            // Null text leaves resultCode at 0, so finally does not notify a second time.
            if (configStr == null) {
                traceApi.notifyRnConfigUpdated();
                return;
            }

            // request.versionInfo must be set for polling requests. A null one throws, and the
            // generic catch turns that into code 25.
            RnConfigManager.getInstance().putBundleVersion(request.versionInfo.getBundle(), request.versionInfo.bundleVersion, configStr);
            traceApi.notifyRnConfigUpdated();
        } catch (UnsupportedEncodingException e) {
            request.resultCode = 27;
            request.errMsg = ViewTraceUtils.replaceNewlines(e.getMessage());
        } catch (IOException e) {
            request.resultCode = 21;
            request.errMsg = ViewTraceUtils.replaceNewlines(e.getMessage());
        } catch (ServiceUnavailableException us) {
            request.resultCode = 23;
            request.errMsg = ViewTraceUtils.replaceNewlines(us.getMessage());
        } catch (NotModifiedException sv) {
            request.resultCode = 25;
            request.errMsg = ViewTraceUtils.replaceNewlines(sv.getMessage());
        } catch (JsonSyntaxException jsex) {
            request.resultCode = 22;
            request.errMsg = ViewTraceUtils.replaceNewlines(jsex.getMessage());
        } catch (Exception ex) {
            request.resultCode = 25;
            request.errMsg = ViewTraceUtils.replaceNewlines(ex.getMessage());
        } finally {
            {
                if (request.resultCode != 0) {
                    traceApi.notifyRnConfigUpdated();
                }

                if (traceApi.getDispatcher() != null) {
                    traceApi.getDispatcher().sendMessage(traceApi.getDispatcher().obtainMessageWithObj(48, request));
                }
            }
        }
    }

    /**
     * 是否存在配置文件
     *
     * @return boolean
     */
    public static boolean hasConfigFile() {
        // Needs XmTraceApi's TraceConfig to be set, because the file name comes from it.
        File file = new File(TraceConfig.cacheDir, XmTraceApi.getInstance().getTraceConfig().getConfigFileName());
        return file.exists();
    }

    /**
     * Puts localCid (the config cid) into the caller's map, replacing any existing value, then
     * sends the map as event download/traceConfig. Returns false without reporting when the
     * config, its callback or data is null.
     */
    public static boolean reportTraceConfig(TraceConfig traceConfig, Map<String, Object> data) {
        if (traceConfig == null || data == null) {
            return false;
        }

        if (traceConfig.getCallback() == null) {
            return false;
        }

        data.put("localCid", traceConfig.getConfigCid());
        traceConfig.getCallback().reportEvent("download", "traceConfig", data);
        return true;
    }

    /**
     * 从assets目录读取app内置配置文件
     */
    public static ConfigDataModel readConfigFromAssets(Context context, TraceConfig traceConfig) throws IOException {
        InputStream inputStream = null;
        ConfigDataModel configDataModel = null;
        String resultJson = null;
        // A missing trace.cfg asset throws IOException to the caller; loadConfig catches it.
        inputStream = context.getResources().getAssets().open("trace.cfg");
        byte[] buff = IoUtils.readStreamBytes(inputStream);
        // decodeConfigBytes returns null on failure, which gives a null model rather than an
        // exception.
        resultJson = decodeConfigBytes(traceConfig, buff);
        if (resultJson != null) {
            configDataModel = new Gson().fromJson(resultJson, ConfigDataModel.class);
        }

        return configDataModel;
    }

    /**
     * 读取事件配置下载路径的配置
     */
    public static ConfigDataModel readConfigFromDownloadPath(TraceConfig traceConfig) {
        File file = new File(TraceConfig.cacheDir, traceConfig.getConfigFileName());
        byte[] buff = null;
        ConfigDataModel configDataModel = null;
        String resultJson = null;
        // When the file is missing, buff stays null and decodeConfigBytes returns null, so the
        // result is null. The miss is reported only when getConfigCid() is positive.
        if (file.exists()) {
            buff = IoUtils.readFileBytes(file);
        } else if (traceConfig.getConfigCid() > 0) {
            final Map<String, Object> customData = new HashMap<>();
            customData.put("errMsg", "readConfigFromDownloadPath file not exists, path : " + file.getAbsolutePath());
            reportTraceConfig(traceConfig, customData);
        }

        resultJson = decodeConfigBytes(traceConfig, buff);
        if (resultJson != null) {
            // A JsonSyntaxException from Gson propagates to loadConfig.
            configDataModel = new Gson().fromJson(resultJson, ConfigDataModel.class);
        }

        return configDataModel;
    }

    @Nullable
    public static ConfigDataModel loadConfig(TraceConfig traceConfig, Context context) {
        ConfigDataModel configDataModel = null;
        try {
            configDataModel = readConfigFromDownloadPath(traceConfig);
            if (configDataModel != null) {
                return configDataModel;
            }
        } catch (Exception ex) {
            final Map<String, Object> customData = new HashMap<>();
            customData.put("errMsg", "" + ViewTraceUtils.replaceNewlines(ex.getMessage()));
            reportTraceConfig(traceConfig, customData);
        }

        try {
            configDataModel = readConfigFromAssets(context, traceConfig);
        } catch (Exception ex) {
            final Map<String, Object> customData = new HashMap<>();
            customData.put("errMsg", "" + ViewTraceUtils.replaceNewlines(ex.getMessage()));

            reportTraceConfig(traceConfig, customData);

            if (XmTraceApi.getInstance().isConfigWarned()) {
                AppUtils.showToast(XmTraceApi.getInstance().getContext(), "请检查asset目录是否有默认埋点配置文件trace.cfg");
            }
        }
        return configDataModel;
    }

    /**
     * Deletes any existing file first, and on any exception deletes the partial file too and
     * reports the path and message. Errors are logged, not thrown, so callers cannot tell whether
     * the save succeeded.
     */
    public static void saveConfigToFile(String savePath, byte[] bytes) {
        deleteConfigFile(savePath);
        FileOutputStream fos = null;
        try {
            File file = new File(TraceConfig.cacheDir, savePath);
            fos = new FileOutputStream(file);
            fos.write(bytes);
        } catch (Exception e) {
            ViewTraceUtils.logError(e);
            deleteConfigFile(savePath);

            final Map<String, Object> customData = new HashMap<>();
            customData.put("result", "saveToFile config exception path : " + savePath);
            customData.put("errMsg", "" + ViewTraceUtils.replaceNewlines(e.getMessage()));
            reportTraceConfig(XmTraceApi.getInstance().getTraceConfig(), customData);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    ViewTraceUtils.logError(e);
                }
            }
        }
    }

    public static void submitDownloadTask(ConfigRequest request) {
        if (request == null) {
            return;
        }

        // Queued behind any earlier task and runs on the single executor thread.
        executor.execute(new ConfigTaskRunner(request));
    }

    public static void submitFetchTask(String url) {
        // url is not checked here; a failure inside the task is swallowed.
        executor.execute(new FetchConfigTask(url));
    }

    /**
     * Downloads a config as plain UTF-8 JSON, with no xor or gunzip step, and sends the parsed
     * model as dispatcher message 2. Nothing is saved to disk, and every failure is silent.
     */
    public static class FetchConfigTask implements Runnable {

        public FetchConfigTask(String url) {
            this.url = url;
        }

        public String url;

        @Override
        public void run() {
            try {
                byte[] configBytes = HttpUtils.downloadBytes(url, XmTraceApi.getInstance().getTraceConfig().getCallback());
                if (configBytes == null) {
                    return;
                }

                String result = new String(configBytes, "UTF-8");
                ConfigDataModel model = new Gson().fromJson(result, ConfigDataModel.class);
                if (model == null) {
                    return;
                }

                if (XmTraceApi.getInstance().getDispatcher() == null) {
                    return;
                }
                XmTraceApi.getInstance().getDispatcher().sendMessage(XmTraceApi.getInstance().getDispatcher().obtainMessageWithObj(2, model));
            } catch (Exception e) {
                // failures are ignored
            }
        }
    }

    // 使用线程池执行
    public static class ConfigTaskRunner implements Runnable {

        public ConfigRequest request;

        public ConfigTaskRunner(ConfigRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            // polling selects the RN update path; otherwise the full download-and-parse path runs.
            if (request.polling) {
                pollConfigUpdate(request);
            } else {
                downloadAndParseConfig(request);
            }
        }
    }
}
