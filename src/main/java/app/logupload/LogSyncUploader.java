package app.logupload;

import android.content.Context;

import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlog.manager.Log;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.Global;
import com.ximalaya.ting.httpclient.HttpClientConfig;

import app.http.HttpExecutor;
import app.http.ResultCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns "&&"-separated debug log strings into LogEntry objects, queues them, and uploads each one
 * by a synchronous HTTP POST on one background thread. The path is onDebugLog, then parseDebugLog,
 * then enqueueEntry, which submits a PutTask to cachedPool. PutTask puts the entry into the
 * bounded pendingQueue and starts a WorkerLoop, which drains the queue, builds common JSON from
 * the Global and calls uploadLog. uploadDeviceConfig fetches per-device type and subType filters
 * and hands them to XmLogger only while debugEnabled is set. The constructor stores itself in the
 * static instance that enableDebug uses.
 */
public class LogSyncUploader extends XlogConfig {
    public static LogSyncUploader instance;
    /**
     * Created lazily by startWorker with zero core threads, at most one thread and no keep-alive,
     * so the thread exits once its queued loops finish.
     */
    public ThreadPoolExecutor syncExecutor;
    /**
     * Holds at most 150 entries, and PutTask blocks while it is full.
     */
    public BlockingQueue<LogEntry> pendingQueue;
    public LogConfig configProvider;
    public Context context;
    public ExecutorService cachedPool;
    /**
     * Static, and also checked inside the device-config callback, so a response that arrives after
     * debug is turned off is ignored.
     */
    public static boolean debugEnabled;

