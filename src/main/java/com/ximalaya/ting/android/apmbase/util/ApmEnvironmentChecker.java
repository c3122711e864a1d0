package com.ximalaya.ting.android.apmbase.util;

import android.app.Application;

import com.ximalaya.ting.android.framework.util.XmBaseUtil;

/**
 * APM 模块只在主进程中运行。
 */
public class ApmEnvironmentChecker {

    public static boolean isEnvironmentValid(Application application) {
        return application != null && XmBaseUtil.isMainProcess(application);
    }
}
