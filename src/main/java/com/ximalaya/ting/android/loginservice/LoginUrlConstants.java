/*
 * Builds the full request URLs for the login service. Each endpoint method appends a fixed
 * relative path to a base address, and that base is rewritten on every read to match
 * ConstantsForLogin.environmentId. With id 1 the base is used as is; with 2 or 3 a "test" or "uat"
 * label is inserted before the main domain label. The two static bases can be replaced at runtime
 * through the setters. The endpoint methods are instance methods, and getInstanse gives a lazily
 * created shared instance. Paths carry no leading slash, so a base must end with one.
 */
package com.ximalaya.ting.android.loginservice;

import android.net.Uri;
import android.text.TextUtils;

public class LoginUrlConstants {
    // 用户登录相关全局服务器地址
    private static String SERVER_PASSPORT_ADDRESS_S = "https://passport.audio-portal.example/";
    /**
     * Base for the non-passport server; in this class only getServerNetSAddressHost reads it.
     */
    private static String SERVER_NET_ADDRESS_S = "https://www.audio-portal.example/";
    /**
     * Volatile so that a thread which sees a non-null value in the unlocked check of getInstanse
     * also sees a fully built object.
     */
    private static volatile LoginUrlConstants singleton;

    /**
     替换url中的域名变成对应环境的域名
     */
    public static String chooseEnvironmentUrl(String url) {
        // 如果是现网环境,显示的对应的现网地址
        if (ConstantsForLogin.environmentId == 1) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // If Uri.parse yields no host, host.split throws, the exception is caught and array stays
        // null, so the url comes back unchanged.
        String host = "";
        String[] array = null;
        try {
            host = Uri.parse(url).getHost();
            array = host.split("\\.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (array != null) {
            // Two labels: with environmentId 2 the host example.com becomes test.example.com.
            if (array.length == 2) {
                return url.replaceFirst(host, getCurrEnvironName() + "." + host);
            } else {
                // Three or more labels: the second-to-last label gets the prefix, so with id 3
                // passport.example.com gives mainDomain example and becomes
                // passport.uat.example.com. A single-label host leaves the url as it was.
                if (array.length >= 3) {
                    String mainDomain = array[array.length - 2];
                    url = url.replaceFirst(host, host.replace(mainDomain, getCurrEnvironName() + "." + mainDomain));
                }
                return url;
            }
        } else {
            return url;
        }
    }

    /**
     * Double-checked lazy creation: the unlocked check skips the lock once the instance exists,
     * and the second check under the class lock keeps two racing threads from each creating one.
     */
    public static LoginUrlConstants getInstanse(){
        if(singleton==null){
            synchronized (LoginUrlConstants.class){
                if(singleton==null){
                    singleton = new LoginUrlConstants();
                }
            }
        }
        return singleton;
    }
    /**
     * 选择环境域名
     * @param normalEnRequestRuralAPPURL  正式
     * @param testEnRequestRuralAPPURL  测试
     * @param unstableEnRequestRuralAPPURL uat
     */
    public static String chooseEnvironmentUrl(String normalEnRequestRuralAPPURL,String testEnRequestRuralAPPURL,String unstableEnRequestRuralAPPURL) {
        // 如果是现网环境,显示的对应的现网地址
        if (ConstantsForLogin.environmentId == 1) {
            return normalEnRequestRuralAPPURL;
        }
        // 测试环境
        if (ConstantsForLogin.environmentId == 2) {
            return testEnRequestRuralAPPURL;
        }
        // 预发布环境
        if (ConstantsForLogin.environmentId == 3) {
            return unstableEnRequestRuralAPPURL;
        }
        // Any id other than 1, 2 or 3 falls back to the production URL.
        return normalEnRequestRuralAPPURL;
    }
    /**
     * Supplies the label inserted into host names: ids 2 and 3 map to test and uat, anything else
     * to an empty string.
     */
    private static String getCurrEnvironName() {
        // 如果是现网环境,显示的对应的现网地址
        if (ConstantsForLogin.environmentId == 1) {
            return "";
        }
        // 测试环境
        if (ConstantsForLogin.environmentId == 2) {
            return "test";
        }
        // 预发布环境
        if (ConstantsForLogin.environmentId == 3) {
            return "uat";
        }
        return "";
    }

    /**
     * Replaces the base at runtime; the environment rewrite still applies, because
     * getServerNetSAddressHost runs it on every call.
     */
    public static void setNetAddressHost(String host){
        SERVER_NET_ADDRESS_S = host;
    }

    /**
     * Sets the passport base that every endpoint method below builds on, again subject to the
     * environment rewrite.
     */
    public static void setPassportAddressHost(String host){
        SERVER_PASSPORT_ADDRESS_S = host;
    }

    /**
     * loginFlag becomes a path segment, so 4 gives .../auth/4/accessByToken.
     */
    public String accessByToken(int loginFlag){
        return getPassportNetAddressHost() + "thirdparty-mobile/v1/auth/"+loginFlag+"/accessByToken";
    }

    public String authenticationLogin() {
        return getPassportNetAddressHost() + "mobile/authentication/mobile";
    }

    /**
     绑定手机
     */
    public String bindPhone(){
        return getPassportNetAddressHost() + "mobile/login/mobile/bind/v2";
    }

    /**
     绑定第三方登录
     */
    public String bindThird(){
        return getPassportNetAddressHost() + "mobile/v1/thirdparty/bind";
    }

    /**
     换绑手机
     */
    public String changeBind(){
        return getPassportNetAddressHost() + "mobile/mobile/bind/change";
    }

    public String changeBindCheckPhone(){
        return getPassportNetAddressHost() + "mobile/mobile/bind/check";
    }

    /**
     检查是否登录
     */
    public String checkIsLogin() {
        return getPassportNetAddressHost() + checkIsLoginPath();
    }

    /**
     * Relative path only, without the host; checkIsLogin prefixes it with the passport base.
     */
    public String checkIsLoginPath() {
        return "mobile/login/check";
    }

    public String checkQRcode() {
        return getPassportNetAddressHost() + "mobile/v1/qrcode/check";
    }

    public String freePassportCheck() {
        return getPassportNetAddressHost()  + "mobile/login/freePassport/check";
    }

    public String freePassportLogin() {
        return getPassportNetAddressHost() + "mobile/login/freePassport/login";
    }

    /**
     * Appends the current time in milliseconds, so every call returns a different URL.
     */
    public String generateQRCode(){
        return  getPassportNetAddressHost() + "mobile/v1/qrcode/gen/"+System.currentTimeMillis();
    }

    public String getAccessTokenByCode(int loginFlag){
        return getPassportNetAddressHost() + "thirdparty-mobile/v1/auth/"+loginFlag+"/accessByCode";
    }

    public String getAuthCode(){
        return getPassportNetAddressHost() + "mobile/app/auth/code";
    }

    public String getAuthInfo(){
        return getPassportNetAddressHost() + "mobile/app/auth/info";
    }

    public String getAuthLogin(){
        return getPassportNetAddressHost() + "mobile/app/auth/login";
    }

    public String getAuthState(){
        return getPassportNetAddressHost() + "mobile/app/auth/state";
    }

    public String getBindStatus(){
        return getPassportNetAddressHost() + "mobile/v1/thirdparty/getBindStatus";
    }

    public String getBindThirdToken(int loginFlag){
        return getPassportNetAddressHost() + "mobile/v1/thirdparty/"+loginFlag + "/token";
    }
    /**
     获取登录密钥
     */
    public String getLoginNone(){
        // Uses the relative path from getLoginNonePath, which ends in a slash, followed by the
        // current time in milliseconds.
        return getPassportNetAddressHost() + getLoginNonePath() + System.currentTimeMillis();
    }

    public String getLoginNonePath(){
        return "mobile/nonce/";
    }

    /**
     * Recomputed on each call, so a change to environmentId or to the passport base takes effect
     * for the next URL built.
     */
    public String getPassportNetAddressHost(){
        return chooseEnvironmentUrl(SERVER_PASSPORT_ADDRESS_S);
    }

    public String getServerNetSAddressHost() {
        return chooseEnvironmentUrl(SERVER_NET_ADDRESS_S);
    }

    public String getUnBindThird(int loginFlag){
        return getPassportNetAddressHost() + "mobile/v1/thirdparty/"+loginFlag + "/unbind";
    }

    /**
     密码登录
     */
    public String loginByPsw(){
        return getPassportNetAddressHost() + "mobile/login/pwd/v3";
    }

    /**
     * 快捷登录前验证手机号
     */
    public String loginValidateMobile(){
        return getPassportNetAddressHost() + "mobile/login/mobile/validate/v1";
    }

    public String logout(){
        return getPassportNetAddressHost() + "mobile/logout";
    }

    public String oneKeyGetPhoneNumAndKey(){
        return getPassportNetAddressHost() + "authentication-server/mobile/get/p1/v1";
    }

    public String oneKeyGetPhoneNumAndKeyUseJVerify(){
        return getPassportNetAddressHost() + "authentication-server/mobile/get/jg/p1/v1";
    }

    public String oneKeyGetPhoneNumAndKeyUseMobtech(){
        return getPassportNetAddressHost() + "authentication-server/mobile/access/mobtech/v1";
    }

    /**
     * As with getLoginNone, the millisecond timestamp makes each URL unique.
     */
    public String oneKeyGetPhoneNumNonce(){
        return getPassportNetAddressHost() + "authentication-server/nonce/" + System.currentTimeMillis();
    }

    /**
     一键登录
     */
    public String oneKeyLogin(){
        return getPassportNetAddressHost() + "mobile/login/lightning/v1";
    }

    /**
     快捷登录
     */
    public String quickLogin(){
        return getPassportNetAddressHost() + "mobile/login/quick/v2";
    }

    public String refreshToken(){
        return getPassportNetAddressHost() + refreshTokenPath();
    }

    /**
     * Relative path without host; refreshToken adds the passport base to it.
     */
    public String refreshTokenPath() {
        return "user-http-app/v1/token/refresh";
    }

    /**
     * 发送短信验证码
     */
    public String sendSms() {
        return getPassportNetAddressHost() + "mobile/sms/v3/send";
    }

    public String setPwd(){
        return getPassportNetAddressHost() + "mobile/password/set";
    }

    public String thirdPartyLogin(){
        return getPassportNetAddressHost() + "mobile/login/thirdparty/v1";
    }

    public String updatePwd(){
        return getPassportNetAddressHost() + "mobile/password/modify";
    }

    public String verifySms() {
        return getPassportNetAddressHost() + "mobile/sms/v2/verify";
    }
}
