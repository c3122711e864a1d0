/*
 * Adapts the flow monitor to a module host. init releases FlowMonitorManager when the config is
 * disabled, and otherwise initialises and starts it. initForDebugger resets the manager into debug
 * mode without starting it, and release tears it down. The module reports itself under the name
 * "flow".
 */
package com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor;

import android.app.Application;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.ximalaya.ting.android.apmbase.ModuleConfig;

import java.util.Map;

import app.callback2.ResultCallback;

import com.ximalaya.ting.android.apmbase.debugger.IDebugSession;

public class ApmFlowModule {
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public void init(Application app, ModuleConfig config, boolean isDebug, ResultCallback iModuleLogger) {
        if (config == null || app == null || iModuleLogger == null) {
            return;
        }

        if (!config.isEnable()) {
            FlowMonitorManager.getInstance().release();
            return;
        }
        FlowMonitorManager.getInstance().init(app, config, isDebug, iModuleLogger);
        FlowMonitorManager.getInstance().start(config);
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public void initForDebugger(Application app, ResultCallback iModuleLogger) {
        if (app == null || iModuleLogger == null) {
            return;
        }

        // Release runs first so the thread and listeners stop. The later init still returns early
        // if the manager was already initialised, so the debug flag and null config apply only on
        // a first init. start is not called, so addNetData drops traffic until start runs.
        release(app);
        FlowMonitorManager.getInstance().init(app, null, true, iModuleLogger);
    }

    public IDebugSession connectDebugger(IDebugSession configStartup) {
        return null;
    }

    public String getModuleName() {
        return "flow";
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    public void release(Application app) {
        if (app == null) {
            return;
        }

        FlowMonitorManager.getInstance().release();
    }

    public void saveData(Map<String, Object> map) {

    }
}
