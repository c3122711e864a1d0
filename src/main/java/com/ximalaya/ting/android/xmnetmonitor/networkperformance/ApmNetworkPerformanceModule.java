/*
 * Entry point of the network performance module. When the config enables it, init switches on the
 * shared NetworkPerformanceMonitor with the given logger and debug flag, and release switches it
 * off. saveData turns a map of timing and size values into a NetworkPerformanceModel and passes it
 * to the logger while the module is enabled.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

import android.app.Application;
import android.text.TextUtils;

import com.ximalaya.ting.android.apmbase.ModuleConfig;

import java.util.Map;

import app.callback2.ResultCallback;

import com.ximalaya.ting.android.apmbase.debugger.IDebugSession;

/**
 * 网络性能监控-启动入口
 */

public class ApmNetworkPerformanceModule {
    private ResultCallback iModuleLogger;
    private boolean isEnable;

    public String getModuleName() {
        return "network";
    }

    /**
     * Returns without changing anything when the config is null or disabled, so the monitor keeps
     * its previous state.
     */
    public void init(Application application, ModuleConfig config, boolean debugEnable, ResultCallback iModuleLogger) {
        if (config == null)
            return;

        if (!config.isEnable()) {
            return;
        }


        this.iModuleLogger = iModuleLogger;
        isEnable = true;

        NetworkPerformanceMonitor.getInstance().setLogger(iModuleLogger);
        NetworkPerformanceMonitor.getInstance().switchDebug(debugEnable);
        // Always true at this point, because disabled configs have already returned above.
        NetworkPerformanceMonitor.getInstance().setEnable(config.isEnable());
    }

    public void release(Application application) {
        isEnable = false;
        NetworkPerformanceMonitor.getInstance().setEnable(false);
    }

    public void saveData(Map<String, Object> dataMap) {
        if (dataMap == null || dataMap.size() == 0)
            return;
        try {
            // Each value is cast and unboxed. A missing key or a non-Integer value throws; the
            // catch below prints it and the record is dropped.
            int code = (int) dataMap.get("code");
            String url = (String) dataMap.get("url");
            int dnsTime = (int) dataMap.get("dnsTime");
            int connectionTime = (int) dataMap.get("connectionTime");
            int ttfb = (int) dataMap.get("ttfb");
            int latency = (int) dataMap.get("latency");
            int contentTime = (int) dataMap.get("contentTime");
            int requestHeaderCount = (int) dataMap.get("requestHeaderCount");
            int requestBodyCount = (int) dataMap.get("requestBodyCount");
            int responseHeaderCount = (int) dataMap.get("responseHeaderCount");
            int responseBodyCount = (int) dataMap.get("responseBodyCount");

            // A zero code or an empty url also drops the record before any model is built.
            if (code == 0 || TextUtils.isEmpty(url))
                return;

            NetworkPerformanceModel model = new NetworkPerformanceModel();
            model.code = code;
            // Example: url "a.b:443" becomes "socket###a.b:443###path".
            model.url = "socket###" + url + "###path";
            model.dnsTime = dnsTime;
            model.connectionTime = connectionTime;
            model.ttfb = ttfb;
            model.contentTime = contentTime;
            model.latency = latency;
            model.requestHeaderCount = requestHeaderCount;
            model.requestBodyCount = requestBodyCount;
            model.responseHeaderCount = responseHeaderCount;
            model.responseBodyCount = responseBodyCount;

            // Reports only between a successful init and release; initForDebugger does not set
            // isEnable, so it does not enable reporting here.
            if (isEnable && iModuleLogger != null) {
                iModuleLogger.onResult("network", "apm", "network", model);//网络性能数据
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接调试器
     *
     * @param configDebug 开发者配置
     * @return 始终返回null
     */
    public IDebugSession connectDebugger(IDebugSession configDebug) {
        return null;
    }

    public void initForDebugger(Application context, ResultCallback iModuleLogger) {
        // Enables the monitor and debug mode without consulting any config.
        NetworkPerformanceMonitor.getInstance().setEnable(true);
        NetworkPerformanceMonitor.getInstance().switchDebug(true);
        NetworkPerformanceMonitor.getInstance().setLogger(iModuleLogger);
    }
}
