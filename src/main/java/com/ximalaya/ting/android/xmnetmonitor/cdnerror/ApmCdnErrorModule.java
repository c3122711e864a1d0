/*
 * Adapts the CDN error monitor to a module lifecycle. init checks its arguments, then either
 * releases the shared CdnErrorMonitor when the config is disabled, or initializes and starts it.
 * release stops the monitor again.
 */
package com.ximalaya.ting.android.xmnetmonitor.cdnerror;

import android.app.Application;

import com.ximalaya.ting.android.apmbase.ModuleConfig;

import java.util.Map;

import app.callback2.ResultCallback;

import com.ximalaya.ting.android.apmbase.debugger.IDebugSession;

public class ApmCdnErrorModule {
    public static final String MODULE_NAME = "cdn";

    public String getModuleName() {
        return MODULE_NAME;
    }
    /**
     * 初始化cdn错误通用模块
     * @param mCurrentApplication
     * @param moduleConfig
     * @param debug
     * @param iModuleLogger
     */
    public void init(Application mCurrentApplication, ModuleConfig moduleConfig, boolean debug, ResultCallback iModuleLogger) {
        // A missing argument makes init do nothing, so the monitor keeps whatever state it already
        // had.
        if (mCurrentApplication == null || moduleConfig == null || iModuleLogger == null) {
            return;
        }
        if (!moduleConfig.isEnable()) {
            CdnErrorMonitor.getInstance().release();
            return;
        }
        // init must run before start, because start returns early until the monitor has been
        // initialized. A repeated init keeps the first logger and debug flag.
        CdnErrorMonitor.getInstance().init(mCurrentApplication, iModuleLogger, debug);
        CdnErrorMonitor.getInstance().start(moduleConfig);
    }

    public IDebugSession connectDebugger(IDebugSession debuggerSession) {
        return null;
    }

    public void saveData(Map<String, Object> parameters) {
    }

    public void initForDebugger(Application app, ResultCallback iModuleLogger) {
    }

    public void release(Application app) {
        if (app == null) {
            return;
        }
        CdnErrorMonitor.getInstance().release();
    }

}
