/*
 * Returns the payment signature only when a Context is supplied, and in getSignature only when the
 * account service reports a logged-in user; otherwise it returns null. The Context is only
 * null-checked, since EncryptProxy signs with the application context.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.util;

import android.content.Context;

import com.ximalaya.ting.kid.TingApplication;

import java.util.Map;

public class PaySignatureUtil {


    public static String getSignature(Context context, Map<String, String> params) {
        if (context != null) {
            if (TingApplication.getInstance().getServiceManager().getAccountService().hasLogin()) {
                return EncryptProxy.getPaySignature(params);
            }
            return null;
        } else {
            return null;
        }
    }

    public static String getSignatureNormal(Context context, Map<String, String> params) {
        if (context != null) {
            return EncryptProxy.getPaySignature(params);
        } else {
            return null;
        }
    }
}
