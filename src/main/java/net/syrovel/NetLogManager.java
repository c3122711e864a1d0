/*
 * Turns on network logging once, either at start-up when a stored preference switch is set or, in
 * the main and player processes only, after a remote config fetch reports the same switch on.
 * Starting creates one background handler thread. It then wires the flow module, the OkHttp
 * monitor interceptor and the traffic callback so each writes through LogKeeper under the
 * NET_MONITOR or NET_TRAFFIC keys, with a Logger2 echo in debug builds. Flow-module results are
 * serialized and logged on that handler thread rather than on the caller's thread. Last, it may
 * install a URL connection hook, driven by a stored preference or a debug system property.
 */
package net.syrovel;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.configurecenter.ConfigureCenterImpl;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmnetmonitor.INetworkDataCaptureCallback;
import com.ximalaya.ting.android.xmnetmonitor.NetworkMonitorInterceptor;
import com.ximalaya.ting.android.xmnetmonitor.nqe.Util;
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook;
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.IUrlConnectionCallback;
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor.ApmFlowModule;
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor.NetworkFlowManager;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.service.configcenter.ConfigManager;

import java.net.URL;

import app.util2.PreferenceStore;

import app.logging.CacheManager;
import app.logging.LogKeeper;

import app.util5.Logger2;
import app.callback2.ResultCallback;
import app.sampling.LoadResult;

public class NetLogManager {

    /**
     * Static and shared by every instance; created once by initHandler and read through
     * getHandler, so it is null until startLogger has run.
     */
    private static Handler workHandler;
    /**
     * Boxed so that null means not yet started; volatile so the unlocked first check in
     * initHandler sees a value written under the lock.
     */
    private static volatile Boolean handlerStarted;
    private static final Object lock = new Object();

    private ApmFlowModule flowModule = null;

    /**
     * Volatile so a call on another thread sees the flag, since startLogger can be reached from
     * init and again from every later successful config fetch.
     */
    private volatile boolean logInitialized = false;

    private NetLogManager(){

    }

    /**
     * One instance is created when the holder class is first loaded, which happens on the first
     * call here.
     */
    public static NetLogManager getInstance() {
        return InstanceHolder.getInstance();
    }

    static final class InstanceHolder {
        private static final NetLogManager instance = new NetLogManager();

        public static NetLogManager getInstance() {
            return instance;
        }
    }

    private static Handler getHandler() {
        return workHandler;
    }

    /**
     * The stored preference wins: if it is on, logging starts at once in whatever process calls
     * this. Otherwise only the main and player processes wait for remote config, and every
     * successful fetch rechecks the switch, so logging can start later without a restart.
     */
    public void init() {
        Application application = TingApplication.getApplication();

        boolean mainProcess = BaseUtil.isMainProcess(application);
        boolean playerProcess = BaseUtil.isPlayerProcess(application);
        if (PreferenceStore.getPreferences().getBoolean("item_open_log_switch", false)) {
            startLogger();
        } else if (mainProcess || playerProcess) {
            ConfigureCenterImpl.getInstance().registerConfigFetchCallback(new IConfigureCenter.ConfigFetchCallback() {
                @Override
                public void onUpdateSuccess() {
                    if (ConfigManager.getBoolOrDefault("item_open_log_switch", false)) {
                        //开启日志
                        startLogger();
                    }
                }

                // A failed fetch is ignored; logging stays off until some later fetch succeeds
                // with the switch on.
                @Override
                public void onRequestError() {
                }
            });
        }
    }

