/*
 * Starts a UnionPay payment through UPPayAssistEx and turns the result the activity later delivers
 * into one callback call. startPay stores the callback and registers this object with a
 * KidActivity. The activity then passes its result to onPayResult, which unregisters the object,
 * reads the pay_result extra and reports success or an error.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;
import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.jsapi.jssdk.listener.IPaymentAction;

import app.util4.LogUtil;

public class UnionPayFunctionActionImpl implements IPaymentAction {

    private final static String TAG = "UnionPayFunctionActionImpl";
    private final static int REQUEST_CODE_UNION = 10;
    private final static String PAY_RESULT_SUCCESS = "success";
    private final static String PAY_RESULT_FAIL = "fail";

    private final static String PAY_RESULT_CANCEL = "cancel";

    /**
     * Set only by startPay when the activity is a KidActivity; while it is null, results are
     * ignored.
     */
    private IUPPayResult mPayCallback;


    /**
     * Returns true only for REQUEST_CODE_UNION, which tells the caller the result was consumed.
     * The activity is cast to KidActivity, so it must be one.
     */
    @Override
    public boolean onPayResult(Activity activity, int requestCode, int resultCode, Intent data) {
        boolean needInvoke = false;
        ((KidActivity) activity).removePaymentAction(this);
        switch (requestCode) {
            case REQUEST_CODE_UNION: {
                needInvoke = true;
                handleUnionPayResult(data);
            }
            break;
        }
        return needInvoke;
    }

    public void startPay(Activity activity, String tn, String pro_environment, String myEnvironment,
                         String subID, IUPPayResult callback) {
        if (activity instanceof KidActivity) {
            this.mPayCallback = callback;
            ((KidActivity) activity).setPaymentAction(this);
        }
        // Exceptions from the SDK are only printed, so when the start fails the callback is never
        // called.
        try {
            UPPayAssistEx.startPay(activity, tn, pro_environment, myEnvironment, subID);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Null data or null extras count as a failure. A success also needs result_data, or it is
     * reported as an error. Every error uses the code "false". A pay_result that is missing or is
     * not success, fail or cancel (case ignored) produces no callback at all.
     */
    private void handleUnionPayResult(Intent data) {
        if (mPayCallback == null) {
            return;
        }
        if (data != null && data.getExtras() != null) {
            if (data.hasExtra("pay_result")) {
                String payResult = data.getExtras().getString("pay_result");
                if (TextUtils.isEmpty(payResult)) {
                    payResult = data.getExtras().getString("pay_result");
                }
                if (PAY_RESULT_SUCCESS.equalsIgnoreCase(payResult)) {
                    if (data.hasExtra("result_data")) {
                        // 银联支付结果
                        String result = data.getExtras().getString("result_data");
                        mPayCallback.onSuccess(result);

                    } else {
                        LogUtil.INSTANCE.e(TAG, "onActivityResult: result_data is empty");
                        mPayCallback.onError(Boolean.FALSE.toString(), "支付失败");
                    }
                } else if (PAY_RESULT_FAIL.equalsIgnoreCase(payResult)) {
                    mPayCallback.onError(Boolean.FALSE.toString(), "支付失败");
                    LogUtil.INSTANCE.e(TAG, "onActivityResult: pay fail");
                } else if (PAY_RESULT_CANCEL.equalsIgnoreCase(payResult)) {
                    mPayCallback.onError(Boolean.FALSE.toString(), "支付取消");
                    LogUtil.INSTANCE.e(TAG, "onActivityResult: pay canceled");

                }
            }
        } else {
            mPayCallback.onError(Boolean.FALSE.toString(), "支付失败");
        }
    }

    public interface IUPPayResult {
        void onSuccess(String result);

        void onError(String code, String result);
    }
}
