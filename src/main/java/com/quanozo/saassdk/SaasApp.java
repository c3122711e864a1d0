package com.quanozo.saassdk;

import android.content.Context;

/**
 * SDK 内部取应用上下文的入口：即 EllaReaderApi.init 时保存的 Application Context
 */
public final class SaasApp {

    private SaasApp() {
    }

    public static Context getContext() {
        return EllaReaderApi.getInstance().getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }
}
