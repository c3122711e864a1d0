/*
 * Process-wide holder for the verification config and context, reached through getInstance. init
 * must run before a dialog loads its page, or getConfig returns null and cookies and remote
 * debugging are skipped. It also holds a shared main-looper Handler and an executor built on it.
 */
package com.ximalaya.ting.android.tool.risk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.network2.MainThreadExecutor;

public class RiskVerifyManager {

    public RiskVerifyConfig config;

    public Context context;



    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static MainThreadExecutor handlerExecutor = new MainThreadExecutor(mainHandler);

    public void init(Context context, RiskVerifyConfig config) {
        this.context = context;
        this.config = config;
    }

    public RiskVerifyConfig getConfig() {
        return config;
    }
    public static class Holder {
        public static  RiskVerifyManager instance = new RiskVerifyManager();

        public static RiskVerifyManager getInstance() {
            return instance;
        }
    }

    public static RiskVerifyManager getInstance() {
        return Holder.getInstance();
    }



}
