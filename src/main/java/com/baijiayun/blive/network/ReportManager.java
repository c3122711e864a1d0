/*
 * Builds and posts analytics reports for a live session. initReport stores the room, user and
 * endpoint data, builds an OkHttp client and a Retrofit service for the report URL, reads a device
 * identifier and starts listening for connectivity changes. Each reportRetrofit call wraps its
 * arguments with that stored data into a one-element "reports" JSON array. It may drop the report
 * by role and log level, and otherwise posts it after a random delay under 100 ms. Connectivity
 * broadcasts update networkType and are reported as "networkChange" actions. Reporting and
 * setNetworkType depend on state set only in initReport.
 */
package com.baijiayun.blive.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baijiayun.blive.context.BLive;
import com.baijiayun.blive.context.BLiveDef;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReportManager {
    private final String TAG ="ReportAction";
    private final int TIME_OUT = 10;
    private final int SOURCE = 11;
    private final String PLATFORM = "Android";
    private final String VERSION = BLive.getSDKVersion();

    /**
     * Shared instance, created lazily by getInstance and cleared by destory. After destory, the
     * next getInstance gives a fresh, uninitialised manager that needs initReport again.
     */
    private static ReportManager instance  ;

    private ApiService reportBLiveService;
    private Retrofit retrofit;
    private OkHttpClient okHttpClient;

    /**
     * Filled by getIMEI during initReport with either the reflected getImei result or the
     * ANDROID_ID setting, and sent as "deviceId" in every report.
     */
    private String deviceIMEI = "";
    private String room = "";
    private String callId = "";
    private String userId = "";
    private String userNumber = "";
    private String eid = "";
    /**
     * Written into each report and then incremented, so reports from one manager carry 0, 1, 2 and
     * so on. It also advances for reports that the role filter in reportRetrofit later drops.
     */
    private int    seq = 0;
    private int roleType ;


    private String reportUrl = "";
    /**
     * Used with roleType in reportRetrofit: at 2 or above, audience reports with actionType below
     * 2 are discarded.
     */
    private int logLevel;
    public  String networkType = "unknown";

    private NetChangeBroadcastReceiver netChangeBroadcastReceiver;
    private Context context;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    /**
     * Holds only the latest delayed send, because each reportRetrofit call overwrites it, so
     * destory disposes only that one pending timer.
     */
    private Disposable disposable;

    public static ReportManager getInstance() {
        // The unsynchronised check is repeated inside the synchronized createReportManager before
        // anything is constructed.
        if (instance == null) {
            createReportManager();
        }
        return instance;
    }

    private static synchronized void createReportManager() {
        if (instance == null) {
            instance = new ReportManager();
        }
    }

    public static void destory() {
        if (instance != null) {
            // Cancelling the pending random-delay timer first stops its sendReport from firing
            // after teardown.
            if (instance.disposable != null) {
                instance.disposable.dispose();
            }
            instance.unregisterNetChangeReceiver();
            instance = null;
        }
    }

    private void getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 使用反射调用：IMEI
        try {
            // Looks up getImei by reflection. Any failure, including a missing method or an
            // exception thrown by the call, lands in the catch and switches to ANDROID_ID.
            Method method = tm.getClass().getMethod("getImei");
            deviceIMEI = (String) method.invoke(tm);
            Log.i(TAG, "telephonyManager reflect getIMEI: " + deviceIMEI);
        } catch (Exception e) {
            Log.e(TAG, "telephonyManager throw: " + e.getMessage());
            deviceIMEI = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.i(TAG, "ANDROID_ID getIMEI: " + deviceIMEI);
        }
    }

    private void initOkHttp() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        //包含header、body数据
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        //初始化okhttp
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
    }

    private void initRetrofit() {
        //初始化Retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl(reportUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        // reportRetrofit treats a null reportBLiveService as "not initialised", so this assignment
        // is what enables reporting.
        reportBLiveService = retrofit.create(ApiService.class);
    }


    /**
     * Returns {"reports":[report]}, where report merges the call's values with the stored session
     * fields. Because "reports" is added to out last, a JsonIOException leaves out as an empty
     * object, which is still returned.
     */
    private JsonObject wrapData(String type, String action, long ts, int success, long sendTs, long receiveTs, String comment, int errorCode, JsonObject options) {
        JsonObject out = new JsonObject();
        try {
            JsonObject report = new JsonObject();
            JsonArray reports = new JsonArray();
            report.addProperty("type", type);
            report.addProperty("source", SOURCE);
            report.addProperty("room", room);       //roomId@sessionId
            report.addProperty("callId", callId);
            report.addProperty("userId", userId);

            report.addProperty("ts", ts);       //方法调用时间戳
            report.addProperty("action", action);
            report.addProperty("sendTs", sendTs);
            report.addProperty("receiveTs", receiveTs);
            report.addProperty("success", success);

            // A new UUID gives each report its own eid; the field keeps only the most recent one.
            eid = UUID.randomUUID().toString();
            report.addProperty("eid", eid);
            report.addProperty("userNum", userNumber);
            report.addProperty("seq", seq);
            seq++;
            report.addProperty("platform", PLATFORM);
            report.addProperty("deviceId", deviceIMEI);

            report.addProperty("version", VERSION);
            report.addProperty("network", networkType);
            report.addProperty("comment", "");  //备注 目前暂时都为空
            report.addProperty("errorCode", errorCode);//  报错信息

            //自定义数据以json形式记录到options
            report.add("options", options);

            reports.add(report);
            out.add("reports", reports);
        } catch (JsonIOException e) {
            e.printStackTrace();
            Log.d(TAG, "error: " + e.getMessage());
        }
        Log.d(TAG, "wrap: " + out);
        return out;
    }

    /**
     * Runs the request on the IO scheduler and logs the response or error on the main thread. A
     * failure is only logged and never retried.
     */
    public void sendReport(final RequestBody body, Long delayMs) {
        reportBLiveService.getBLiveReportRes(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(push -> Log.d(TAG, "onSuccess: " + push),
                        e -> Log.d(TAG, "error: " + e.getMessage()));
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Example: roomId "r1" with sessionId "s9" gives room "r1@s9". An empty roomId becomes the
     * current date as yyyyMMdd and an empty userId the current time as yyyyMMddHHmmss, so reports
     * never carry an empty room or user ID. A null roomId or userId throws on isEmpty.
     */
    public void initReport(String roomId, String sessionId, String userId, String userNumber, int roleType, String reportUrl, int logLevel, Context context) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyyMMddHHmmss");

        if (roomId.isEmpty()) {
            roomId = simpleDateFormat.format(date);
        }
        if (userId.isEmpty()) {
            userId = simpleDateFormat2.format(date);
        }
        this.room = roomId + "@" + sessionId;
        this.userId = userId;
        this.roleType = roleType;
        this.reportUrl = reportUrl;
        this.logLevel = logLevel;
        this.userNumber = userNumber;

        Log.d(TAG, "startReport:  url: " + reportUrl + " level: " + logLevel + " userId: " + userId + " userNumber: " + userNumber);
        this.context = context;
        // OkHttp must be built before Retrofit, which takes okHttpClient as its client. reportUrl
        // is assigned above for the same reason.
        initOkHttp();
        initRetrofit();
        getIMEI(context);
        //注册网络变化监听
        registerNetChangeReceiver();
    }

    /**
     * Registers only once. A later call, including one from a repeated initReport, keeps the
     * receiver bound to the context it was first registered with. context must be set, so this
     * depends on initReport having run.
     */
    public void registerNetChangeReceiver() {
        if (netChangeBroadcastReceiver == null) {
            netChangeBroadcastReceiver = new NetChangeBroadcastReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(netChangeBroadcastReceiver, filter);
        }
    }

    /**
     * 根据接口发送action和options，由上报管理类填充其他参数字段
     *
     * @param type       上报类型
     * @param action     打点的行为名称
     * @param ts         打点的当前时间
     * @param success    := map[bool]int{false: 0, true: 1}
     * @param sendTs     发送时间戳
     * @param receiveTs  接收时间戳
     * @param comment    备注 目前暂时都为空
     * @param errorCode  报错信息
     * @param options    自定义数据以json形式记录到options
     * @param actionType action的优先级，>=2则无视观众的日志记录等级
     */
    public void reportRetrofit(final String type, final String action, final long ts, final int success, final long sendTs, final long receiveTs, final String comment, final int errorCode, final JsonObject options, final int actionType) {
        // Reports made before initReport are dropped with an error log, not queued.
        if (reportBLiveService == null) {
            Log.e(TAG, "reportRetrofit: not initial");
            return;
        }
        JsonObject bodyJson = wrapData(type, action, ts, success, sendTs, receiveTs, comment, errorCode, options);
        final RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(bodyJson)
        );
        // Priority filter: actionType 2 or more is always sent. Below 2, reports from an audience
        // member with logLevel 2 or more are skipped. For example, actionType 1 with logLevel 2 as
        // audience sends nothing, while actionType 2 is sent. wrapData has already run, so seq has
        // moved on either way.
        if (actionType < 2) {
            if (logLevel >= 2 && roleType == BLiveDef.BLiveRoleType.BLiveRoleAudience.getType()) {
                return;
            }
        }
        // Each send waits a uniform 0–99 ms, which staggers reports.
        int mill = random.nextInt(100);
        Log.i("bLiveAction", "random delayMs: " + mill);
        disposable = Observable.timer(mill, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe((Long delayMs) -> {
                    // The lambda argument is the timer's single emission, passed on to sendReport.
                    sendReport(body, delayMs);
                });

    }

    public void setCallId(String callId) {
        // An empty callId is ignored, so an earlier non-empty value is kept.
        if (!callId.isEmpty()) {
            this.callId = callId;
        }
    }

    public void setNetworkType(String type) {
        final long now = System.currentTimeMillis();
        // An empty type means reading the active network's type name from ConnectivityManager,
        // which needs the context set in initReport. If no network is active, networkType keeps
        // its previous value.
        if (type.isEmpty()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                networkType = activeNetInfo.getTypeName();
            }
        } else {
            networkType = type;
        }
        // Sent with actionType 2, so network changes bypass the audience log-level filter. success
        // is fixed at 1 and errorCode at 200.
        reportRetrofit("action", "networkChange", now, 1, now, now, "", 200, new JsonObject(), 2);
        Log.i(TAG, "setNetworkType: " + networkType);
    }

    public void switchRole(int roleType) {
        // Affects only later reportRetrofit calls, since filtering happens when the report is
        // made.
        this.roleType = roleType;
    }

    public void unregisterNetChangeReceiver() {
        // The null check makes repeated calls harmless. Clearing the field lets
        // registerNetChangeReceiver register again.
        if (netChangeBroadcastReceiver != null) {
            context.unregisterReceiver(netChangeBroadcastReceiver);
            netChangeBroadcastReceiver = null;
        }
    }

    //动态注册广播
    public class NetChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network, nothing is reported and networkType stays unchanged.
            if (activeNetInfo != null) {
                int type = activeNetInfo.getType(); //getType 0为移动网络 1为wifi
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile subtypes map to generation labels: for example, HSPA gives "3G", LTE
                    // gives "4G" and unlisted subtypes give "unknown". Every branch here passes a
                    // non-empty string, so setNetworkType never takes its ConnectivityManager path
                    // from this receiver.
                    switch (activeNetInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            setNetworkType("2G");
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            setNetworkType("3G");
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            setNetworkType("4G");
                            break;
                        default:
                            setNetworkType("unknown");
                            break;
                    }
                } else if (type == ConnectivityManager.TYPE_WIFI) {
                    setNetworkType("wifi");
                } else {
                    setNetworkType("unknown");
                }
                Log.i(TAG, "NetChangeBroadcastReceiver onReceive: " + type);
            }
        }
    }

}
