/*
 * Defines login-type codes and two methods that report login outcomes. Each method sends a record
 * through XmLogger under "apm_account"/"login" and also prints it to standard output. Success
 * records always carry errorCode 0. Failure records use the key "errCode" plus "errorMsg", so
 * anything reading these logs must handle both key names.
 */
package com.ximalaya.ting.android.loginservice;

import com.ximalaya.ting.android.xmlog.XmLogger;

public class LoginMonitor {

    /**
     * The values are not contiguous and must stay distinct;
     * LoginHelper.converLoginPartyIdToLoginType returns some of them.
     */
    public static final int XM_LOGIN_TYPE_FROM_MAIN = 10;          // 主站jar包登录
    public static final int XM_LOGIN_TYPE_NORMAL_FDS = 1;        // fds登录_
    public static final int XM_LOGIN_TYPE_SMS = 3;               // 短信登录_
    public static final int XM_LOGIN_TYPE_VALIDATE = 4;          // 验证登录_
    public static final int XM_LOGIN_TYPE_WX = 5;                // 微信登录_
    public static final int XM_LOGIN_TYPE_QQ = 6;                // qq登录_
    public static final int XM_LOGIN_TYPE_SINA = 7;              // sina登录_
    public static final int XM_LOGIN_TYPE_ONE_KEY = 9;          // 运营商登录_
    public static final int XM_LOGIN_TYPE_FROM_QR_CODE = 15;        //二维码登录_
    public static final int XM_LOGIN_TYPE_MEIZU = 12;            //魅族登录
    public static final int XM_LOGIN_TYPE_XIAOMI = 13;           // 小米登录_
    public static final int XM_LOGIN_TYPE_BIND_PHONE = 14;       //绑定手机号_
    public static final int XM_LOGIN_TYPE_FROM_FREE_PASSPORT = 16; //免密登录_
    public static final int XM_LOGIN_TYPE_NO_DEFINE = 100;          // 未定义_

    /**
     * pageId is recorded under the key "path".
     */
    public static void onLoginSuccess(int loginType, String pageId) {
        XmLogger.Builder builder = XmLogger.Builder.buildLog("apm_account", "login")
                .putString("path", pageId)
                .putInt("errorCode", 0)
                .putInt("loginType", loginType)
                ;
        XmLogger.log(builder);

        // Runs on every call, echoing the built record to stdout as well as the logger.
        System.out.println("LoginMonitor.onLoginSuccess  " + builder.getDebugLog());
    }

    /**
     * Uses the key "errCode" here, while the success record uses "errorCode".
     */
    public static void onLoginFail(int loginType, String pageId, int errorCode, String errorMsg) {
        XmLogger.Builder builder = XmLogger.Builder.buildLog("apm_account", "login")
                .putString("path", pageId)
                .putInt("loginType", loginType)
                .putInt("errCode", errorCode)
                .putString("errorMsg", errorMsg)
                ;
        XmLogger.log(builder);

        System.out.println("LoginMonitor.onLoginFail  " + builder.getDebugLog());
    }
}
