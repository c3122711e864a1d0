package com.ximalaya.ting.kid.service.inst;

import android.content.Context;

import androidx.annotation.Keep;

import lib.kid.app.core.process.ProcessUtils;

/**
 * Method proxy instance.
 */
@Keep
public class MethodProxyInst {

    private static final String TAG = MethodProxyInst.class.getSimpleName();

    public static String getProcessNameInternal(Context context) {
        return ProcessUtils.getProcessName(context);
    }

}