    /**
     * 开启或关闭单条日志调试，开启时拉取设备配置
     * @param enable 是否开启
     */
    public static void enableDebug(boolean enable) {
        // The flag is set before the fetch so that the asynchronous response sees it as true.
        debugEnabled = enable;
        XmLogger.Control.setIfDebugSingleLog(enable, null, null);
        if (enable&&instance!=null) {
            try {
                // Failures from getGlobal or from building the request are only printed, so
                // enableDebug never throws.
                instance.uploadDeviceConfig();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public LogSyncUploader(Context context, LogConfig configProvider) {
        this.configProvider = configProvider;
        this.context = context;
        // Runs PutTasks. Once enqueueEntry shuts it down it is never recreated, so every later
        // entry on this instance is dropped.
        cachedPool = Executors.newCachedThreadPool();
        pendingQueue = new LinkedBlockingQueue<>(150);
        instance = this;
    }

    /**
     * 解析调试日志并加入待上报队列{@link #pendingQueue}
     *
     * @param log 调试日志内容
     */
    @Override
    public void onDebugLog(String tag, String subType, String log) {
        parseDebugLog(log);
    }

    public final void initHttpClient() {
        HttpClientConfig config;
        final OkHttpClient client = configProvider == null ? null : configProvider.getOkHttpClient();

        // A null provider or a null client falls back to HttpClientConfig.getInstance(context);
        // otherwise a builder wraps the supplied client. The shared HttpExecutor is reconfigured
        // on every call, and this runs before every upload.
        if (client == null) {
            HttpExecutor.getInstance().setConfig(config = HttpClientConfig.getInstance(context));
        } else {
            HttpExecutor.getInstance().setConfig(config = new HttpClientConfig.Builder(context).setClient(client).build());
        }
    }

    /**
     * For example, "type=a&&subType=b&&logStr={..}&&c={"k":1}" gives type "a", subType "b", head
     * "type=a&&subType=b&&", extras {k=1} and the logStr JSON as payload. Any exception, including
     * malformed JSON, is printed and the log is dropped.
     */
    public final void parseDebugLog(String logs) {
        try {
            String[] split = logs.split("&&");
            // A string without "&&" splits into one part and is ignored.
            if (split.length <= 1) return;//至少要有2项否则无视

            StringBuilder head = new StringBuilder(16);
            Map<String, Object> extras = null;
            String type = null;
            String subType = null, logStr = null;
            //提取变量
            String thiz = null;
            for (int i = 0; i < split.length; i++) {
                thiz = split[i];
                if (thiz == null) continue;
                // The logStr prefix is matched case-insensitively, so "LOGSTR=" also works, and
                // substring(7) strips the seven-character prefix.
                if (thiz.toLowerCase().startsWith("logStr=".toLowerCase())) {
                    logStr = thiz.substring(7);
                } else if (thiz.startsWith("c=")) {
                    //解析参数
                    String param = thiz.substring(2);
                    JSONObject json = new JSONObject(param);
                    // A later "c=" part replaces the extras of an earlier one instead of merging
                    // with them.
                    extras = new HashMap<>(4);

                    Iterator it = json.keys();
                    while (it != null && it.hasNext()) {
                        String k = (String) it.next();
                        Object v = json.get(k);
                        if (v == null) v = "";
                        extras.put(k, v);
                    }

                } else {
                    // Every part other than logStr and c, type and subType included, goes into
                    // head with a trailing "&&". uploadLog later appends "c=..." right after it.
                    head.append(thiz).append("&&");

                    // Only the first type= and the first subType= part are kept.
                    if (thiz.startsWith("type=")&&type==null) {
                        type = thiz.substring(5);
                    } else if (thiz.startsWith("subType=")&&subType==null) {
                        subType = thiz.substring(8);
                    }
                }
            }

            // The entry always gets a non-null map, which may be empty.
            Map<String, Object> extras1 = new HashMap<>();
            if (extras != null && extras.size() > 0) {
                extras1.putAll(extras);
            }
            enqueueEntry(new LogEntry(type, subType, head, extras1, logStr));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void enqueueEntry(LogEntry entry) {
        // When sync logging is off or the pool is already shut down, the pool is shut down for
        // good and the entry is dropped.
        if (!XmLogger.Control.isEnableSyncLog() || cachedPool.isShutdown()) {  //同步日志已关闭或线程池已关闭时，关闭线程池
            cachedPool.shutdown();
            return;
        }

        cachedPool.submit(new PutTask(pendingQueue, entry));
    }

    /**
     * Posts appId, deviceId and os asynchronously. A body
     * {"data":[{"type":"a","subType":""},{"type":"","subType":"x"}]} becomes "a&*,*&x,", with
     * empty values written as the wildcard "*". Failures and onResult are ignored, while a
     * getGlobal exception reaches the caller.
     */
    public final void uploadDeviceConfig() throws Exception {
        if(configProvider==null) return;
        initHttpClient();
        final Map<String, Object> params = new HashMap<>(3);
        final Global global = configProvider.getGlobal();
        params.put("appId", global.getAppId());
        params.put("deviceId", global.getDeviceId());
        params.put("os", "android");

        HttpExecutor.getInstance()
                .newRequest("https://log-config.example/mermaid-data-manager/api-public/deviceConfig")
                .setBodyParams(params)
                .postAsync(new ResultCallback() {
                    @Override
                    public void onSuccess(int code, Object data) {
                        if (!(data instanceof String))return;

                        try {
                            JSONObject json = new JSONObject((String)data);
                            JSONArray array = json.optJSONArray("data");
                            if (array == null||array.length()<=0) return;

                            final StringBuilder config = new StringBuilder(array.length()*4+1);

                            for (int i=0;i<array.length();i++) {
                                JSONObject thiz = (JSONObject) array.get(i);
                                String type = thiz.optString("type");
                                // optString returns "" for a missing key, so a missing or empty
                                // type or subType both become "*".
                                if(("").equals(type)) type="*";
                                String subType = thiz.optString("subType");
                                if (("").equals(subType)) subType = "*";

                                config.append(type).append("&").append(subType).append(",");
                            }

                            // The filter string ends with a trailing comma and is applied only if
                            // debug is still on.
                            if (debugEnabled)XmLogger.Control.setIfDebugSingleLog(true, config.toString(), null);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResult(int code, Object data) {

                    }

                    @Override
                    public void onFailure(Exception exp) {

                    }
                });
    }

    /**
     * Every call submits another WorkerLoop. The single-thread executor runs them one after
     * another, and a loop that finds the queue empty returns at once.
     */
    public final void startWorker() {
        if (syncExecutor == null) {
            synchronized (this) {
                if (syncExecutor == null)
                    syncExecutor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, "xmlog 同步线程");
                            return t;
                        }
                    });
            }
        }

        syncExecutor.execute(new WorkerLoop());
    }

    /**
     * Sends {"head": head text, "common": common parsed as JSON, "logStr": payload parsed as
     * JSON}. A payload that is null or not a JSON object throws, and the entry is then lost after
     * the exception is printed.
     */
    public final void uploadLog(LogEntry entry, String common) {
        try {
            initHttpClient();
            JSONObject reqObj = new JSONObject();

            if (entry.extras != null && entry.extras.size() > 0) {
                // This appends to entry.head itself, for example "type=a&&" plus extras {k:1}
                // gives "type=a&&c={"k":1}", so a second upload of the same entry would append it
                // again.
                entry.head.append("c=").append(new JSONObject(entry.extras).toString());
            }

            reqObj.put("head", entry.head.toString());
            reqObj.put("common", new JSONObject(common));
            reqObj.put("logStr", new JSONObject(entry.payload));
            final String url = buildCheckoutUrl(entry.type, entry.subType);
            Response response = HttpExecutor.getInstance()
                    .newRequest(url)
                    .setBody(reqObj.toString())
                    .postSync();

            final int statusCode = response.code();
            Map hs = null;
            //注意响应中的header获取了但是本次请求可能没有被上报
            if (XlogReporter.getInstance().isActive()) {
                hs = XlogReporter.headersToMap(response.headers());
            }

            String responseBody = null;
            if (response.isSuccessful()) {
                // The body is read only on success. On failure it is closed explicitly and
                // responseBody stays null.
                responseBody = response.body().string();
                Log.i("debugLog", "上报成功" + responseBody);
            } else {
                Log.e("debugLog", "上报失败！");
                response.close();
            }

            if (XlogReporter.getInstance().isActive()) {
                // Reports this as a non-realtime upload with the request JSON, the rebuilt URL,
                // the status, the body and the headers.
                XlogReporter.UploadInfo ui = new XlogReporter.UploadInfo();
                ui.realtime = false;
                ui.requestData = reqObj.toString();
                ui.url = buildCheckoutUrl(entry.type,entry.subType);
                ui.statusCode = statusCode;
                ui.responseData = responseBody;
                ui.setHeaders(hs);
                XlogReporter.getInstance().reportUpload(ui);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String buildCheckoutUrl(String type, String subType) {
        // Both values are URL-encoded, so type "a b" is sent as "a+b", and a null value becomes
        // the text "null" through String.valueOf.
        return "https://log-upload.example/xlog-metadata-manager/api/checkout/v1?type=" + encodeQueryValue(type) + "&subType=" + encodeQueryValue(subType);
    }

    private static String encodeQueryValue(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The UTF-8 charset is always present, so this fallback that returns the raw text is
            // not reached in practice.
            return text;
        }
    }

    public class PutTask implements Callable<Void> {
        public BlockingQueue<LogEntry> queue;
        public LogEntry entry;

        public PutTask(BlockingQueue<LogEntry> queue, LogEntry entry) {
            this.queue = queue;
            this.entry = entry;
        }

        @Override
        public Void call() {
            // The entry is queued only while single-log debug is on, and if it is off at the start
            // the entry is dropped. After a successful put it starts the worker and stops looping.
            while (XmLogger.Control.isSingleLogDebug()) {
                try {
                    queue.put(entry);//队列满则阻塞
                    ensureWorker(LogSyncUploader.this);

                    break;

                } catch (InterruptedException e) {
                    // Sets the interrupt status again and retries while single-log debug stays on.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    public class WorkerLoop implements Runnable {
        @Override
        public void run() {

            // Loops while the queue is non-empty, so take blocks only if another consumer emptied
            // the queue between the size check and the take.
            while (getQueue(LogSyncUploader.this).size() > 0) {
                try {

                    LogEntry poll = (LogEntry) getQueue(LogSyncUploader.this).take();
                    Global global = null;
                    try {
                        global = getConfig(LogSyncUploader.this).getGlobal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An entry whose Global cannot be obtained has already been taken, so it is
                    // dropped.
                    if (global == null) continue;
                    // The four checks run on the Global before createJsonStr builds the common
                    // JSON for each entry.
                    global.checkAppId();
                    global.checkDeviceId();
                    global.checkVersion();
                    global.checkChannel();
                    String common = global.createJsonStr();
                    // The upload is synchronous, so entries go out strictly one after another on
                    // this thread.
                    uploadEntry(LogSyncUploader.this, poll, common);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class LogEntry {
        public String type;
        public String subType;
        public StringBuilder head;
        public Map<String, Object> extras;//附加信息
        public String payload;

        public LogEntry(String type, String subType, StringBuilder head, Map<String, Object> extras, String payload) {
            this.type = type;
            this.subType = subType;
            this.head = head;
            this.payload = payload;
            this.extras = extras;
        }
    }


    /**
     * Static bridges that PutTask and WorkerLoop use to reach this instance's worker, queue,
     * config and upload method.
     */
    public static void ensureWorker(LogSyncUploader manager) {
        manager.startWorker();
    }

    public static BlockingQueue getQueue(LogSyncUploader manager) {
        return manager.pendingQueue;
    }

    public static LogConfig getConfig(LogSyncUploader manager) {
        return manager.configProvider;
    }

    public static void uploadEntry(LogSyncUploader manager, LogEntry entry, String common) {
        manager.uploadLog(entry, common);
    }
}
