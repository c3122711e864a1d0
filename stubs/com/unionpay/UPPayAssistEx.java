package com.unionpay;

import android.content.Context;

/**
 * Stands in for UnionPay's payment SDK entry point (UPPayAssistEx), which no registry serves.
 * No UnionPay payment can start here: startPay launches nothing and answers that the payment
 * was not started, so every order stays unpaid.
 */
public class UPPayAssistEx {

    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String tn, String serverMode, String spId, String sysProvide) {
        return PLUGIN_NOT_FOUND;
    }
}
