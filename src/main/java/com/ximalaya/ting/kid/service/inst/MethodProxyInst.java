/*
 * Exposes the current process name through one static call that delegates to ProcessUtil with the
 * given context.
 */
package com.ximalaya.ting.kid.service.inst;

import android.content.Context;

import androidx.annotation.Keep;

import app.util5.ProcessUtil;

/**
 * Method proxy instance.
 */
@Keep
public class MethodProxyInst {

    private static final String TAG = MethodProxyInst.class.getSimpleName();

    public static String getProcessNameInternal(Context context) {
        return ProcessUtil.getProcessName(context);
    }

}
