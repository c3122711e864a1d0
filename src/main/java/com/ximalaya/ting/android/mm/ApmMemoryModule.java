/*
 * Memory module entry for the APM framework. init and initForDebugger each tear down any running
 * MemoryMonitor, then build a new one through MemoryMonitor.Builder, either from the remote
 * ModuleConfig or from fixed debugger constants. Both record the mode in the shared
 * MemoryFlags.debuggerMode flag. release only tears down, and connectDebugger hands out a
 * MemoryDebugSession only while MemoryFlags.debugSessionEnabled is set.
 */
package com.ximalaya.ting.android.mm;

import android.app.Application;
import android.text.TextUtils;

import com.ximalaya.ting.android.apmbase.IApmModule;
import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.apmbase.debugger.IDebugSession;
import com.ximalaya.ting.android.apmbase.statistic.IAntiSerializer;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Memory apm 模块的入口
 */
public class ApmMemoryModule implements IApmModule {

    /**
     * Replaced by each init or initForDebugger call; null until one of them has built a monitor.
     */
    private MemoryMonitor mMemoryMonitor = null;

    /**
     * Debugger模式下默认的配置参数
     */
    private static final long DEBUGGER_PARAM_INTERVAL = TimeUnit.SECONDS.toMillis(10);
    private static final int DEBUGGER_PARAM_TRIM_SIZE = 200;
    private static final float DEBUGGER_PARAM_TRIM_RATE = .5f;
    private static final float DEBUGGER_PARAM_DUMP_RATE = .5f;
    private static final int DEBUGGER_PARAM_DUMP_LEAK_THRESHOLD = 1;
    private static final int DEBUGGER_PARAM_DUMP_LEAK_THRESHOLD_INCREMENT = 3;

    @Override
    public String getModuleName() {
        return "memory";
    }

    @Override
    public void init(Application application, ModuleConfig config, boolean isDevMode, IModuleLogger logger) {
        // Stop, reset and unregister the old monitor first, so a repeated init never leaves two
        // monitors registered on the application; with a disabled config this teardown is all that
        // happens.
        if (mMemoryMonitor != null) {
            mMemoryMonitor.stop();
            mMemoryMonitor.reset();
            mMemoryMonitor.unregister(application);
        }
        if (!config.isEnable()) {
            return;
        }

        // Cleared here and set in initForDebugger, so the flag follows whichever init ran last.
        MemoryFlags.debuggerMode = false;

        MemoryMonitor.Builder builder = new MemoryMonitor.Builder();
        builder.setDevMode(isDevMode);
        builder.setSampleInterval(config.getSampleInterval());
        builder.setLogger(logger);
        Map<String, Object> exceptionConfig = config.getException();
        if (exceptionConfig != null) {
            Object usageRate = exceptionConfig.get("usageRate");
            // Applied only when the map holds a Double; an entry stored as another number type is
            // skipped and the builder keeps its default.
            if (usageRate instanceof Double) {
                builder.setUsageRate((Double) usageRate);
            }
            Object size = exceptionConfig.get("size");
            // The size arrives as text; an unparsable value becomes 0 through getIntParams.
            if (size instanceof String) {
                builder.setSize(getIntParams((String) size));
            }
            Object dump = exceptionConfig.get("dump");
            if (dump instanceof String) {
                initDump((String) dump, builder);
            }
        }
        mMemoryMonitor = builder.build(application, true);
    }

    @Override
    public IAntiSerializer createAntiSerializer() {
        return new MemoryAntiSerializer();
    }

    /**
     * Parses a decimal integer, e.g. "200" gives 200; on NumberFormatException the trace is
     * printed and 0 is returned.
     */
    private int getIntParams(String str) {
        int size = 0;
        try {
            size = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public void initForDebugger(Application application, IModuleLogger logger) {
        if (mMemoryMonitor != null) {
            mMemoryMonitor.stop();
            mMemoryMonitor.reset();
            mMemoryMonitor.unregister(application);
        }

        MemoryFlags.debuggerMode = true;

        MemoryMonitor.Builder builder = new MemoryMonitor.Builder();
        // Fixed debugger settings: sample every 10 000 ms, size 200, usage rate 0.5, dump enabled
        // with rate 0.5, leak threshold 1 and increment 3.
        builder.setSampleInterval(DEBUGGER_PARAM_INTERVAL);
        builder.setSize(DEBUGGER_PARAM_TRIM_SIZE);
        builder.setUsageRate(DEBUGGER_PARAM_DUMP_RATE);
        builder.setDumpEnabled(true);
        builder.setDumpParams(
                DEBUGGER_PARAM_TRIM_RATE,
                DEBUGGER_PARAM_DUMP_LEAK_THRESHOLD,
                DEBUGGER_PARAM_DUMP_LEAK_THRESHOLD_INCREMENT
        );
        builder.setLogger(logger);
        mMemoryMonitor = builder.build(application, true);
    }

    @Override
    public void release(Application application) {
        if (mMemoryMonitor != null) {
            mMemoryMonitor.stop();
            mMemoryMonitor.reset();
            mMemoryMonitor.unregister(application);
        }
    }

    @Override
    public IDebugSession connectDebugger(IDebugSession session) {
        if (!MemoryFlags.debugSessionEnabled) {
            return null;
        }

        return new MemoryDebugSession(session);
    }

    /**
     * Expects a JSON object such as
     * {"isEnable":true,"rate":0.5,"leakCountThreshold":1,"thresholdIncrement":3}. Dumping is
     * switched on only when isEnable is true and all three values read, because a missing or
     * mistyped key or malformed JSON throws before setDumpEnabled; the exception is printed and
     * the builder's dump settings stay untouched.
     */
    private void initDump(String json, MemoryMonitor.Builder builder) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean isEnable = jsonObject.getBoolean("isEnable");
            if (isEnable) {
                double rate = jsonObject.getDouble("rate");
                int leakCountThreshold = jsonObject.getInt("leakCountThreshold");
                int thresholdIncrement = jsonObject.getInt("thresholdIncrement");
                builder.setDumpEnabled(true);
                builder.setDumpParams(rate, leakCountThreshold, thresholdIncrement);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
