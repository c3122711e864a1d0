/*
 * Collects this process's log files and uploads them in batches to a server as multipart POSTs,
 * and applies the upload controls that come back in the response headers and body. Every trigger
 * (timer, broadcast, file list, going to background, the static hook) ends up as a message on one
 * dedicated HandlerThread, so the actual uploads run one at a time off the caller's thread. The
 * shared timing state sets when the next upload may run: backoffMillis, nextDelay, sendIntervalMs,
 * lastUploadTime and timerDelayMs. The constructor must finish first, because it creates the
 * handler that every entry point posts to.
 */
package app.logupload;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlog.action.IUploadHandler;
import com.ximalaya.ting.android.xmlog.manager.FileUtil;
import com.ximalaya.ting.android.xmlog.manager.Log;
import com.ximalaya.ting.android.xmlog.manager.Util;
import com.ximalaya.ting.android.xmlog.manager.Xlog;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.Global;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.UploadReceiver;

import app.util5.Logger2;
import app.lifecycle.AppStateListener;
import app.lifecycle.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class LogUploadHandler extends XlogConfig implements IUploadHandler {

    public LogConfig config;
    public UploadMessageHandler handler;
    /**
     * Server-requested wait in seconds, counted from backoffMillis; 0 means no extra wait.
     */
    public int nextDelay = 0;
    public Context context;
    public String uploadDir;
    public String logDir;
    public String cacheDir;
    public String fileDir;
    public String tmpDir;
    public String processName;
    public final LogSyncUploader debugLogger;
    public final UploadManager syncUploader;
    /**
     * Set by registerInstance from the constructor, so the most recently built handler is the one
     * triggerUpload reaches.
     */
    public static LogUploadHandler instance;

    /**
     * Minimum gap for background-triggered uploads; the xlog.bi header can raise it but never
     * below 15000.
     */
    public int sendIntervalMs = 15 * 1000;
    public long lastUploadTime = 0;
    public boolean busy = false;

    /**
     * At most this many files are considered per request; the rest are picked up by the recursive
     * call that starts at position.
     */
    public static int maxFileCount = 10;
    /**
     * Soft size budget of 56320 bytes per request; a single file above it is still sent alone
     * because of the count < 1 case.
     */
    public static int sizeLimit = 55 * 1024;
    public static String logTag = "LogUploadHandler";
    /**
     * Prefixed with the package name in the constructor and then used as the permission a
     * broadcast sender must hold to reach UploadReceiver.
     */
    public static String permissionSuffix = ".xmlog.XMLOGUPLOAD";

    /**
     * Message codes for UploadMessageHandler; MSG_FILE carries its file list in msg.obj, and the
     * others start uploadPending.
     */
    private final int MSG_NORMAL = 16;
    private final int MSG_FILE = 8;
    private final int MSG_BACKGROUND = 18;
    private final int MSG_ENV = 19;
    private final int MSG_TIMER = 17;

    /**
     * Static entry point for code that has no reference; it does nothing until a constructor has
     * run.
     */
    public static void triggerUpload() {
        if (instance != null) {
            instance.requestUpload();
        }
    }

    public LogUploadHandler(Context context, LogConfig config) {
        this.config = config;
        this.context = context;
        this.processName = Util.getProcessName(context);
        this.logDir = getUploadUrl();

        String filesDirPath = getFilesDirPath(context);
        // Directory names include the process name, so each process keeps separate cache, output
        // and tmp log folders.
        this.cacheDir = filesDirPath + "/xlog_" + processName;
        this.fileDir = filesDirPath + "/xloggo/xlog_" + processName;
        this.tmpDir = filesDirPath + "/xloggo/tmp_xlog_" + processName;

        permissionSuffix = context.getPackageName() + permissionSuffix;
        HandlerThread handlerThread = new HandlerThread("XmLog_upload_thread");
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThread.start();
        // The handler must exist before syncUploader and scheduleTimer use it, which is why it is
        // built before them.
        handler = new UploadMessageHandler(handlerThread.getLooper());
        syncUploader = new UploadManager(context, config, handler);
        debugLogger = new LogSyncUploader(context, config);
        XlogUtils.initDebuggable(context);

        UploadReceiver uploadReceiver = new UploadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ximalaya.ting.android.XMLog");
        context.registerReceiver(uploadReceiver, intentFilter, permissionSuffix, null);

        registerInstance();
        // First timed upload fires 25 s after construction; each firing then reschedules itself.
        scheduleTimer(25 * 1000);
        registerLifecycle();

        // Only debuggable builds restore the environment index saved under xlog_env; the default
        // is 0.
        if (XlogUtils.isAppDebuggable(context)) {
            int select = GalnoDex.getInstance(context).getInt("xlog_env", 0);
            setEnvironment(context, select);
        }
    }

    /**
     * Returns true only when shouldUpload allows it, any server-requested nextDelay has passed,
     * and at least 15 s have gone by since the last attempt. Example: attempt at T with nextDelay
     * 30 gives allow1 from T+30000 and allow2 from T+15000, so uploads resume at T+30000. Passing
     * the check also clears nextDelay.
     */
    public final boolean isIntervalElapsed() {
        long now = System.currentTimeMillis();
        boolean allow1 = true;
        // 服务端指定的等待时间未过时不能上传
        if (nextDelay > 0 && backoffMillis > 0) {
            allow1 = backoffMillis + nextDelay * 1000 <= now;
            if (allow1) {
                nextDelay = 0;
            }
        }
        // 距上次上传不足15秒时不能上传
        boolean allow2 = backoffMillis <= 0 || now - (backoffMillis + 15 * 1000) >= 0;

        return shouldUpload() && allow1 && allow2;
    }

    /**
     * Posts MSG_NORMAL instead of uploading directly so the network work runs on the upload
     * thread.
     */
    public final void requestUpload() {
        if (!isIntervalElapsed()) {
            return;
        }
        if (handler == null) {
            return;
        }
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_NORMAL));
        }
    }

    /**
     * Runs only when the config is enabled, the intervals have elapsed and the network is up; it
     * uploads every file found in tmpDir, starting at index 0.
     */
    public final void uploadPending() throws Exception {
        if (canUpdate()) {
            // 要先让Xlog 刷新内存文件到本地文件
            XmLogger.manualFlushFile();
            List<File> files = FileUtil.getAllFile(tmpDir);

            if (files != null && files.size() > 0) {
                uploadFiles(files, 0);
            }
        }
    }

    /**
     * 上报到服务器，成功时重试计数会被置0
     */
    public final void uploadFiles(List<File> files, int start) throws Exception {
        // A server response can switch sending off through the xlog.send header; while that flag
        // is set, no request is built.
        if (XmLogger.Control.isNotSend()) {
            return;
        }
        MediaType type = MediaType.parse("application/octet-stream");
        MultipartBody.Builder requestBuilder = new MultipartBody.Builder();// 适用post 键值对
        requestBuilder.setType(MultipartBody.FORM);
        StringBuilder logBuilder = null;
        // The request/response record is built only while the reporter is active, and logBuilder
        // stays null otherwise.
        boolean reportActive = XlogReporter.getInstance().isActive();

        if (reportActive) {
            logBuilder = new StringBuilder();
        }

        long fileSize = 0; // 本次加入请求的文件大小
        long totalFileSize = 0; // 所有存在文件的总大小
        int count = 0; // 本次加入请求的文件数量
        int position = start; // 递归上传的起始位置

        // 清理超过大小限制的文件，并把本次上传的文件加入请求
        for (int i = start; i < files.size(); i++) {
            File file = files.get(i);
            if (file.exists() && file.isFile()) {
                totalFileSize += file.length();
                // Past the batch window only the size is counted; position then marks where the
                // next recursive call starts.
                if (i >= start + maxFileCount) {
                    position = start + maxFileCount;
                } else if (file.length() > 160 * 1024) {
                    totalFileSize -= file.length();
                    file.delete();
                } else if (fileSize + file.length() < sizeLimit || count < 1) {
                    RequestBody fileBody = RequestBody.create(type, file);
                    // 在循环中构建每个文件的Part
                    requestBuilder.addFormDataPart("file", file.getName(), fileBody);

                    if (logBuilder != null) {
                        XlogRuntime.getInstance().getLogSink();
                    }

                    fileSize += file.length();
                    count = count + 1;
                    position = position + 1;
                }
            }
        }

        // Nothing fit (all files missing, oversized or out of the window), so no request is sent.
        if (count == 0) {
            return;
        }

        // 1.设置全局参数
        Global global = config.getGlobal();
        if (global == null) {
            return;
        }
        global.checkAppId();
        global.checkDeviceId();
        global.checkVersion();
        global.checkChannel();
        global.setSendTime(System.currentTimeMillis());

        // The global parameters are sent as JSON, gzip-compressed and then XOR-encoded with the
        // app version name (or the fixed fallback) as the key, in form part g.
        String encodeGlobal = XlogUtils.globalToJson(global);
        if (!TextUtils.isEmpty(encodeGlobal)) {
            String pwdKey = config.getVersionName();
            pwdKey = (pwdKey == null) ? "YOUR_DEFAULT_KEY" : pwdKey;
            byte[] gzipString = XlogUtils.gzipString(encodeGlobal, "UTF-8");
            byte[] pwdEncode = XorCipher.xorEncrypt(gzipString, pwdKey);

            // 将pwdEncode封装为 ‘g’，加入到requestBuilder
            RequestBody gBody = RequestBody.create(null, pwdEncode);
            requestBuilder.addFormDataPart("g", null, gBody);

            if (logBuilder != null) {
                logBuilder.append("global=").append(encodeGlobal);
            }
        }

        // 2：添加未上传文件的总大小
        long pendingBytes = totalFileSize - (fileSize);
        // Bytes left for later requests, never negative.
        requestBuilder.addFormDataPart("pending", (pendingBytes > 0 ? pendingBytes : 0) + "");

        RequestBody requestBody = requestBuilder.build();
        // 构建 Request
        Request request = new Request.Builder()
                .url(getUploadUrl()) // 设置 URL
                .header("Content-Type", "text/html; charset=utf-8;")
                .post(requestBody)
                .build();

        Response response = null;
        int code = 0;
        String body = null;
        boolean isException = false;
        try {
            resetNextUpload();
            OkHttpClient client = buildClient();
            // Recording the attempt time before executing makes the 15 s gap in isIntervalElapsed
            // and isUploadDue count from this attempt, whether or not it succeeds.
            backoffMillis = System.currentTimeMillis();
            response = client.newCall(request).execute();

            String xmlogSend = response.header("xlog.send", null);
            if ("true".equals(xmlogSend)) {
                XmLogger.Control.setNotSend(true);
            } else {
                XmLogger.Control.setNotSend(false);
            }
            String headerValue = response.header(switchKey, null);
            if (!TextUtils.isEmpty(headerValue)) {
                switchState = headerValue;
            }
            String writeValue = response.header("xlog.write", null);
            // The literal __null__ leaves the current closed write types unchanged; any other
            // value replaces them with its comma-separated entries.
            if (writeValue != null && !"__null__".equals(writeValue)) {
                List<String> typeList = Arrays.asList(writeValue.split(","));
                XmLogger.Control.setCloseWriteTypes(typeList);
            }
            String nextDelayValue = response.header("xlog.nextDelay", null);
            if (nextDelayValue != null) {
                try {
                    // A non-numeric value keeps the previous nextDelay.
                    nextDelay = Integer.valueOf(nextDelayValue);
                } catch (Exception e) {
                    // 解析失败时忽略
                }
            }
            // xlog.ti sets the timer period in seconds, with 15 s as the minimum. For example "20"
            // gives 20000 and "5" gives 15000. New users use x-xlog-new-user-ti instead, and fall
            // back to 15000 when that header is missing or at most 15 s.
            String tiValue = response.header("xlog.ti", null);
            if (tiValue != null) {
                try {
                    int delay = 15 * 1000;
                    int tiValueInt = Integer.parseInt(tiValue);
                    if (tiValueInt * 1000 >= delay) {
                        delay = tiValueInt * 1000;
                        if (XmLogger.getConfig().isNewUser()) {
                            tiValue = response.header("x-xlog-new-user-ti", null);
                            if (tiValue != null) {
                                tiValueInt = Integer.parseInt(tiValue);
                                if (tiValueInt * 1000 > 15 * 1000) {
                                    delay = tiValueInt * 1000;
                                } else {
                                    delay = 15 * 1000;
                                }
                            } else {
                                delay = 15 * 1000;
                            }
                        }
                    } else {
                        delay = 15 * 1000;
                    }
                    scheduleTimer(delay);
                } catch (Exception e) {
                    // 解析失败时忽略
                }
            } else {
                // Without xlog.ti the timer drops to once every 10 minutes.
                scheduleTimer(10 * 60 * 1000);
            }
            String biValue = response.header("xlog.bi", null);
            if (biValue != null) {
                try {
                    int biValueInt = Integer.parseInt(biValue);
                    // Values of 15 or below, including 0 and negatives, give the 15000 ms minimum.
                    if (biValueInt > 15) {
                        sendIntervalMs = biValueInt * 1000;
                    } else {
                        sendIntervalMs = 15 * 1000;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            code = response.code();
            Map<String, String> headersMap = null;
            if (XlogReporter.getInstance().isActive()) {
                headersMap = XlogReporter.headersToMap(response.headers());
            }

            // On success the body must be JSON with a msg field. A missing field throws
            // JSONException, which the generic catch counts as a failed retry.
            if (response.isSuccessful()) {
                retryCount = 0;
                body = response.body().string();
                JSONObject result = new JSONObject(body);
                String msg = result.getString("msg");
                // 服务端指定上传延迟
                if (this.nextDelay <= 0) {
                    this.nextDelay = result.optInt("nextDelay", 0);
                }
                // msg lists the file names the server accepted; only those files are deleted
                // locally, so rejected files stay for a later attempt.
                String[] split = msg.split(",");
                for (String fileName : split) {
                    for (File uploadedFile : files) {
                        if (fileName.equals(uploadedFile.getName()) && uploadedFile.exists()) {
                            uploadedFile.delete();
                            break;
                        }
                    }
                }
                // Later batches are sent right away only when the server asked for no delay.
                // Otherwise they wait for the next trigger.
                if (position < files.size() && position > 0) {
                    // 递归 上传
                    if (this.nextDelay <= 0) {
                        uploadFiles(files, position);
                    }
                }
                // Short delays are stretched to 2n+10 seconds, so 5 becomes 20 and 9 becomes 28;
                // 10 and above are kept.
                if (this.nextDelay > 0 && this.nextDelay < 10) {
                    this.nextDelay += (this.nextDelay + 10);
                }
            } else {
                // 服务端异常
                isException = true;
                // A failure clears any server wait and counts a retry; a later success resets
                // retryCount.
                this.nextDelay = 0;
                retryCount = retryCount + 1;
            }

            if (reportActive) {
                XlogReporter.UploadInfo info = new XlogReporter.UploadInfo();
                info.realtime = false;
                info.requestData = logBuilder.toString();
                info.url = getUploadUrl();
                info.statusCode = code;
                info.responseData = body;
                info.setHeaders(headersMap);
                XlogReporter.getInstance().reportUpload(info);
            }
        } catch (ErrorCodeException e) {
            // Outside debuggable builds an ErrorCodeException is swallowed without counting a
            // retry.
            if (XlogUtils.isAppDebuggable(context)) {
                throw e;
            }
        } catch (IOException e) {
            isException = true;
            this.nextDelay = 0;
            retryCount = retryCount + 1;
        } catch (Exception e) {
            isException = true;
            this.nextDelay = 0;
            retryCount = retryCount + 1;
            if (e instanceof ErrorCodeException) {
                throw e;
            }
        } finally {
            // The log directory is checked only after a failed request.
            if (isException) {
                // 只有发生异常时才检查日志目录
                Xlog.checkLogDir();
            }
            // The response is closed even after exceptions, which releases the connection.
            if (response != null) {
                response.close();
            }
        }
    }

    @Override
    public synchronized void uploadFileList(List<File> files) {
        if (files != null && files.size() > 0) {
            if (config == null) {
                return;
            }
            if (handler == null) {
                Log.e(logTag, "初始化未完成或者初始化错误，请检查初始化流程");
                return;
            }
            handler.sendMessage(handler.obtainMessage(MSG_FILE, files));
        }
    }

    @Override
    public void clearSyncState() {
        Logger2.e("logUpload", "lh--"+sendIntervalMs+" "+backoffMillis);
        if (syncUploader != null) {
            syncUploader.stop();
        }
        if (isUploadDue()) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(MSG_BACKGROUND));
            }
            lastUploadTime = System.currentTimeMillis();
        }
    }

    /**
     * Due only when sendIntervalMs has passed since both the last attempt and the last background
     * trigger. For example, with 15000 and an attempt at T, it is not due before T+15000. A
     * sendIntervalMs of 0 or less never makes it due.
     */
    public final boolean isUploadDue() {
        boolean isOk = false;
        if (sendIntervalMs > 0) {
            long now = System.currentTimeMillis();
            isOk = now - (backoffMillis + sendIntervalMs) >= 0 && now - (lastUploadTime + sendIntervalMs) >= 0;
        }
        return isOk;
    }

    public int timerDelayMs = 0;

    /**
     * Any pending timer is removed first, so only one timer is ever queued. A delay of 0 only
     * cancels it, and other delays under 15 s are raised to 15000. The handler must already exist.
     */
    public final void scheduleTimer(int delayTime) {
        if (delayTime == 0) {
            handler.removeMessages(MSG_TIMER);
        } else {
            handler.removeMessages(MSG_TIMER);
            if (delayTime < 15 * 1000) {
                timerDelayMs = 15 * 1000;
            } else if (delayTime != timerDelayMs) {
                timerDelayMs = delayTime;
            }
            if (timerDelayMs >= 15 * 1000) {
                handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMER), timerDelayMs);
            }
        }
    }

    /**
     * Copies the configured client, keeping its settings, or builds a new one; both get 30 s
     * connect, 60 s write and 20 s read timeouts.
     */
    public final OkHttpClient buildClient() {
        OkHttpClient defaultClient = null;
        if (config != null) {
            defaultClient = config.getOkHttpClient();
        }
        if (defaultClient != null) {
            OkHttpClient.Builder newBuilder = defaultClient.newBuilder();
            newBuilder.connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS);
            return newBuilder.build();
        } else {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS);
            return builder.build();
        }
    }

    @Override
    public boolean canUpdate() {
        if (config == null || !config.isEnabled()) {
            return false;
        }
        return isIntervalElapsed() && XlogUtils.isNetworkAvailable(context);
    }

    @Override
    public String getUploadDir() {
        return uploadDir;
    }

    @Override
    public String getFileDir() {
        return fileDir;
    }

    @Override
    public String getCacheDir() {
        return cacheDir;
    }

    @Override
    public boolean canUploadSyncLog() {
        // Reports false when the sync uploader was never created.
        return syncUploader != null && syncUploader.canUpload();
    }

    @Override
    public void uploadSyncLog(XmLogger.Builder builder) {
        if (syncUploader != null) {
            syncUploader.dispatchSyncLog(builder);
        }
    }

    @Override
    public void onDebugLog(String module, String level, String message) {
        if (debugLogger != null) {
            debugLogger.onDebugLog(module, level, message);
        }
    }

    /**
     * Runs on XmLog_upload_thread, so uploads run one at a time and each upload must finish before
     * the next message is handled.
     */
    public class UploadMessageHandler extends Handler {

        public UploadMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == MSG_FILE) {
                    Logger2.e("logUpload", "lh--文件改变触发上报");
                    if (msg.obj != null) {
                        uploadFiles((List<File>) msg.obj, 0);
                    }
                } else if (msg.what == MSG_NORMAL) {
                    uploadPending();
                } else if (msg.what == MSG_BACKGROUND) {
                    Logger2.e("logUpload", "lh--退后台触发上报");
                    uploadPending();
                } else if (msg.what == MSG_ENV) {
                    Logger2.e("logUpload", "lh--切换环境触发上报");
                    uploadPending();
                } else if (msg.what == MSG_TIMER) {
                    Logger2.e("logUpload", "lh--时间间隔触发上报");
                    // Re-arms the timer with the same period before uploading, so timed uploads
                    // keep repeating; a header processed during the upload can then replace that
                    // period.
                    if (getTimerDelay(LogUploadHandler.this) >= 15 * 1000) {
                        LogUploadHandler.setTimerDelay(LogUploadHandler.this,getTimerDelay(LogUploadHandler.this));
                    }
                    uploadPending();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions are logged and dropped, except ErrorCodeException code 5 in
                // debuggable builds, which is rethrown unchecked on the upload thread.
                if (e instanceof ErrorCodeException) {
                    if (((ErrorCodeException) e).getCode() == 5) {
                        if (XlogUtils.isAppDebuggable(getContext(LogUploadHandler.this))) {
                            throw new RuntimeException(e.getMessage());
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getGlobalParams() {
        // Returns the global parameters as Gson JSON, or null when uploads are off, no Global
        // exists, or serialization fails.
        if (!shouldUpload()) {
            return null;
        }
        try {
            Global global = config.getGlobal();
            if (global != null) {
                Gson gson = new Gson();
                return gson.toJson(global);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Context getContext(LogUploadHandler handler) {
        return handler.context;
    }

    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getPath();
    }

    public static int getTimerDelay(LogUploadHandler handler) {
        return handler.timerDelayMs;
    }

    /**
     * Goes through scheduleTimer, so the same clamping and cancel-before-post rules apply.
     */
    public static void setTimerDelay(LogUploadHandler handler, int delay) {
        handler.scheduleTimer(delay);
    }

    public final void registerLifecycle() {
        // Only going to the background triggers anything; returning to the foreground is ignored.
        AppUtils.addListener(new AppStateListener() {
            @Override
            public void onForeground(Intent data) {
            }

            @Override
            public void onBackground(Intent data) {
                clearSyncState();
            }
        });
    }

    public static void setSendDisabled(boolean disabled) {
        // Passes the flag straight to LogSyncUploader.enableDebug.
        LogSyncUploader.enableDebug(disabled);
    }

    public static void uploadPendingFrom(LogUploadHandler handler) throws Exception {
        handler.uploadPending();
    }

    public static void uploadFilesFrom(LogUploadHandler handler, List<File> list, int index) throws Exception {
        handler.uploadFiles(list, index);
    }

    public final void registerInstance() {
        instance = this;
    }


}
