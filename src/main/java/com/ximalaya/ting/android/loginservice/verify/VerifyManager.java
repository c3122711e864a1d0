/*
 * Runs a Geetest captcha check before a risky action and reports the outcome through
 * IRiskVerifyCallback. init stores the verify key and the IUseVerifyCallBack that decides whether
 * checks are on. One static GTCaptcha4Client is created lazily or by preloading and is destroyed
 * after every result, so the next check builds a fresh one. processRiskyVerify is the entry point,
 * and init should run before it.
 */
package com.ximalaya.ting.android.loginservice.verify;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.fragment.app.FragmentActivity;

import com.geetest.captcha.GTCaptcha4Client;
import com.geetest.captcha.GTCaptcha4Config;
import com.ximalaya.ting.android.loginservice.callback.IRiskVerifyCallback;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyManager {

    private static IUseVerifyCallBack sCallBack;
    private static GTCaptcha4Client sGTCaptch4Client;
    /**
     * Public switch read only by preloadGTCaptchClient; while false, devices judged to be pads
     * skip preloading.
     */
    public static boolean sPadCanPreload = false;
    /**
     * Empty until init; newRiskVerify fails with 604 while it stays empty.
     */
    private static String sVerifyKey = "";

    /**
     * Errors from destroy are swallowed; setting the field to null makes newRiskVerify build a new
     * client next time.
     */
    public static void destroyGTCaptchClient() {
        try {
            if (sGTCaptch4Client != null) {
                sGTCaptch4Client.destroy();
                sGTCaptch4Client = null;
            }
        } catch (Exception e) {
        }
    }

    public static void init(String verifyKey, IUseVerifyCallBack callBack) {
        sVerifyKey = verifyKey;
        sCallBack = callBack;
    }

    /**
     * Does nothing unless verification is enabled, and destroys any existing client first so only
     * one is held; with an empty key no client is created.
     */
    private static void initGTCaptchClient(Activity activity) {
        if (sCallBack == null || !sCallBack.useVerify()) {
            return;
        }
        destroyGTCaptchClient();

        if (!TextUtils.isEmpty(sVerifyKey)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("hideSuccess", true);
            params.put("bgColor", "#00000000");
            params.put("loading", "");
            GTCaptcha4Config captcha4Config = new GTCaptcha4Config.Builder()
                    .setParams(params)
                    .setDebug(false)
                    .setBackgroundColor(Color.parseColor("#00000000"))
                    .setDialogStyle("gt4_captcha_dialog_style")
                    .build();
            sGTCaptch4Client = GTCaptcha4Client.getClient(activity)
                    .init(sVerifyKey, captcha4Config);
        }
    }

    private static boolean isMoreThan6Inch(Context context) {
        if (context == null) {
            return false;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = BaseDeviceUtil.getScreenWidth(context);
        int screenHeight =  BaseDeviceUtil.getScreenHeight(context);
        double x = Math.pow(screenWidth,2);
        double y = Math.pow(screenHeight,2);
        double diagonal = Math.sqrt(x+y);
        // Diagonal in pixels over dots per inch gives inches: 1080 by 1920 at 480 dpi gives about
        // 2203 / 480 ≈ 4.6, so false, while 1600 by 2560 at 320 dpi gives about 3019 / 320 ≈ 9.4,
        // so true.
        double screenInches = diagonal/(double)dm.densityDpi;
        return screenInches >= 6.0;
    }

    private static void newRiskVerify(FragmentActivity context, IRiskVerifyCallback callback) {
        if (TextUtils.isEmpty(sVerifyKey)) {
            if (callback != null) {
                callback.onFail(604, "verify key is null");
            }
            return;
        }

        // Builds the client on demand when it was not preloaded or was destroyed by an earlier
        // result.
        if (sGTCaptch4Client == null) {
            initGTCaptchClient(context);
        }

        sGTCaptch4Client
                .addOnSuccessListener(new GTCaptcha4Client.OnSuccessListener() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result) {
                        // When isSuccess is false, onFail runs, and the client is still
                        // destroyed.
                        if (callback != null) {
                            if (isSuccess) {
                                callback.onSuccess(result);
                            } else {
                                callback.onFail(604, result);
                            }
                        }
                        destroyGTCaptchClient();
                    }
                })
                .addOnFailureListener(new GTCaptcha4Client.OnFailureListener() {
                    @Override
                    public void onFailure(String msg) {
                        // 14460 表示用户取消
                        if (!msg.contains("14460")) {
                            if (callback != null) {
                                // 604 stays the code when msg is not JSON, or when the JSON has no
                                // code field; if msg is not JSON it is also passed through
                                // unchanged.
                                int failCode = 604;
                                try {
                                    JSONObject jsonObject = new JSONObject(msg);
                                    failCode = jsonObject.optInt("code", 604);
                                    // This code gets a fixed timeout message; any other code uses
                                    // the JSON msg field, falling back to the raw text.
                                    if (failCode == -20201) {
                                        msg = "请求超时，请稍后再试";
                                    } else {
                                        msg = jsonObject.optString("msg", msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callback.onFail(failCode, msg);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(2, "用户取消");
                            }
                        }

                        destroyGTCaptchClient();
                    }
                })
                .verifyWithCaptcha();
    }


    /**
     * 监听屏幕旋转事件
     *
     * @param newConfig
     */
    public static void onConfigurationChanged(Configuration newConfig) {
        if (sGTCaptch4Client != null) {
            sGTCaptch4Client.configurationChanged(newConfig);
        }
    }

    /**
     * 尝试预加载验证码
     */
    public static void preloadGTCaptchClient(Activity activity) {
        // Preloading happens on non-pads, or on pads when sPadCanPreload is true.
        if (!isPad(activity) || sPadCanPreload) {
            initGTCaptchClient(activity);
        }
    }

    public static void processRiskyVerify(FragmentActivity activity, long actionType, IRiskVerifyCallback callback) {
        processRiskyVerify(activity, null, actionType, null, callback);
    }

    public static void processRiskyVerify(FragmentActivity activity, String deviceId,
                                          long actionType, String eventName, IRiskVerifyCallback callback) {
        if (sCallBack != null && sCallBack.useVerify()) {
            newRiskVerify(activity, callback);
        } else {
            // With checks disabled the action passes at once with an empty result, so callback
            // must not be null on this path.
            callback.onSuccess("");
        }
    }

    private static boolean isPad(Context context) {
        // Counts as a pad only when the computed diagonal reaches 6 inches and the layout size
        // class is large or extra large.
        return isMoreThan6Inch(context) && isScreenSizeLarge(context);
    }

    private static boolean isScreenSizeLarge(Context context) {
        return context != null && ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }
}
