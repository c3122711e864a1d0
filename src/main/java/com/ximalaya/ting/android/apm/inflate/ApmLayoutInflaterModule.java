/*
 * Switches layout-inflation monitoring on and off according to a ModuleConfig, and serves one
 * shared module instance. init and release hop to the main thread when they are called elsewhere,
 * so mModuleConfig, mApmInflaterMonitor and mAppContext are only written there. An incoming config
 * that matches the stored one in its enable flag and sample interval is ignored. Otherwise any
 * running monitor is stopped, and a new LayoutInflateMonitor is started when the config is
 * enabled. initForDebugger feeds a fixed, enabled config through the same init path.
 */
package com.ximalaya.ting.android.apm.inflate;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.apmbase.IApmModule;
import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.apmbase.debugger.IDebugSession;
import com.ximalaya.ting.android.apmbase.statistic.IAntiSerializer;
import com.ximalaya.ting.android.apmbase.util.ApmEnvironmentChecker;
import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class ApmLayoutInflaterModule implements IApmModule {

    public static final String INFLATER_MODULE_NAME = "inflate";
    public static final String APM_MODULE_NAME = "apm";

    private LayoutInflateMonitor mApmInflaterMonitor;

    private ModuleConfig mModuleConfig;
    /**
     * Static and public, and overwritten by every init that passes the environment check,
     * including one with a null config.
     */
    public static boolean DEBUG = false;

    @Override
    public void init(final Application application, final ModuleConfig config, final boolean debug, final IModuleLogger logger) {
        AppMethodBeat.i(24707);
        // When the check fails, nothing is recorded and no thread hop happens.
        if (!ApmEnvironmentChecker.isEnvironmentValid(application)) {
            AppMethodBeat.o(24707);
            return;
        }
        // Runs inline on the main thread. Otherwise it is posted, so the work finishes after init
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runInitInUIThread(application, config, debug, logger);
        } else {
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(24716);
                            runInitInUIThread(application, config, debug, logger);
                            AppMethodBeat.o(24716);
                        }
                    });
        }
        AppMethodBeat.o(24707);
    }

    @Override
    public IAntiSerializer createAntiSerializer() {
        AppMethodBeat.i(24708);
        InflateAntiSerializer serializer = new InflateAntiSerializer();
        AppMethodBeat.o(24708);
        return serializer;
    }

    private Context mAppContext;

    /**
     * UI线程做init工作
     */
    private void runInitInUIThread(final Application application, ModuleConfig config, boolean debug, IModuleLogger logger) {
        AppMethodBeat.i(24709);
        mAppContext = application;
        DEBUG = debug;
        // DEBUG and mAppContext are already updated before this null return.
        if(config == null){
            AppMethodBeat.o(24709);
            return;
        }

        // For example, if the stored config is enabled with interval 20000, a new enabled config
        // with 20000 is ignored, while one with 10000 restarts the monitor.
        if (mModuleConfig != null && !isNewModuleConfig(config)) {
            AppMethodBeat.o(24709);
            return;
        }
        mModuleConfig = config;

        if (mModuleConfig.isEnable()) {
            // The old monitor is stopped before it is replaced, so two monitors never run at once.
            if (mApmInflaterMonitor != null) {
                mApmInflaterMonitor.stop();
            }
            mApmInflaterMonitor = new LayoutInflateMonitor(mModuleConfig.getSampleInterval(), logger);
            mApmInflaterMonitor.start();
        } else if (mApmInflaterMonitor != null) {
            mApmInflaterMonitor.stop();
        }
        AppMethodBeat.o(24709);
    }

    @Override
    public IDebugSession connectDebugger(IDebugSession session) {
        return null;
    }

    @Override
    public void initForDebugger(Application application, IModuleLogger logger) {
        AppMethodBeat.i(24710);
        ModuleConfig debuggerConfig = new ModuleConfig();
        debuggerConfig.setEnable(true);
        // Fixed values for the debugger: sample interval 20000 and an extra entry skippedCount of
        // 30, passed through init with debug set to true.
        debuggerConfig.setSampleInterval(20000);
        HashMap<String, Object> exMap = new HashMap<>();
        exMap.put("skippedCount", 30);
        debuggerConfig.setException(exMap);
        init(application, debuggerConfig, true, logger);
        AppMethodBeat.o(24710);
    }

    @Override
    public void release(Application application) {
        AppMethodBeat.i(24711);
        // Same main-thread hop as init. Off the main thread the stop is queued, not immediate.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runReleaseInUI();
        } else {
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(24705);
                            runReleaseInUI();
                            AppMethodBeat.o(24705);
                        }
                    });
        }
        AppMethodBeat.o(24711);
    }

    /**
     * mModuleConfig is cleared, so a later init with an enabled config starts a monitor again.
     */
    private void runReleaseInUI() {
        AppMethodBeat.i(24712);
        if(mApmInflaterMonitor!=null){
            mApmInflaterMonitor.stop();
        }
        mModuleConfig = null;
        AppMethodBeat.o(24712);
    }

    @Override
    public String getModuleName() {
        return INFLATER_MODULE_NAME;
    }

    /**
     * Built lazily on the first getInstance, once per class initialization.
     */
    private static class ModuleHolder {
        private static ApmLayoutInflaterModule module;

        static {
            AppMethodBeat.i(24688);
            module = new ApmLayoutInflaterModule();
            AppMethodBeat.o(24688);
        }
    }

    public static ApmLayoutInflaterModule getInstance() {
        AppMethodBeat.i(24706);
        ApmLayoutInflaterModule apmAnrModule = ModuleHolder.module;
        AppMethodBeat.o(24706);
        return apmAnrModule;
    }

    /**
     * Compares only the enable flag and the sample interval. A change in other config fields, such
     * as the extra map, is not treated as new.
     */
    private boolean isNewModuleConfig(ModuleConfig config) {
        AppMethodBeat.i(24713);
        if (config.isEnable() != mModuleConfig.isEnable()) {
            AppMethodBeat.o(24713);
            return true;
        }

        if (config.getSampleInterval() != mModuleConfig.getSampleInterval()) {
            AppMethodBeat.o(24713);
            return true;
        }
        AppMethodBeat.o(24713);
        return false;
    }
}
