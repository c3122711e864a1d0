/*
 * Holds back SDK and network setup until privacy consent is granted, then runs it once per
 * process. registerPrivacyListener chooses the trigger by process. It initializes at once if
 * consent is already stored or in the xmcocosengine process, waits for an in-app broadcast in the
 * player process, or subscribes to PrivacyService in the main process. initSdks then runs the
 * steps each process needs, guarded by a synchronized flag.
 */
package com.ximalaya.ting.kid.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.sina.util.dnscache.DNSCache;
import com.sina.util.dnscache.GlobalDnsListener;
import com.ximalaya.ting.android.xmnetmonitor.UnknownHostManager;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.baseutils.network.NetworkMonitor;
import com.ximalaya.ting.kid.data.web.env.ClientInfo;
import com.ximalaya.ting.kid.service.configcenter.ConfigManager;
import com.ximalaya.ting.kid.service.startup.InitConfigManager;
import com.ximalaya.ting.kid.service.startup.InitXMLogAndTrace;
import com.ximalaya.ting.kid.system.test.TestEnvironment;

import analytics.ServiceManager;

import app.util3.DeviceInfoUtil;
import app.util4.LogUtil;
import app.util2.ProcessUtils;
import app.webenv.ServiceEnvManager;

import logging.LogInitializer;

public class PrivacyGrantTaskManager {

    public TingApplication application;
    /**
     * Read and written under this object's lock through isInitialized and initSdks.
     */
    public boolean initialized = false;
    public Context context;
    public GrantReceiver receiver = new GrantReceiver();

    /**
     * 单例实现
     */
    public PrivacyGrantTaskManager() {
        application = TingApplication.getInstance();
        context = application.getApplicationContext();
    }

    public static class ManagerHolder {
        /**
         * Created on the first getInstance call. The constructor needs TingApplication.getInstance() to be
         * available by then.
         */
        public static PrivacyGrantTaskManager instance = new PrivacyGrantTaskManager();
    }

    public static PrivacyGrantTaskManager getInstance() {
        return ManagerHolder.instance;
    }

    private void onGrantStateChanged(PrivacyService.PrivacyGrantStateListener.PrivacyGrantState state) {
        if (state == PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.GRANTED) {
            // 对隐私请求的初始化
            initSdks();
        }
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public final synchronized void initSdks() {
        // Returns early on repeat calls, so the receiver, the main-process listener and direct
        // calls can all reach here without repeating the setup.
        if (initialized) return;

        DeviceInfoUtil.privacyGranted = true;

        // The flag is set before the work below, so a later call returns early even if one of the
        // following steps throws.
        initialized = true;

        NetworkMonitor.getInstance(context).start(); // applicationContext作用域是整个应用
        if (ProcessUtils.isMainProcess(context) || ProcessUtils.isPlayerProcess(context)) {
            initHttpDns();
            startEngine();
        }

        // Failures in the player-process log and config-center setup are printed and swallowed, so
        // the remaining steps still run.
        try {
            if (ProcessUtils.isPlayerProcess(context)) {
                if (ServiceManager.getInstance() != null) {
                    InitXMLogAndTrace initLog = new InitXMLogAndTrace();
                    initLog.init();
                    InitConfigManager configManager = new InitConfigManager();
                    configManager.initConfigCenter();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // xmcocosengine 进程
        if ((context.getPackageName() + ":" + "xmcocosengine").equalsIgnoreCase(ProcessUtils.getCurrentProcessName(context))) {
            initEngine();
            initHttpDns();
        }
    }

    public final void startEngine() {
        initEngine();
    }

    public final void initEngine() {
        LogInitializer.init(context);
    }

    public final void initHttpDns() {

        DNSCache.environmentId = TestEnvironment.getInstance().getServerType();
        // This config flag, which defaults to true, decides whether DNSCache gets a
        // GlobalDnsListener or null.
        boolean androidLocalDnsMonitorSwitch = ConfigManager.getBoolOrDefault("androidLocalDnsMonitorSwitch", true);
        LogUtil.INSTANCE.logDebug("PrivacyGrantTaskManager", "initHttpDns monitorSwitch = " + androidLocalDnsMonitorSwitch);

        // The last argument is a lambda, so buildEnvironmentParam runs each time DNSCache invokes
        // it rather than once here.
        DNSCache.init(TingApplication.getAppContext(),
                "TingKid",
                "3",
                "general",
                androidLocalDnsMonitorSwitch ? new GlobalDnsListener() : null,
                false,
                5,
                false,
                () -> buildEnvironmentParam()

        );
        UnknownHostManager.Companion.getInstance().init();
    }

    public static String buildEnvironmentParam() {
        final ClientInfo mClientInfo = ServiceEnvManager.getInstance(TingApplication.getAppContext()).getClientInfo();
        // Joins the environment id and client info as envId&_device=device&deviceId&version.
        return ServiceEnvManager.getInstance(TingApplication.getAppContext()).getWebServiceEnv().getEnvironmentId() + "&_device=" + mClientInfo.getDevice() + "&" + mClientInfo.getDeviceId() + "&" + mClientInfo.getVersion();
    }


    public void registerPrivacyListener() {
        // 判断当前是否对隐私授权了，如果没有就进行注册的初始化,对隐私请求和注册的初始化
        if (ConfigService.getInstance().getPrivacyGrantState() == PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.GRANTED
                || (context.getPackageName() + ":" + "xmcocosengine").equalsIgnoreCase(ProcessUtils.getCurrentProcessName(context))
        ) {

            // 对隐私请求的初始化
            initSdks();

        } else if (ProcessUtils.isPlayerProcess(context)) {

            // Only the player process listens for the grant and denial broadcasts, and
            // RECEIVER_NOT_EXPORTED stops other apps from delivering them.
            IntentFilter filter = new IntentFilter();
            filter.addAction("PrivacyService.Grant");
            filter.addAction("PrivacyService.Denied");
            TingApplication.getAppContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

        } else if (ProcessUtils.isMainProcess(context)) {
            // In the main process, the listener forwards each state to onGrantStateChanged, which
            // acts only on GRANTED.
            PrivacyService.INSTANCE.addListener( state -> PrivacyGrantTaskManager.this.onGrantStateChanged(state));
        }
    }

    /**
     * Static helper that the receiver uses to run initSdks on its enclosing manager.
     */
    public static void onGranted(PrivacyGrantTaskManager manager) {
        manager.initSdks();
    }

    public class GrantReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("PrivacyService.Grant".equals(action)) {
                onGranted(PrivacyGrantTaskManager.this);
            } else if ("PrivacyService.Denied".equals(action)) {
                // A denial ends this player process immediately through its own pid.
                ProcessUtils.killProcess(android.os.Process.myPid());
            }
        }
    }
}
