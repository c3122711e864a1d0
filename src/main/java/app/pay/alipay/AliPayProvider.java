/*
 * Runs an Alipay payment for a PayAction request and turns the SDK's result map into the app's
 * PayResult. pay checks the request and reports an error if it is missing. startPay runs
 * PayTask.payV2 on the AsyncTask thread pool with the held Activity and wraps the map in
 * AliPayResult. onPostExecute then maps the status to a numeric code on the main thread, tags the
 * result with the Alipay channel and calls back.
 */
package app.pay.alipay;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ximalaya.ting.android.pay.alipay.AliPayRequest;
import com.ximalaya.ting.android.routeservice.service.pay.PayAction;
import com.ximalaya.ting.android.routeservice.service.pay.PayAction.PayResultCallback;

import java.util.Map;

import app.pay.PayResult;

/**
 * 支付宝支付提供者。
 */
public class AliPayProvider implements PayAction<AliPayRequest> {
    public final Activity activity;

    public AliPayProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void pay(AliPayRequest payRequest, final PayResultCallback callback) {
        // A null request is reported at once with code -1 and no channel, and the SDK is never
        // called. A null callback means nothing is reported.
        if (payRequest != null) {
            startPay(payRequest.getPayInfo(), callback);
        } else {
            if (callback != null) {
                PayResult payResult = new PayResult();
                payResult.code = -1;
                payResult.message = "支付宝支付IPayRequest必须是AliPayRequest";
                callback.onResult(payResult);
            }
        }
    }

    public final void startPay(final String orderInfo, final PayResultCallback callback) {
        // payV2 returns only after the payment flow ends, so it runs in doInBackground instead of
        // on the caller's thread; concurrent calls can run in parallel on the pool.
        new AsyncTask<String, Void, AliPayResult>() {
            @Override
            protected AliPayResult doInBackground(String... params) {
                PayTask alipay = new PayTask(getActivity(AliPayProvider.this));
                Map<String, String> result = alipay.payV2(params[0], true);

                try {
                    return new AliPayResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    return new AliPayResult(e);
                }
            }

            @Override
            protected void onPostExecute(AliPayResult result) {
                PayResult payResult;
                if (result != null && result.getException() == null) {
                    String resultStatus = result.getResultStatus();

                    int code;
                    // Status 9000 becomes 0, 6001 becomes -2, 8000 becomes -4, and any other
                    // status, null included, stays -1. The memo becomes the message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        code = 0;
                    } else {
                        code = -1;
                        if (TextUtils.equals(resultStatus, "6001")) {
                            code = -2;
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            code = -4;
                        }
                    }

                    payResult = new PayResult();
                    payResult.code = code;
                    payResult.message = result.getMemo();
                } else {
                    // The captured exception's message is used when there is one; otherwise a
                    // fixed text is used.
                    String orderInfo = result != null && result.getException() != null ? result.getException().getMessage() : "cause exception when create AliPayResult";

                    payResult = new PayResult();
                    payResult.code = -1;
                    payResult.message = orderInfo;
                }

                payResult.channel = "Alipay";

                if (callback != null) {
                    callback.onResult(payResult);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, orderInfo);
    }

    /**
     * Static accessor the anonymous task uses to reach the provider's Activity.
     */
    public static Activity getActivity(AliPayProvider provider) {
        return provider.activity;
    }
}