    //启动网络日志
    private void startLogger() {
        if (logInitialized) {
            return;
        }
        // The flag is set before any setup work, so even if a step below throws, a second call
        // returns early instead of repeating it.
        logInitialized = true;

        Log.i("NetLogManager", "initLogger");

        // initHandler runs before flowModule.init so the result callback below always finds a
        // handler to post to.
        flowModule = new ApmFlowModule();
        //apm模块初始化
        initHandler();
        ModuleConfig nqeConfig = new ModuleConfig();
        nqeConfig.setEnable(true);
        flowModule.init(TingApplication.getApplication(), nqeConfig, ConstantsOpenSdk.isDebug, new ResultCallback() {
            @Override
            public void onResult(String moduleName, final String logGroup, final String logMsg, final LoadResult data) {
                // Results missing a group, a message or data are dropped rather than logged.
                if (TextUtils.isEmpty(logGroup) || TextUtils.isEmpty(logMsg) || data == null) {
                    return;
                }
                // Serialization and writing happen on the net-thread; any exception there is
                // swallowed so a failing result does not throw on that thread.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String serialize = data.serialize();
                            XmLogger.log(logGroup, logMsg, serialize);
                        } catch (Exception ignore) {
                        }
                    }
                });
            }
        });
        NetworkMonitorInterceptor.setLevel(NetworkMonitorInterceptor.Level.BODY);
        NetworkMonitorInterceptor.setNetworkDataCaptureCallback(new INetworkDataCaptureCallback() {
            @Override
            public boolean inWhiteList(String host) {
                // Returning false for every host means no host is treated as white-listed.
                return false;
            }

            @Override
            public void onMessage(String tag, String message) {
                // The tag is ignored; each message goes to the NET_MONITOR cache and, in debug
                // builds only, to Logger2.
                LogKeeper.logWithDefaultTag(CacheManager.NET_MONITOR, message);
                if (ConstantsOpenSdk.isDebug) {
                    Logger2.i("NET_MONITOR", message);
                }
            }

        });
        NetworkFlowManager.getInstance().setNetworkFlowCallback(new NetworkFlowManager.INetworkFlowCallback() {
            @Override
            public void onFlowDataCallback(String from, long connectionId, String host, String connectInfo, long receiveByte, long sendByte, long totalReceiveByte, long totalSendByte) {
                // Byte counts are divided by 1024 twice to get MB, e.g. totalReceiveByte 1572864
                // gives 1.500; the byte fields are tab-separated and the identifiers after
                // connectionId comma-separated.
                String log = "" + "totalReceived=" + formatMb(totalReceiveByte / 1024.0 / 1024.0) + "\ttotalSend=" + formatMb(totalSendByte / 1024.0 / 1024.0) + "\treceiveCost=" + formatMb(receiveByte / 1024.0 / 1024.0) + "\tsendCost=" + formatMb(sendByte / 1024.0 / 1024.0) + "\tconnectionId=" + connectionId + ",host=" + host + ",from=" + from + ",url=" + connectInfo;
                LogKeeper.logWithDefaultTag(CacheManager.NET_TRAFFIC, log);
                if (ConstantsOpenSdk.isDebug) {
                    Logger2.i("NET_TRAFFIC", log);
                }
            }
        });

        LogKeeper.logWithDefaultTag(CacheManager.NET_MONITOR, "Okhttp NetMonitor open=true");
        if (ConstantsOpenSdk.isDebug) {
            Logger2.i("NET_MONITOR", "Okhttp NetMonitor open=true");
        }
        // debugHook can only become true in debug builds, when the system property
        // debug.xmly.urlconnectionHook reads exactly "1"; the default "-1" leaves it off.
        boolean debugHook = false;
        if (ConstantsOpenSdk.isDebug) {
            String xmlyProp = Util.getSystemProperty("debug.xmly.urlconnectionHook", "-1");
            debugHook = "1".equals(xmlyProp);
        }
        if (debugHook) {
            hookUrlConnection(true);
        }

        // The hook is installed when either the stored preference or debugHook is on; with
        // debugHook on, this branch repeats the call above with the same argument and assigns an
        // equivalent callback again. With both off, only the disabled state is logged.
        if (!PreferenceStore.getPreferences().getBoolean("key_hook_http_url_connection", false) && !debugHook) {
            if (ConstantsOpenSdk.isDebug) {
                Logger2.i("NET_MONITOR", "urlConnectionHook open1=false");
            }
            LogKeeper.logWithDefaultTag(CacheManager.NET_MONITOR, "urlConnectionHook open1=false");
        } else {
            hookUrlConnection(true);
        }
    }

    /**
     * Double-checked locking: the unlocked test skips the lock once started, and the locked test
     * keeps two threads from both creating a HandlerThread.
     */
    private void initHandler() {
        if (null == handlerStarted) {
            synchronized (lock) {
                if (null == handlerStarted) {
                    //启动subThread
                    HandlerThread subThread = new HandlerThread("net-thread");
                    subThread.start();
                    workHandler = new Handler(subThread.getLooper());
                    handlerStarted = true;
                }
            }
        }
    }

    /**
     * Assigns a process-wide static callback on HttpConnectionHook, replacing any earlier one;
     * hook() returns open, which every call here passes as true. The stack-trace property and
     * filter key are read once now, so a change to them takes effect only on another call.
     */
    private void hookUrlConnection(boolean open) {
        if (ConstantsOpenSdk.isDebug) {
            Logger2.i("NET_MONITOR", "urlConnectionHook open=" + open);
        }
        LogKeeper.logWithDefaultTag(CacheManager.NET_MONITOR, "urlConnectionHook open=" + open);
        String xmlyProp = Util.getSystemProperty("debug.xmly.urlconnectionStackOpen", "-1");
        boolean openUrlConnectionStackTrace = "1".equals(xmlyProp);
        String urlConnectionFilterKey = Util.getSystemProperty("debug.xmly.urlconnectionFilterKey", "");
        // Logged through Logger2 in every build, unlike the debug-only echoes elsewhere in this
        // class.
        Logger2.i("NET_MONITOR", "openUrlConnectionStackTrace=" + openUrlConnectionStackTrace + ",filterKey=" + urlConnectionFilterKey);
        final String finalUrlConnectionFilterKey = urlConnectionFilterKey;
        final boolean finalOpenUrlConnectionStackTrace = openUrlConnectionStackTrace;
        final boolean finalOpen = open;
        HttpConnectionHook.sUrlConnectionCallback = new IUrlConnectionCallback() {
            @Override
            public void log(String host, String log) {
                // Stack traces are printed only when the stack-trace property is "1" and a filter
                // key is set, and only for hosts containing that key; a null host is skipped.
                if (finalOpenUrlConnectionStackTrace && !TextUtils.isEmpty(finalUrlConnectionFilterKey)) {
                    if (host != null && host.contains(finalUrlConnectionFilterKey)) {
                        Log.d("DNS111_LOG_LOG", "host=" + host + ",message=" + log + ",trace=" + Log.getStackTraceString(new Throwable()));
                    }
                }
                LogKeeper.logWithDefaultTag(CacheManager.NET_MONITOR, log);
                if (ConstantsOpenSdk.isDebug) {
                    Logger2.i("NET_MONITOR", log);
                }
            }

            @Override
            public void onOpenConnection(URL url) {
                if (finalOpenUrlConnectionStackTrace && !TextUtils.isEmpty(finalUrlConnectionFilterKey)) {
                    // Same filter as log(), but matched against the whole URL string.
                    if (url != null && url.toString().contains(finalUrlConnectionFilterKey)) {
                        Log.d("DNS111_OPEN_LOG", "url=" + url + ",trace=" + Log.getStackTraceString(new Throwable()));
                    }
                }
                // Every opened URL is recorded, whether or not it matched the filter.
                LogKeeper.logWithDefaultTag(CacheManager.NET_MONITOR, "openConnection " + url);
                if (ConstantsOpenSdk.isDebug) {
                    Logger2.i("NET_MONITOR", "openConnection " + url);
                }
            }

            @Override
            public boolean hook() {
                return finalOpen;
            }
        };
    }

    /**
     * Formats with three decimals in the default locale, so the decimal separator follows the
     * device locale, e.g. 1.500 or 1,500.
     */
    private String formatMb(double value) {
        return String.format("%.3f", value);
    }
}
