package com.ximalaya.ting.android.framework.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.List;

/**
 * APP前置工具箱（空实现）
 */
public class AppToolBox {

    private static final String TAG = "AppToolBox";

    /**
     * 直接调起
     *
     * @param cxt application context
     */
    public static void show(Application cxt, Activity activity) {
        // Passes a null list, which install ignores anyway, so this call has no visible effect.
        show(cxt, null, activity);
    }

    /**
     * 安装
     *
     * @param cxt application context
     */
    public static void show(Application cxt, List<Object> list, Activity activity) {
        install(cxt, list);
    }

    public static void hide() {

    }

    /**
     * 安装
     *
     * @param cxt application context
     */

    public static void install(Application cxt) {
        // Same as the two-argument install with a null list; nothing is installed.
        install(cxt, null);
    }

    public static void show() {
    }

    @SuppressLint("ObsoleteSdkInt")
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void install(Application cxt, List<Object> list) {
    }

    /**
     * Lets callers check up front that every call here does nothing.
     */
    public static boolean isNoOp() {
        return true;
    }

    /**
     * Always false, which matches show never displaying anything.
     */
    public static boolean isShow() {
        return false;
    }
}
