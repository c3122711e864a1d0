/*
 * Thin entry point that drives the FlowMonitorManager singleton. init starts monitoring with the
 * module config, or releases the manager when the config is disabled. initForDebugger resets and
 * re-initializes in debug mode without starting. release stops collection. connectDebugger and
 * saveData do nothing for this module.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor;

import android.app.Application;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.ximalaya.ting.android.apmbase.ModuleConfig;

import java.util.Map;

import app.callback2.ResultCallback;

import com.ximalaya.ting.android.apmbase.debugger.IDebugSession;

public class ApmFlowModule {

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public void init(Application application, ModuleConfig moduleConfig, boolean isDebug, ResultCallback iModuleLogger) {
        // Any null argument makes init a no-op and leaves the manager as it was.
        if (moduleConfig == null || application == null || iModuleLogger == null) {
            return;
        }
        // A disabled config releases the manager and returns, so init and start below do not run.
        if (!moduleConfig.isEnable()) {
            //未开启情况，走release释放资源
            FlowMonitorManager.getInstance().release();
            return;
        }
        FlowMonitorManager.getInstance().init(application, moduleConfig, isDebug, iModuleLogger);
        FlowMonitorManager.getInstance().start(moduleConfig);
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public void initForDebugger(Application application, ResultCallback iModuleLogger){
        if (application == null || iModuleLogger == null) {
            return;
        }
        // Releasing first stops any running collection. The manager's init below only takes effect
        // on its first initialization, and no start follows, so traffic is ignored until start
        // runs.
        release(application);
        FlowMonitorManager.getInstance().init(application, null, true, iModuleLogger);
    }

    /**
     * 连接debugger
     */
    public IDebugSession connectDebugger(IDebugSession configStartup){
        // Always returns null, so no debug session is offered.
        return null;
    }

    public void saveData(Map<String, Object> argsData) {
        // 流量监控无需保存快照数据
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    public void release(Application application){
        if (application == null) {
            return;
        }
        FlowMonitorManager.getInstance().release();
    }

    public String getModuleName() {
        return "flow";
    }
}
