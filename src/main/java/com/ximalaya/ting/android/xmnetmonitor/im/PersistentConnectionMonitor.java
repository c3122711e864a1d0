/*
 * Delivers long-connection events on a background thread that starts on demand and stops after a
 * quiet minute. init supplies the shared cache and result callback, and setEnable turns delivery
 * on. report posts a task that first sends any record left in the cache, then converts the new map
 * through PCPerfModel.InnerModel and hands it to the callback. Each task cancels the pending
 * release and schedules a new one, so the thread lives until 60 seconds pass with no report.
 */
package com.ximalaya.ting.android.xmnetmonitor.im;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.service.ObservableCache;

import java.util.Map;

import app.callback2.ResultCallback;

import app.service.ServiceHolder;
import app.service.ServiceManager;

/**
 * 长链接上报器
 */
class PersistentConnectionMonitor {

  /**
   * volatile lets the double-checked lock in getInstance publish a fully built instance.
   */
  private static volatile PersistentConnectionMonitor instance = null;

  // 释放令牌
  private static final Object RELEASE_TOKEN = new Object();

  private static final int RELEASE_WHAT = 1;

  // 延时释放时间 60s
  private static final int RELEASE_TIME = 60 * 1000;

  private boolean enable;

  private boolean isDebug;

  private ServiceHolder cache;

  private ResultCallback logger;

  private HandlerThread reportThread;

  private Handler reportHandler;

  /**
   * Runs on the main looper, apart from the report thread it stops; messages whose obj is not
   * RELEASE_TOKEN are ignored.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
    @Override
    public boolean handleMessage(@NonNull Message msg) {
      if (msg.what == RELEASE_WHAT) {
        if (msg.obj != RELEASE_TOKEN) {
          return false;
        }
        if (isDebug) {
          Log.d(IMNetworkModule.MODULE_NAME, "report thread is release from main");
        }
        release();
      }
      return false;
    }
  });

  private PersistentConnectionMonitor() {

  }

  public static PersistentConnectionMonitor getInstance() {
    if (instance == null) {
      synchronized (PersistentConnectionMonitor.class) {
        if (instance == null) {
          instance = new PersistentConnectionMonitor();
        }
      }
    }
    return instance;
  }

  /**
   * Creates the thread and its handler only when they are absent; callers hold this object's lock,
   * so it cannot interleave with release. getLooper waits until the new thread's looper exists.
   */
  private void resume() {
    if (reportThread == null) {
      reportThread = new HandlerThread("apm_im_net");
      reportThread.start();
      if (isDebug) {
        Log.d(IMNetworkModule.MODULE_NAME, "report thread start");
      }
    }

    if (reportHandler == null) {
      reportHandler = new Handler(reportThread.getLooper());
    }
  }

  /**
   * A null context or logger keeps the earlier value; until both are set, isDisable stays true and
   * report drops every map.
   */
  public void init(Context context, ResultCallback logger) {
    if (context != null) {
      this.cache = ServiceManager.getInstance().getService(ObservableCache.class, "apm_data_cache", context);
    }
    if (logger != null) {
      this.logger = logger;
    }

    if (isDebug) {
      Log.d(IMNetworkModule.MODULE_NAME, "PCMonitor is init success");
    }
  }

  /**
   * quitSafely lets tasks that are already due finish; clearing both fields makes the next report
   * start a fresh thread.
   */
  public synchronized void release() {
    if (reportThread != null) {
      reportThread.quitSafely();
    }
    reportThread = null;
    reportHandler = null;
    if (isDebug) {
      Log.d(IMNetworkModule.MODULE_NAME, "PCMonitor is release");
    }
  }

  public void report(Map<String, Object> sourceData) {
    if (isDebug) {
      Log.d(IMNetworkModule.MODULE_NAME, "report data: " + new Gson().toJson(sourceData) + " , current status: "
          + " enable: " + enable + " isDisable: " + isDisable());
    }
    if (isDisable()) {
      return;
    }

    Runnable task = new Runnable() {
      @Override
      public void run() {
        // Cancels the scheduled release while work is in progress; a new one is posted when this
        // task ends.
        mainHandler.removeMessages(RELEASE_WHAT, RELEASE_TOKEN);

        PCPerfModel data = new PCPerfModel();

        // cache and logger are read when the task runs, not when it was posted.
        String cacheStr = cache.getString(IMNetworkModule.MODULE_NAME);
        PCPerfModel.InnerModel model = null;

        if (cacheStr != null && !cacheStr.isEmpty()) {
          // 先上报缓存中的数据
          try {
            Gson gson = new Gson();
            model = gson.fromJson(cacheStr, PCPerfModel.InnerModel.class);
            if (model != null) {
              // The cached entry is removed only after conversion and delivery succeed, so a
              // failure leaves it to be tried again on the next report.
              model.to(data);
              logger.onResult(IMNetworkModule.MODULE_NAME, "apm", model.subType, data);
              cache.remove(IMNetworkModule.MODULE_NAME);
              if (isDebug) {
                Log.d(IMNetworkModule.MODULE_NAME, "log data from cache: " + data.serialize());
              }
            }
          } catch (Exception e) {
            if (isDebug) {
              Log.d(IMNetworkModule.MODULE_NAME, "apm im get cache has error: " + e.getMessage());
              e.printStackTrace();
            }
            data.clear();
          }
        }

        if (sourceData != null && !sourceData.isEmpty()) {
          try {
            // Cleared first so the cached record's entries do not mix in; a reused InnerModel is
            // cleared because of only overwrites keys that are present.
            data.clear();
            if (model == null) {
              model = new PCPerfModel.InnerModel();
            } else {
              model.clear();
            }
            model.of(sourceData).to(data);
            logger.onResult(IMNetworkModule.MODULE_NAME, "apm", model.subType, data);
            if (isDebug) {
              Log.d(IMNetworkModule.MODULE_NAME, "log data from map: " + data.serialize());
            }
          } catch (Exception e) {
            if (isDebug) {
              Log.d(IMNetworkModule.MODULE_NAME, "apm im report has error: " + e.getMessage());
              e.printStackTrace();
            }
            data.clear();
          }
        }

        // 延时释放上报线程
        Message message = mainHandler.obtainMessage(RELEASE_WHAT, RELEASE_TOKEN);
        // Each report pushes the release to 60 seconds after its last task.
        mainHandler.sendMessageDelayed(message, RELEASE_TIME);
      }
    };
    // Shares the lock with release, so the handler cannot be nulled between resume and post.
    synchronized (this) {
      resume();
      reportHandler.post(task);
    }
  }

  private boolean isDisable() {
    // Reports are dropped unless delivery is enabled and both cache and logger have been supplied.
    return !enable || cache == null || logger == null;
  }

  public void setDebug(boolean isDebug) {
    this.isDebug = isDebug;
  }

  public void setEnable(boolean enable) {
    this.enable = enable;
  }
}
