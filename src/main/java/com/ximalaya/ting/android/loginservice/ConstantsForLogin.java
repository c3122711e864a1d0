/*
 * Keeps the login configuration for the whole process in mutable static fields. It holds an
 * environment selector that LoginBpIdConstants reads, the key names used in OAuth token responses,
 * and the app ids, scopes and redirect URLs for each third-party platform. The app ids and keys
 * stay null (or 0 for the Xiaomi id) until the matching init method runs, so those methods must be
 * called before any code reads the fields. A login-flag-to-third-party-id map is filled by
 * initLoginFlagToThirdId and read through getThirdIdByLoginFlag.
 */
package com.ximalaya.ting.android.loginservice;

import java.util.HashMap;
import java.util.Map;

public class ConstantsForLogin {
    public static final int ENVIRONMENT_ON_LINE = 1;           // 线上
    public static final int ENVIRONMENT_TEST = 2;           // 日常
    public static final int ENVIRONMENT_UAT = 3;           // 预发

    /**
     * Not final: it can be changed at runtime, and each getter in LoginBpIdConstants reads it on
     * every call, so a change takes effect immediately. Only ENVIRONMENT_ON_LINE selects the
     * online ids; the test and UAT values both fall through to the same other ids.
     */
    public static int environmentId = ENVIRONMENT_ON_LINE ;

    /****************************************************************************************************
     * 登录授权返回数据中使用的字段名
     * open_id：	用户授权id
     * access_token：	授权令牌
     * expires_in：	access_token的生命周期
     * refresh_token：	用于刷新access_token的凭据
     * token_type：	授权令牌类型
     *****************************************************************************************************/
    public static final String OPEN_ID = "open_id";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String EXPIRES_IN = "expires_in";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String TOKEN_TYPE = "token_type";
    /**
     * 应用配置信息
     * QQ_SCOPE：QQ登录的授权范围，多项授权用","分割
     * SINA_SCOPE：新浪微博登录的授权范围，多项授权用","分割。
     * XIAOMI_REDIRECT_URL：小米redirect_url
     * XIOAMI_APP_ID：小米登录的appid
     */

    // 登录标识到第三方id的映射
    public static final Map<Integer, Integer> LOGIN_FLAG_TO_THIRDID = new HashMap<>();


    /**
     * 微信登录信息
     */
    public static String WEIXIN_APP_ID;
    public static String WEIXIN_SCOPE = "snsapi_userinfo";
    public static void initWeiXinRegisterInfo(String app_id){
        WEIXIN_APP_ID = app_id;
    }

    /**
     * QQ登录信息
     */
    public static String QQ_APP_ID ;
    /**
     * A comma-separated list of permissions, built by string concatenation into a single literal
     * with no spaces between entries.
     */
    public static String QQ_SCOPE = "get_simple_userinfo,get_user_info,add_share,get_fanslist,"
            + "check_page_fans,add_t,add_pic_t";
    public static void initQQRegisterInfo(String app_id){
        QQ_APP_ID = app_id;
    }

    /**
     * 新浪登录信息
     */
    public static String SINA_CONSUMER_KEY;
    public static String SINA_REDIRECT_URL;
    public static String  SINA_SCOPE = "email,"
            + "direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,"
            + "statuses_to_me_read,follow_app_official_microblog,"
            + "invitation_write";
    public static void initSINARegisterInfo(String consumer_key, String redirect_url) {
        SINA_CONSUMER_KEY = consumer_key;
        SINA_REDIRECT_URL = redirect_url;
    }

    /**
     * 小米登录信息
     */
    public static String XIAOMI_REDIRECT_URL = "";
    public static long XIOAMI_APP_ID;
    public static void initXiaoMiRegisterInfo(long appId, String redirectUrl){
        XIOAMI_APP_ID = appId;
        XIAOMI_REDIRECT_URL = redirectUrl;
    }

    /**
     * 魅族授权登录属性
     */
    public static String MEIZU_CLIENT_ID;
    public static String MEIZU_CLIENT_SECRET;
    public static String MEIZU_REDIRECT_URL;
    public static String MEIZU_GRANT_TYPE = "authorization_code";
    public static String MEIZU_SCOPE = "uc_basic_info";
    /**
     * Ends with "?" so that query parameters can be appended directly to this string.
     */
    public static String MEIZU_TOKEN_URL = "https://open-api.flyme.cn/oauth/token?";

    public static void initMeizuRegisterInfo(String clientID, String clientSecret, String redirectUrl){
        MEIZU_CLIENT_ID = clientID;
        MEIZU_CLIENT_SECRET = clientSecret;
        MEIZU_REDIRECT_URL = redirectUrl;
    }

    /**
     * Merges into the existing map rather than replacing it. A key that is already present is
     * overwritten by the new value, and entries not in param are kept. A null argument is ignored.
     */
    public static void initLoginFlagToThirdId(Map<Integer, Integer> param){
        if(null != param){
            LOGIN_FLAG_TO_THIRDID.putAll(param);
        }
    }

    public static int getThirdIdByLoginFlag(int loginFlag){
        // Falls back to the flag itself when no mapping exists. For example, with the map holding
        // {5→4}, flag 5 returns 4 and flag 7 returns 7.
        return LOGIN_FLAG_TO_THIRDID.containsKey(loginFlag)?LOGIN_FLAG_TO_THIRDID.get(loginFlag):loginFlag;
    }
}
