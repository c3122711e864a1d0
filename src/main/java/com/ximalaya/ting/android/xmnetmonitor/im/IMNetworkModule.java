/*
 * Adapts the long-connection monitor to a module lifecycle: init configures the shared
 * PersistentConnectionMonitor, saveData forwards raw event maps to it, and release stops its
 * report thread.
 */
package com.ximalaya.ting.android.xmnetmonitor.im;

import android.app.Application;

import com.ximalaya.ting.android.apmbase.ModuleConfig;

import java.util.Map;

import app.callback2.ResultCallback;

import com.ximalaya.ting.android.apmbase.debugger.IDebugSession;

public class IMNetworkModule {

  static final String MODULE_NAME = "imNetwork";

  public void init(Application application, ModuleConfig moduleConfig, boolean isDebug,
      ResultCallback resultCallback) {
    // Without a config the monitor is not set up, and its enable flag keeps its earlier value,
    // which is false on a fresh instance.
    if (moduleConfig == null) {
      return;
    }

    // Debug is set before init so that init's own log already follows it.
    PersistentConnectionMonitor.getInstance().setDebug(isDebug);

    PersistentConnectionMonitor.getInstance().init(application, resultCallback);

    PersistentConnectionMonitor.getInstance().setEnable(moduleConfig.isEnable());
  }

  public IDebugSession connectDebugger(IDebugSession debugger) {
    return null;
  }

  public void initForDebugger(Application application, ResultCallback resultCallback) {
  }

  public void saveData(Map<String, Object> source) {
    PersistentConnectionMonitor.getInstance().report(source);
  }

  public String getModuleName() {
    return MODULE_NAME;
  }

  public void release(Application application) {
    PersistentConnectionMonitor.getInstance().release();
  }
}
