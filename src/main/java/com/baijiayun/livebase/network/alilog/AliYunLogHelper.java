/*
 * Collects log entries on the main thread and uploads them in batches to a log store endpoint
 * every 30 seconds through AliYunLogServer. Calls from other threads are posted to
 * mainThreadHandler, which feeds them back into addLogs. While a batch is uploading, new entries
 * go to backupLogList; when the response arrives they are moved into logListOfMap for the next
 * batch. setConfig or setDefaultConfig sets the endpoint and the minimum level, and onDestroy
 * sends what remains one last time.
 */
package com.baijiayun.livebase.network.alilog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baijiahulian.common.cache.sp.SharePreferenceUtil;
import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.utils.LimitedQueue;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AliYunLogHelper {

    /**
     * The shared formatter and Date are used only in the main-thread branch of addLogs, which
     * keeps the SimpleDateFormat on one thread.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private final Date date = new Date();
    private LPUserModel userModel;
    private String roomId;
    private String sessionId;
    private String videoId;
    private String sign;
    private String code;
    private String customEnvironmentPrefix;
    private String userAgent;
    private String deviceId;
    private String topic;
    private String source;
    private Map<String, String> tags;

    @SuppressLint("DefaultLocale")
    private AliYunLogHelper addLogs(String name, int logLevel, String msg) {

        if (timeDispose == null && enableReport) {
            openAutoReport();
        }
        if (logLevel < this.logLevel) return this;
        //主线程 为了安全性All the work must be done in the same thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            //输出log
            if (logLevel <= 1) {
                LPLogger.d(name, msg);
            } else if (logLevel == 2) {
                LPLogger.e(name, msg);
            }
            Map<String, String> map = new HashMap<>();
            // The label is picked by level mod 4, so level 2 gives the third label; level 3 gets
            // no local print above.
            map.put("info_type", new String[]{"全量日志", "普通日志", "错误日志", "崩溃日志"}[logLevel % 4]);
            map.put("custom_domain", customEnvironmentPrefix);
            map.put("pid", String.valueOf(android.os.Process.myPid()));
            map.put("user-agent", userAgent);
            map.put("device_id", deviceId);
            // 为了省略日期的转换消耗，直接复用Date的实例
            date.setTime(System.currentTimeMillis());
            map.put("timestamp", simpleDateFormat.format(date));
            // An entry carries either code or sign, never both; a non-empty code wins.
            if (TextUtils.isEmpty(code))
                map.put("sign", sign);
            else
                map.put("code", code);
            // Likewise, room_id is used when it is set, otherwise videoId.
            if (!TextUtils.isEmpty(roomId))
                map.put("room_id", roomId);
            else
                map.put("videoId", videoId);
            if (!TextUtils.isEmpty(sessionId))
                map.put("session_id", sessionId);
            if (userModel != null) {
                map.put("user_name", userModel.getName());
                map.put("user_id", userModel.getUserId());
                map.put("user_number", userModel.getNumber());
                map.put("user_info", userModel.toString());
            }
            map.put("msg", msg);

            if (isReporting) {
                // The size check runs before adding, so a list can hold 201 entries: at size 200
                // the test passes and one more is added, and later entries are dropped.
                if (backupLogList.size() <= MAX_LOGS_COUNT_ONCE) {
                    backupLogList.add(map);
                }
            } else {
                if (logListOfMap.size() <= MAX_LOGS_COUNT_ONCE) {
                    logListOfMap.add(map);
                }
            }
        } else {
            Message message = Message.obtain();
            message.arg1 = logLevel;
            message.obj = msg;
            mainThreadHandler.sendMessage(message);
        }


        // The holder instance is this object, since only the holder calls the private constructor.
        return AliYunLogHelperHolder.aliYunLogHelper;
    }

    private static final int MAX_LOGS_COUNT_ONCE = 200;
    public final Handler mainThreadHandler = new Handler(Looper.getMainLooper(), this::handleLogMessage);

    private String url;
    private Disposable timeDispose;

    //开启log总开关。
    private boolean enableReport = true;

    //设置上传日志的最低级别
    private int logLevel = 1;

    private AliYunLogHelper() {
    }

    public static AliYunLogHelper getInstance() {
        return AliYunLogHelperHolder.aliYunLogHelper;
    }

    public static final class AliYunLogHelperHolder {
        public static final AliYunLogHelper aliYunLogHelper = new AliYunLogHelper();

        private AliYunLogHelperHolder() {
        }
    }

    private final LimitedQueue<String> crashMessageQueue = new LimitedQueue<>(10);
    private static SharePreferenceUtil sharePreferenceUtil;

    /**
     * Sends the pending list as one request body with __topic__, __source__, __tags__ and __logs__
     * keys, leaving out the optional keys that are empty. When reporting is disabled, the pending
     * entries are discarded instead.
     */
    private void onBatchEvent() {

        if (logListOfMap.isEmpty()) {
            return;
        }
        if (!enableReport) {
            logListOfMap.clear();
            return;
        }
        Map<String, Object> logs = new HashMap<>();
        if (!TextUtils.isEmpty(topic))
            logs.put("__topic__", topic);
        if (!TextUtils.isEmpty(source))
            logs.put("__source__", source);
        if (tags != null && !tags.isEmpty())
            logs.put("__tags__", tags);
        logs.put("__logs__", logListOfMap);

        String requestBody = gson.toJson(logs);
        // Set before the request so that addLogs diverts new entries to backupLogList and timer
        // ticks skip while this batch is in flight.
        isReporting = true;
        aliYunLogServer.requestPost(url, requestBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                LPLogger.e("upload fail");
                // Runs on an OkHttp thread. logListOfMap is left as it is, so the same batch is
                // sent again on the next tick; entries parked in backupLogList stay there until a
                // later response moves them back.
                isReporting = false;
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull final Response response) {
                try {
                    String string = response.body().string();
                    // A non-empty response body is logged as failure text, but the batch is still
                    // treated as sent and is cleared below.
                    if (!TextUtils.isEmpty(string)) {
                        LPLogger.e("upload fail" + string);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // 上传结束：丢弃已发送的日志，把上传期间缓存的日志移回待发送列表
                    mainThreadHandler.post(() -> {
                        isReporting = false;
                        logListOfMap.clear();
                        logListOfMap.addAll(backupLogList);
                        backupLogList.clear();
                    });
                }
            }
        });
    }

    public boolean handleLogMessage(Message message) {
        addLogs("", message.arg1, (String) message.obj);
        return false;
    }

    private void openAutoReport() {
        // Disposes any earlier timer so repeated calls never run two timers. A tick skips its turn
        // while a batch is still uploading, so that batch is not sent twice.
        RxUtils.dispose(timeDispose);
        timeDispose = Observable.interval(AliYunLogConfig.LOG_REPORT_INTERVAL, AliYunLogConfig.LOG_REPORT_INTERVAL,
                        TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> { if (!isReporting) onBatchEvent(); }, Throwable::printStackTrace);
    }

    public void addCrashLog(String msg) {
        addLogs("", 3, msg);
    }

    public AliYunLogHelper addErrorLog(String msg) {
        return addLogs("", 2, msg);
    }

    public void addVerboseLog(String msg) {
        addLogs("", 0, msg);
    }

    public void addDebugLog(String msg) {
        addLogs("", 1, msg);
    }

    public void addMessageForCrash(String message) {
        crashMessageQueue.add(message);
    }

    /**
     * Copies the crash queue, built with capacity 10, into a fresh queue and lists its messages
     * one per line after a summary of code, room, sign and user.
     */
    public String getRoomInfo() {
        StringBuilder crashMessageSB = new StringBuilder();
        LimitedQueue tempQueue = new LimitedQueue<>(20);
        tempQueue.addAll(crashMessageQueue);
        Iterator it = tempQueue.iterator();
        while (it.hasNext()) {
            crashMessageSB.append((String) it.next()).append("\n");
        }
        return "code=" +
                code +
                ", roomId=" +
                roomId +
                ", sign=" +
                sign +
                ", user=" +
                (userModel == null ? "null" : userModel.toString())
                +
                "\n" +
                crashMessageSB.toString();
    }

    /**
     * Stops the timer and drops messages still queued on the handler, including pending off-thread
     * entries. After 500 ms, if either list holds entries, the backup list is merged into the
     * pending list and one last batch is sent.
     */
    public void onDestroy() {
        RxUtils.dispose(timeDispose);
        mainThreadHandler.removeCallbacksAndMessages(null);
        if (enableReport) {
            mainThreadHandler.postDelayed(() -> {
                if (logListOfMap.isEmpty()
                        && backupLogList.isEmpty()) {
                    return;
                }
                logListOfMap.addAll(backupLogList);
                backupLogList.clear();
                onBatchEvent();
            }, 500);

        }
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setConfig(String domain, int tag, boolean mustFlush) {
        // The store name matches AliYunLogConfig: dual-teacher when mustFlush is true, otherwise
        // live-log, giving the domain followed by /logstores/, the store and /track.
        url = domain + "/logstores/" + (mustFlush ? "dual-teacher" : "live-log") + "/track";
        // Reporting needs a domain that starts with http; otherwise the timer is disposed and
        // onBatchEvent discards batches. The tag becomes the minimum level kept.
        enableReport = !TextUtils.isEmpty(domain) && domain.startsWith("http");
        if (TextUtils.isEmpty(domain)) enableReport = false;
        logLevel = tag;
        if (enableReport) {
            openAutoReport();
        } else
            RxUtils.dispose(timeDispose);

        // The domain is saved only once setDefaultConfig has created the preference store, so that
        // setDefaultConfig can reuse it on a later start.
        if (sharePreferenceUtil != null) {
            sharePreferenceUtil.putString("ali_log_url", domain);
        }
    }

    /**
     * Restores the saved domain with minimum level 1, then turns a leftover crash file into a
     * crash entry: the file is read line by line, deleted, logged at level 3 and uploaded at once.
     * When called on the main thread the crash is in that upload; from another thread the entry is
     * posted and waits for a timer tick.
     */
    public void setDefaultConfig(Context context, boolean mustFlush) {
        sharePreferenceUtil = new SharePreferenceUtil(context.getApplicationContext());
        String aliLogServerUrl = sharePreferenceUtil.getStringValue("ali_log_url", "");
        setConfig(aliLogServerUrl, 1, mustFlush);
        File crashFile = new File(context.getExternalCacheDir(), "bjy_crash.txt");
        if (crashFile.exists()) {
            try (FileReader crashFileReader = new FileReader(crashFile); BufferedReader crashBufferedReader = new
                    BufferedReader(crashFileReader)) {
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = crashBufferedReader.readLine()) != null) {
                    builder.append(line).append("\n");
                }
                crashFile.delete();
                addCrashLog(builder.toString());
                onBatchEvent();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置LOG log中的唯一标记
     */
    public void setCode(String code) {
        this.code = code;
    }

    public AliYunLogHelper setCustomDomain(String customDomain) {
        this.customEnvironmentPrefix = customDomain;
        return this;
    }

    public AliYunLogHelper setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    /**
     * 设置直播间信息
     *
     * @param roomId 直播间id
     */
    public void setLiveRoomInfo(String roomId, LPUserModel userModel) {
        this.roomId = roomId;
        this.userModel = userModel;
    }

    /**
     * 设置回放信息
     *
     * @param roomId 直播间id
     */
    public AliYunLogHelper setPlaybackRoomInfo(String roomId, String sessionId) {
        this.roomId = roomId;
        this.sessionId = sessionId;
        return AliYunLogHelperHolder.aliYunLogHelper;
    }

    public AliYunLogHelper setSource(String source) {
        this.source = source;
        return this;
    }

    public AliYunLogHelper setTags(Map<String, String> tags) {
        this.tags = tags;
        return this;
    }

    public AliYunLogHelper setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    /**
     * Replaces the user model with a new one that holds only the id and the name.
     */
    public void setUserInfo(String name, String id) {
        userModel = new LPUserModel();
        userModel.userId = id;
        userModel.name = name;
    }

    public AliYunLogHelper setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public void addDebugLog(String name, String msg) {
        addLogs(name, 1, msg);
    }

    public void setLiveRoomInfo(String roomId, String sign, LPUserModel userModel) {
        this.roomId = roomId;
        this.sign = sign;
        this.userModel = userModel;
    }

    /**
     * Volatile because onFailure clears it on an OkHttp thread while the timer reads it on the
     * main thread.
     */
    public volatile boolean isReporting;
    /**
     * Pending entries, and those logged during an upload; addLogs and the upload completion access
     * both lists on the main thread.
     */
    public final List<Map<String, String>> logListOfMap = new ArrayList<>();
    public final List<Map<String, String>> backupLogList = new ArrayList<>();

    private final AliYunLogServer aliYunLogServer = new AliYunLogServer();
    private Gson gson = new Gson();

}
