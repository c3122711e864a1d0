package com.ximalaya.ting.kid.ort;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ximalaya.ting.android.xmccmanager.XMCCManager;
import com.ximalaya.ting.kid.data.web.env.WebServiceEnv;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util2.AppContextHolder;
import app.webenv.ServiceEnvManager;

/**
 * Runtime of the Cocos game module: the application context, its worker executor, the web service
 * environment, the record-permission broadcast actions and leaving the game.
 */
public final class ORT {
    public static final String ORT_RECORD_GRANTED = "ORT_RECORD_GRANTED";
    public static final String ORT_RECORD_DENIED = "ORT_RECORD_DENIED";

    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    @SuppressLint("StaticFieldLeak")
    public static Context context = AppContextHolder.getContext();

    public static WebServiceEnv webServiceEnv =
            context == null ? null : ServiceEnvManager.getInstance(context).getWebServiceEnv();

    public static Context getContext() {
        return context;
    }

    public static void exit() {
        XMCCManager.getInstance().exit(context);
    }
}
